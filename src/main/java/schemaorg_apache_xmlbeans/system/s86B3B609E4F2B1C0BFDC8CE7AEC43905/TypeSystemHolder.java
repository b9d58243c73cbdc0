/*
 * Builds one SchemaTypeSystem during class initialization and publishes it as a public constant.
 * It does this by reflectively constructing the XMLBeans implementation class, passing this
 * holder's Class object as the only argument. Class lookups are cached in two static fields.
 */
package schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * A utility class for caching a SchemaTypeSystem.
 */
public class TypeSystemHolder
{
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();


    /**
     * It has no initializer, so the value that loadTypeSystem stores here during initialization is
     * not reset afterwards.
     */
    static Class typeSystemHolderClass;


    static Class classClass;


    private TypeSystemHolder() {}


    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Loads the implementation through this holder's own class loader, so it resolves from
            // the same classpath as this class.
            Class cl = Class.forName( "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl",
                true,
                ( typeSystemHolderClass == null
                    ? typeSystemHolderClass =
                    classForName( "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905.TypeSystemHolder" )
                    : typeSystemHolderClass ).getClassLoader() );
            Class[] ctorTypes = { classClass == null ? classClass = classForName( "java.lang.Class" ) : classClass };

            // Needs a public constructor taking exactly one Class parameter; otherwise
            // NoSuchMethodException reaches the general catch below.
            java.lang.reflect.Constructor ctor = cl.getConstructor( ctorTypes );

            Object [] args = { typeSystemHolderClass == null
                    ? typeSystemHolderClass =
                    classForName( "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905.TypeSystemHolder" )
                    : typeSystemHolderClass };

            return (SchemaTypeSystem) ctor.newInstance( args );
        }
        catch ( ClassNotFoundException cnf )
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath." , cnf);
        }
        catch ( Exception e )
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?" , e);
        }
    }


    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            // Rethrows the checked exception as an unchecked error that keeps the original cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
