/*
 * Models a schema string type whose value is one of two words, SYSTEM and NONSYSTEM, as an
 * XMLBeans value type. The type field resolves the schema type once, when the interface is loaded,
 * and every Factory method hands that same type to XMLBeans to create, parse or validate
 * instances. The nested Enum holds one shared object per allowed value in its table. The interface
 * constants SYSTEM, NONSYSTEM, INT_SYSTEM and INT_NONSYSTEM expose those objects and their int
 * codes, so callers can compare enumValue() results by identity or switch on intValue().
 */
package com.hp.systinet.soa.x2009.x10.security.role;

/**
 * An XML roleType.
 *
 * This is a string enumeration type.
 */
public interface RoleType extends org.apache.xmlbeans.XmlString
{
    /**
     * The schema type is looked up by name in the type system reachable through this interface's
     * own class loader, so the compiled schema resources must be visible to that loader. The
     * handle string then picks this type within that system, and the resolved value is shared by
     * every Factory call below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RoleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("roletype0708type");
    
    /**
     * Calling Enum.forString here starts initialization of Enum, which builds its table before
     * forString runs. As a result SYSTEM and NONSYSTEM are the very objects stored in that table,
     * not copies.
     */
    static final Enum SYSTEM = Enum.forString( "SYSTEM" );
    static final Enum NONSYSTEM = Enum.forString( "NONSYSTEM" );
    
    /**
     * Both are compile-time constants (1 and 2) copied from Enum, so they can serve as case labels
     * when switching on enumValue().intValue().
     */
    static final int INT_SYSTEM = Enum.INT_SYSTEM;
    static final int INT_NONSYSTEM = Enum.INT_NONSYSTEM;
    
    /**
     * Returns the enum value
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    
    /**
     * Sets the enum value
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase enumValue);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Unlike the other factory methods, this one skips the context loader and asks the
         * resolved schema type itself to create a value instance of this type from the given
         * object.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType newValue(java.lang.Object obj) {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader. Overloads without an
         * XmlOptions argument pass null, which leaves the loader's default behavior in place.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType newInstance() {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Each parse overload differs only in its input source. Each delegates to the same
          // loader call, with type as the expected schema type, and casts the result to RoleType;
          // malformed input surfaces as XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, InputStream and Reader sources can also fail while reading, which is why
          // these overloads also declare IOException.
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * The StAX and DOM overloads read from a reader or node the caller already holds, and
         * declare only XmlException.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * This overload takes the XMLBeans stream interface, so it can raise that package's
         * XMLStreamException as well as XmlException.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.RoleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.hp.systinet.soa.x2009.x10.security.role.RoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapper around xis that checks the events passing through it against this
         * schema type, instead of building a RoleType object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Enumeration of the role type values.
     *
     * Instances of this can only be one of the following values:
     * <ul>
     *       <li>SYSTEM</li>
     *       <li>NONSYSTEM</li>
     * </ul>
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * These codes are the keys forInt resolves, while forString resolves the exact strings
         * given to the constructor in table. For example, forString("SYSTEM") returns the entry
         * built with INT_SYSTEM, whose intValue() is 1.
         */
        static final int INT_SYSTEM = 1;
        static final int INT_NONSYSTEM = 2;
        
        /**
         * Returns the enum value for the given String value.
         */
        public static Enum forString(java.lang.String s)
          { return (Enum) table.forString( s ); }
        
        /**
         * Returns the enum value for the given int value.
         */
        public static Enum forInt(int i)
          { return (Enum) table.forInt( i ); }
        
        /**
         * The private constructor limits instances to the two built in table, plus any produced by
         * deserialization, which readResolve replaces.
         */
        private Enum(java.lang.String s, int i)
          { super( s, i ); }
        
        /**
         * Table indexes the entries both by string and by int. Java finishes this initializer
         * before a static method of Enum can run from outside the class, so forString and forInt
         * see both entries.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum( "SYSTEM", INT_SYSTEM ),
                new Enum( "NONSYSTEM", INT_NONSYSTEM ),
            }
        );
        /**
         * A fixed serialVersionUID of 1 stops Java serialization from computing one from the class
         * structure.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Deserialization would otherwise yield a fresh Enum object. Returning forInt(intValue())
         * swaps it for the table entry, so a deserialized value with int code 2 becomes the same
         * object as RoleType.NONSYSTEM, and == comparisons keep working.
         */
        private java.lang.Object readResolve() {
          return forInt( intValue() ); }
    }
}
