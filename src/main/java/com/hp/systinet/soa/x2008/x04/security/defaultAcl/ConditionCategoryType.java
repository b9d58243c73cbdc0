/*
 * Defines a closed set of five condition categories as an XML string value type, bound to a schema
 * type that is resolved when the interface loads. Callers read or write the value either as text
 * or through the nested Enum singletons, whose names and ints all come from one lookup table. The
 * outer USER to CATEGORY constants and the INT_ constants mirror entries of that table, so all
 * three must change together when a category is added. Factory creates blank instances, wraps
 * plain Java values, or parses XML from strings, files, URLs, streams, readers, StAX readers and
 * DOM nodes, each time against this schema type.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * An XMLBeans string enumeration type for condition categories.
 *
 * This is an atomic type that is a restriction of xs:string.
 */
public interface ConditionCategoryType extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once when the interface is initialized, by looking up a handle in the type system
     * found through this interface's class loader; every Factory method passes this object on so
     * the loader knows which schema type to build or expect.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConditionCategoryType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("conditioncategorytypeb830type");
    
    /**
     * Returns the stored text as one of the Enum singletons, so callers can switch on intValue()
     * instead of comparing strings.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the given enum's string as this value's text; pass one of the constants declared
     * below, such as USER.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Calling Enum.forString here first initializes the nested Enum class, so its table is built
     * before the lookup runs, and each constant is the very singleton the table holds.
     */
    static final Enum USER = Enum.forString("USER");
    static final Enum GROUP = Enum.forString("GROUP");
    static final Enum ROLE = Enum.forString("ROLE");
    static final Enum RESOURCE_TYPE = Enum.forString("RESOURCE_TYPE");
    static final Enum CATEGORY = Enum.forString("CATEGORY");
    
    /**
     * Compile-time copies of the nested ints, so they work as case labels; INT_USER is 1 and each
     * later one is one higher in declaration order, up to INT_CATEGORY at 5.
     */
    static final int INT_USER = Enum.INT_USER;
    static final int INT_GROUP = Enum.INT_GROUP;
    static final int INT_ROLE = Enum.INT_ROLE;
    static final int INT_RESOURCE_TYPE = Enum.INT_RESOURCE_TYPE;
    static final int INT_CATEGORY = Enum.INT_CATEGORY;
    
    /**
     * Enumeration value class for com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_USER
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * Private so that the five table entries are the only instances; that is what lets callers
         * compare values with == rather than equals.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * These ints run from 1 to 5 and key the table; forInt(3) yields ROLE, while forInt(0) or
         * forInt(6) yields null because no entry carries those numbers.
         */
        static final int INT_USER = 1;
        static final int INT_GROUP = 2;
        static final int INT_ROLE = 3;
        static final int INT_RESOURCE_TYPE = 4;
        static final int INT_CATEGORY = 5;
        
        /**
         * Maps each name and each int to the same singleton, so forString("RESOURCE_TYPE") and
         * forInt(4) return the identical object. Name lookup matches exact text only, so "user"
         * finds nothing and returns null. Adding a category means adding an INT_ constant, an
         * entry here, and the matching outer constants.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("USER", INT_USER),
                new Enum("GROUP", INT_GROUP),
                new Enum("ROLE", INT_ROLE),
                new Enum("RESOURCE_TYPE", INT_RESOURCE_TYPE),
                new Enum("CATEGORY", INT_CATEGORY),
            }
        );
        /**
         * Fixed serial version for the serializable base class; changing it makes enum values
         * serialized under the old number unreadable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * After deserialization, swaps the freshly read object for the table singleton with the
         * same int, so == comparisons keep working; a stream carrying 4 resolves back to
         * RESOURCE_TYPE.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a value of this schema type straight from a Java object instead of parsing XML,
         * then casts it to this interface.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType newValue(java.lang.Object obj) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the thread's context type loader with default options;
         * give it a category afterwards with set.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form but hands the options to the loader; the no-argument form
         * is this call with null options.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text, telling the loader to expect this schema type; malformed XML raises
          // XmlException. Parsing alone does not check that the text is one of the five
          // categories; call validate() on the result for that.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException {
          // Options variant; passing null behaves exactly like the single-argument form above.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options  ); }
        
        /**
         * @param file the file from which to load an xml document
         */
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file; a read failure surfaces as IOException and bad XML as
          // XmlException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options  ); }
        
        /**
         * @param u the URL from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns, with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options  ); }
        
        /**
         * @param is the input stream from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses XML read from the byte stream with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options  ); }
        
        /**
         * @param r the reader from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character reader, so the text is already decoded before the loader sees
          // it.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options  ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader; only XmlException is declared because the reader itself
          // performs the I/O.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds XML already held as a DOM node, without writing it back out to text first.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's own streaming interface, which adds XMLStreamException to the
          // possible failures.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper over the stream that checks its events against this schema type as
          // they are read, instead of building an instance.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
