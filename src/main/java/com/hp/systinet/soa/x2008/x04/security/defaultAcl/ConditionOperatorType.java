/*
 * Defines the two condition operators, IS and NOT, as an XML string value type bound to a schema
 * type resolved at class load. The nested Enum table gives each operator one singleton, reachable
 * by name or by int, and the outer IS, NOT and INT_ constants are drawn from that table. Code
 * holding an instance either reads the text or calls enumValue() and switches on the int. Factory
 * builds blank or wrapped values and parses XML from many sources, always passing this schema type
 * to the context type loader.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * An XMLBeans string enumeration type for condition operators.
 *
 * This is an atomic type that is a restriction of xs:string.
 */
public interface ConditionOperatorType extends org.apache.xmlbeans.XmlString
{
    /**
     * Looked up once during interface initialization through this interface's class loader; each
     * Factory method hands it to the loader as the expected schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConditionOperatorType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("conditionoperatortype4ccatype");
    
    /**
     * Gives the stored text back as the matching Enum singleton, so a switch on its intValue() can
     * pick between INT_IS and INT_NOT.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Writes the enum's string, such as "NOT", as this value's text.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Looking up through Enum.forString triggers the nested class's initialization, so the table
     * exists before this line reads it and IS is the table's own singleton.
     */
    static final Enum IS = Enum.forString("IS");
    static final Enum NOT = Enum.forString("NOT");
    
    /**
     * Compile-time ints usable as case labels: INT_IS is 1 and INT_NOT is 2.
     */
    static final int INT_IS = Enum.INT_IS;
    static final int INT_NOT = Enum.INT_NOT;
    
    /**
     * Enumeration value class for com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_IS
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
         * No other code can create instances, so the two table entries stay the only operator
         * objects and == comparison is reliable.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * forInt(1) gives IS and forInt(2) gives NOT; any other int, including 0, gives null.
         */
        static final int INT_IS = 1;
        static final int INT_NOT = 2;
        
        /**
         * Holds both singletons, keyed by exact name and by int; forString("NOT") and forInt(2)
         * return the same object, and forString("not") returns null. A new operator needs an INT_
         * constant, an entry here and matching outer constants.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("IS", INT_IS),
                new Enum("NOT", INT_NOT),
            }
        );
        /**
         * Fixed serial version; changing it stops earlier serialized operator values from being
         * read.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Replaces a deserialized copy with the table singleton of the same int, so a stream
         * carrying 2 comes back as NOT and stays == to it.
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
         * Wraps a plain Java object as a value of this schema type without parsing XML, then casts
         * it to this interface.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType newValue(java.lang.Object obj) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) type.newValue( obj ); }
        
        /**
         * Makes an empty value with default options through the thread's context type loader; call
         * set with IS or NOT before use.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Forwards options to the loader; the no-argument form equals this one with null.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text against this schema type, raising XmlException on malformed input. The
          // text is not checked against IS and NOT until validate() is called on the result.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException {
          // String variant that forwards loader options; null means defaults.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options  ); }
        
        /**
         * @param file the file from which to load an xml document
         */
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses the whole file, with IOException for read errors and XmlException for bad XML.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options  ); }
        
        /**
         * @param u the URL from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content and parses it with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options  ); }
        
        /**
         * @param is the input stream from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses XML read from the byte stream with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options  ); }
        
        /**
         * @param r the reader from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses already decoded characters from the reader.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options  ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX reader; since that reader does the I/O, only XmlException is
          // declared.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds a DOM node already in memory without first turning it into text.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's own streaming interface, which can also throw XMLStreamException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Library-stream variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so its events are validated against this schema type while being
          // read; no instance is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant that forwards loader options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory is never instantiated; it only groups static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
