/*
 * Models one access condition as an XML object holding four items: a category, a string value, a
 * tax URI string and an operator. Category and operator are typed by the two enumeration types in
 * this package, so their plain getters return Enum singletons while their x-getters return the XML
 * value objects. Each item has a plain getter and setter, an XML-typed getter and setter, an isSet
 * check and an unset that removes it, so any item can be absent. Factory creates empty conditions
 * or parses them from XML in many source forms, always against the schema type held in the type
 * field.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * An XMLBeans condition with a category, a value, a tax URI and an operator.
 */
public interface ConditionType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization through this interface's class loader; the Factory
     * methods pass it to the loader so parsed or created objects come back as conditions.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConditionType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("conditiontype920etype");
    
    /**
     * Gets the category
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.Enum getCategory();
    
    /**
     * Gets (as xml) the category
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType xgetCategory();
    
    /**
     * True if the category is set
     */
    boolean isSetCategory();
    
    /**
     * Sets the category
     */
    void setCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.Enum category);
    
    /**
     * Sets (as xml) the category
     */
    void xsetCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType category);
    
    /**
     * Unsets the category
     */
    void unsetCategory();
    
    /**
     * Gets the value
     */
    java.lang.String getValue();
    
    /**
     * Gets (as xml) the value
     */
    org.apache.xmlbeans.XmlString xgetValue();
    
    /**
     * True if the value is set
     */
    boolean isSetValue();
    
    /**
     * Sets the value
     */
    void setValue(java.lang.String value);
    
    /**
     * Sets (as xml) the value
     */
    void xsetValue(org.apache.xmlbeans.XmlString value);
    
    /**
     * Unsets the value
     */
    void unsetValue();
    
    /**
     * Gets the tax URI
     */
    java.lang.String getTaxUri();
    
    /**
     * Gets (as xml) the tax URI
     */
    org.apache.xmlbeans.XmlString xgetTaxUri();
    
    /**
     * True if the tax URI is set
     */
    boolean isSetTaxUri();
    
    /**
     * Sets the tax URI
     */
    void setTaxUri(java.lang.String taxUri);
    
    /**
     * Sets (as xml) the tax URI
     */
    void xsetTaxUri(org.apache.xmlbeans.XmlString taxUri);
    
    /**
     * Unsets the tax URI
     */
    void unsetTaxUri();
    
    /**
     * Gets the operator
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.Enum getOperator();
    
    /**
     * Gets (as xml) the operator
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType xgetOperator();
    
    /**
     * True if the operator is set
     */
    boolean isSetOperator();
    
    /**
     * Sets the operator
     */
    void setOperator(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.Enum operator);
    
    /**
     * Sets (as xml) the operator
     */
    void xsetOperator(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType operator);
    
    /**
     * Unsets the operator
     */
    void unsetOperator();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a condition with none of its four items present, so each isSet check starts
         * false until the matching setter is called.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form but forwards options to the context type loader; passing
         * null is equivalent to that form.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text expecting a condition, raising XmlException on malformed input.
          // Category and operator text outside their enumerations is not rejected here; call
          // validate() on the result to check them.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException {
          // String variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options  ); }
        
        /**
         * @param file the file from which to load an xml document
         */
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file and parses it as a condition; read errors raise IOException and
          // bad XML raises XmlException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options  ); }
        
        /**
         * @param u the URL from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content and parses it as a condition with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options  ); }
        
        /**
         * @param is the input stream from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a condition from XML read off the byte stream with default options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options  ); }
        
        /**
         * @param r the reader from which to load an xml document
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a condition from already decoded characters.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)  throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options  ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader; the reader does the I/O, so only XmlException is declared.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds a condition from a DOM node already in memory, without first writing it out as
          // text.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the library's own streaming interface, which may also throw
          // XMLStreamException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Library-stream variant that forwards loader options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper that validates the stream's events against the condition schema type
          // as they are read, for callers that consume events rather than build an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant that forwards loader options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory only groups static methods and cannot be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
