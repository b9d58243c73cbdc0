/*
 * Represents a schema complex type carrying a single subRoleId string value, which can be read and
 * written as a plain Java String or as an XmlString. The type field resolves the schema type from
 * the same named type system that RoleType uses. Each Factory method passes that type to the
 * XMLBeans context loader to create an empty instance, parse one from a source, or wrap a stream
 * for validation. Callers get an instance from Factory first, then use the getter and setter pairs
 * on it.
 */
package com.hp.systinet.soa.x2009.x10.security.role;

/**
 * An XML subRoleType.
 *
 * This is a complex type.
 */
public interface SubRoleType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolution uses this interface's class loader and a handle for this complex type, and runs
     * once when the interface is initialized. Every Factory method below depends on the result.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SubRoleType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("subroletype921atype");
    
    /**
     * Gets the "subRoleId" value
     */
    java.lang.String getSubRoleId();
    
    /**
     * Gets (as xml) the "subRoleId" value
     */
    org.apache.xmlbeans.XmlString xgetSubRoleId();
    
    /**
     * Sets the "subRoleId" value
     */
    void setSubRoleId(java.lang.String subRoleId);
    
    /**
     * Sets (as xml) the "subRoleId" value
     */
    void xsetSubRoleId(org.apache.xmlbeans.XmlString subRoleId);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an instance with no subRoleId set yet. The null options passed here select the
         * loader's defaults, while the next overload lets the caller supply XmlOptions.
         */
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType newInstance() {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text as XML, with type as the expected schema type, and casts the result to
          // SubRoleType; malformed XML is reported as XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Like the other options overloads here, this one passes the caller's XmlOptions to the
          // loader unchanged.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from a file, URL, stream or reader can fail during I/O as well as during
          // parsing, so those overloads declare IOException besides XmlException.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself; the caller supplies only the location.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // With an InputStream, the parser works out the character encoding from the bytes,
          // whereas the Reader overloads below receive characters that are already decoded.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader supplied by the caller; only XmlException is declared.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a SubRoleType from an existing DOM node rather than from text.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XMLBeans stream interface, which adds that package's XMLStreamException to
          // the declared failures.
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.hp.systinet.soa.x2009.x10.security.role.SubRoleType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks the events of xis against this complex type as they are
          // read, without building a SubRoleType object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
