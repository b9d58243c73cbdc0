/*
 * Defines the typed view of an XML document whose root is a single defaultAces element, plus a
 * nested Factory that creates or parses such documents. Every Factory method calls
 * XmlBeans.getContextTypeLoader() and passes the static type constant, so the loader builds the
 * result against this document's schema type; the method then casts that result to
 * DefaultAcesDocument. After parsing, getDefaultAces yields the DefaultAcesType that holds the
 * entries, and addNewDefaultAces builds that element on an empty document. Variants that take
 * XmlOptions forward them unchanged, and those without pass null, which leaves the loader's
 * defaults in place.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * A document containing one defaultAces element.
 *
 * This is a complex type.
 */
public interface DefaultAcesDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through this interface's own class loader by the type-system holder name, then
     * narrowed to the document type by its handle. As a static final interface field it is
     * computed once, on first use of the interface, and every Factory method below hands it to the
     * loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DefaultAcesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("defaultacesdb82doctype");

    /**
     * Gets the default ACEs
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType getDefaultAces();

    /**
     * Sets the default ACEs
     */
    void setDefaultAces(com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType defaultAces);

    /**
     * Appends and returns a new empty default ACEs value
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType addNewDefaultAces();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no defaultAces element yet. To give it content, call
         * addNewDefaultAces on the result and fill in the DefaultAcesType it returns.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        /**
         * Same as the no-argument form, except that the options steer how the new instance is
         * created. Passing null here behaves like the no-argument form.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as XML and returns it as this document type, and malformed XML
          // surfaces as XmlException. The cast holds because the loader is asked for exactly this
          // type.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        /**
         * The options let the caller adjust parsing, such as where parse errors are collected,
         * without changing the type that the result is cast to.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the document from a file on disk. Besides XmlException for bad XML, a missing or
          // unreadable file surfaces as IOException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param u the url from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL and reads the document from it, so a network or protocol failure
          // surfaces as IOException rather than XmlException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the document from a byte stream. With raw bytes, the character encoding is
          // worked out from the XML itself rather than from a charset given by the caller.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads characters that the Reader has already decoded, so an encoding declared in the
          // XML prolog doesn't change how the text is decoded.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from the events of a StAX reader supplied by the caller.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /** @param node the Node from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a DOM node, so XML that is already held in a DOM tree can be
          // read as this type without first serialising it to text.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /**
         * Works like the StAX variant but takes the library's own XMLInputStream. Failures while
         * reading that stream surface as its XMLStreamException, alongside XmlException.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        /**
         * Produces no document object. It wraps the given stream in one that checks its events
         * against this document type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, null );
        }

        /**
         * Same wrapping as above, with the options passed through to the loader unchanged.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
