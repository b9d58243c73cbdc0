/*
 * XML Type:  RoleAssignments
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role/assignment
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment;


/**
 * An XML RoleAssignments(@http://soa.systinet.hp.com/2009/10/security/role/assignment).
 *
 * This is a complex type.
 */
public interface RoleAssignments extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type object for the container of roleAssignment elements, resolved once by handle
     * from the same named type system as RoleAssignment and PrincipalCategory. Every Factory
     * method passes it as the expected type, and the array accessors above give index access to
     * the child elements, each one typed as RoleAssignment.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RoleAssignments.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("roleassignments2822type");
    
    /**
     * Gets array of all "roleAssignment" elements
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment[] getRoleAssignmentArray();
    
    /**
     * Gets ith "roleAssignment" element
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment getRoleAssignmentArray(int i);
    
    /**
     * Returns number of "roleAssignment" element
     */
    int sizeOfRoleAssignmentArray();
    
    /**
     * Sets array of all "roleAssignment" element
     */
    void setRoleAssignmentArray(com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment[] roleAssignmentArray);
    
    /**
     * Sets ith "roleAssignment" element
     */
    void setRoleAssignmentArray(int i, com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment roleAssignment);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "roleAssignment" element
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment insertNewRoleAssignment(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "roleAssignment" element
     */
    com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment addNewRoleAssignment();
    
    /**
     * Removes the ith "roleAssignment" element
     */
    void removeRoleAssignment(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty container with default options; with no child elements,
         * sizeOfRoleAssignmentArray() returns 0 until entries are appended with
         * addNewRoleAssignment or placed with insertNewRoleAssignment.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments newInstance() {
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, forwarding the caller's options to the loader.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as a container; each roleAssignment child then comes back through
          // getRoleAssignmentArray as a RoleAssignment, and text that is not well formed is
          // reported as XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Text variant with caller-supplied options in place of null.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the container from a file, declaring IOException for reading and XmlException
          // for the XML.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from a URL; errors in reaching or reading it surface as
          // IOException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream through the context type loader with default options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a Reader whose input is already characters, so no byte encoding is
          // involved.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the container from the events of a StAX reader; only XmlException is declared.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the container from an existing DOM node instead of serialized text.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the library's deprecated XMLInputStream; failures in the stream are
          // declared as XMLStreamException.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream variant with caller-supplied options.
          return (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper stream that checks events against this container type as they are
          // consumed; it does not build an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
