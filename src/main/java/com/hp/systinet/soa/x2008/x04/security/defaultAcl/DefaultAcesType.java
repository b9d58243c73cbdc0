/*
 * Defines the typed view of the defaultAcesType complex type, an ordered list of DefaultAceType
 * entries. Each entry carries its own conditions, id, principal, role domain, ACE domain and
 * action. The list can be read whole as an array or one entry at a time by zero-based index. It
 * grows or shrinks through insert, append and remove calls, and the insert and append calls return
 * the new entry in place for the caller to fill in. The nested Factory creates or parses
 * standalone values of this type: it passes the static type constant to
 * XmlBeans.getContextTypeLoader() and casts the result. The same type is what
 * DefaultAcesDocument.getDefaultAces returns.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * An XML defaultAcesType.
 *
 * This is a complex type.
 */
public interface DefaultAcesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through this interface's class loader in the same type-system holder as the
     * sibling document and ACE types, then narrowed to this complex type by its handle. The
     * Factory methods rely on it to tell the loader what to build.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DefaultAcesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("defaultacestype20f8type");

    /**
     * Gets array of all default ACEs
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType[] getDefaultAceArray();

    /**
     * Gets ith default ACE
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType getDefaultAceArray(int i);

    /**
     * Returns number of default ACEs
     */
    int sizeOfDefaultAceArray();

    /**
     * Sets array of all default ACEs
     */
    void setDefaultAceArray(com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType[] defaultAceArray);

    /**
     * Sets ith default ACE
     */
    void setDefaultAceArray(int i, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType defaultAce);

    /**
     * Inserts and returns a new empty value (as xml) as the ith default ACE
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType insertNewDefaultAce(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last default ACE
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType addNewDefaultAce();

    /**
     * Removes the ith default ACE
     */
    void removeDefaultAce(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Returns a fresh value of this type with an empty entry list. sizeOfDefaultAceArray on it
         * gives 0 until addNewDefaultAce or insertNewDefaultAce is called.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        /**
         * The options reach the loader unchanged. With null, this behaves exactly like the
         * no-argument form.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses a string that holds XML and returns it as this complex type, with its entries
          // available through getDefaultAceArray. Malformed XML raises XmlException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          // Same parse with caller-supplied options. The result is still cast to this type,
          // because the type constant is passed regardless of the options.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Loads from a file. Problems opening or reading it are reported as IOException, which
          // is separate from the XmlException raised for content that isn't well-formed XML.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param u the url from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the XML from the URL before parsing, so connection or protocol errors arrive
          // as IOException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses bytes from the stream. The XML declaration, not the caller, determines how the
          // bytes are decoded into characters.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters the Reader has already decoded, so the Reader's charset decides the
          // decoding and the prolog's encoding does not.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          // Consumes events from the caller's StAX reader to build the value. Only XmlException is
          // declared here.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /** @param node the Node from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          // Reads from a DOM node, for example an element taken from a larger DOM tree that embeds
          // the ACE list.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /**
         * Takes the library's own XMLInputStream. Stream failures surface as XMLStreamException,
         * and content problems surface as XmlException.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        /**
         * Returns a wrapping stream that checks events against this complex type as they pass
         * through, instead of building a value; null options leave the defaults in place.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, null );
        }

        /**
         * Same validating wrapper, with the caller's options forwarded to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
