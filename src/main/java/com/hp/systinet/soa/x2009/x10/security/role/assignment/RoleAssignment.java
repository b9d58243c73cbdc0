/*
 * XML Type:  RoleAssignment
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role/assignment
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment;


/**
 * An XML RoleAssignment(@http://soa.systinet.hp.com/2009/10/security/role/assignment).
 *
 * This is a complex type.
 */
public interface RoleAssignment extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type object for this complex type, looked up once by handle in the named type system
     * through this interface's class loader. Each Factory method below hands it to the loader, so
     * parsing and creation produce an object whose roleId, domain, name and category accessors are
     * available. It shares the type system name with PrincipalCategory, whose enumeration types
     * the category attribute.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RoleAssignment.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("roleassignment0a07type");
    
    /**
     * Gets the "roleId" attribute
     */
    java.lang.String getRoleId();
    
    /**
     * Gets (as xml) the "roleId" attribute
     */
    org.apache.xmlbeans.XmlString xgetRoleId();
    
    /**
     * Sets the "roleId" attribute
     */
    void setRoleId(java.lang.String roleId);
    
    /**
     * Sets (as xml) the "roleId" attribute
     */
    void xsetRoleId(org.apache.xmlbeans.XmlString roleId);
    
    /**
     * Gets the "domain" attribute
     */
    java.lang.String getDomain();
    
    /**
     * Gets (as xml) the "domain" attribute
     */
    org.apache.xmlbeans.XmlString xgetDomain();
    
    /**
     * Sets the "domain" attribute
     */
    void setDomain(java.lang.String domain);
    
    /**
     * Sets (as xml) the "domain" attribute
     */
    void xsetDomain(org.apache.xmlbeans.XmlString domain);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "category" attribute
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory.Enum getCategory();
    
    /**
     * Gets (as xml) the "category" attribute
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory xgetCategory();
    
    /**
     * Sets the "category" attribute
     */
    void setCategory(com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory.Enum category);
    
    /**
     * Sets (as xml) the "category" attribute
     */
    void xsetCategory(com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory category);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new, unattached instance through the context type loader with default options
         * (null). The attributes are then filled in through the setters, such as
         * setCategory(PrincipalCategory.ROLE) to store the text "ROLE".
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment newInstance() {
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options go to the loader in place
         * of null.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this type; the cast holds because type is named as the expected
          // schema type, and malformed text is reported as XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Text variant that forwards the caller's options to the loader.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from a file; failures reading the file arrive as IOException, and
          // failures in the XML as XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that passes the caller's options instead of defaults.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from the given URL, so errors in fetching it also appear as
          // IOException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads XML from a byte stream, declaring both IOException for reading and XmlException
          // for parsing.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads from a character Reader, whose characters are already decoded, so no byte
          // encoding has to be worked out from the input.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the object from the events of a StAX reader; only XmlException is declared
          // here, with no IOException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the object from an existing DOM node rather than from serialized text.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the library's own XMLInputStream, which is marked deprecated; stream
          // failures are declared as XMLStreamException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so its events are checked against this type while they are
          // read, rather than producing an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
