package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * An XML defaultAceType.
 *
 * This is a complex type.
 */
public interface DefaultAceType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when this interface is first initialized, through the
     * class loader that loaded DefaultAceType, not the thread context loader. Every Factory method
     * passes this handle, so created and parsed values carry this type. If the named type system
     * cannot be found through that loader, the failure surfaces as an initialization error on
     * first use of the interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DefaultAceType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("defaultacetypec955type");

    /**
     * Gets array of all conditions
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType[] getConditionArray();

    /**
     * Gets ith condition
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType getConditionArray(int i);

    /**
     * Returns number of conditions
     */
    int sizeOfConditionArray();

    /**
     * Sets array of all conditions
     */
    void setConditionArray(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType[] conditionArray);

    /**
     * Sets ith condition
     */
    void setConditionArray(int i, com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType condition);

    /**
     * Inserts and returns a new empty value (as xml) as the ith condition
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType insertNewCondition(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last condition
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType addNewCondition();

    /**
     * Removes the ith condition
     */
    void removeCondition(int i);

    /**
     * Gets the id
     */
    java.lang.String getId();

    /**
     * Gets (as xml) the id
     */
    org.apache.xmlbeans.XmlString xgetId();

    /**
     * True if the id is set
     */
    boolean isSetId();

    /**
     * Sets the id
     */
    void setId(java.lang.String id);

    /**
     * Sets (as xml) the id
     */
    void xsetId(org.apache.xmlbeans.XmlString id);

    /**
     * Unsets the id
     */
    void unsetId();

    /**
     * Gets the principal name
     */
    java.lang.String getPrincipalName();

    /**
     * Gets (as xml) the principal name
     */
    org.apache.xmlbeans.XmlString xgetPrincipalName();

    /**
     * Sets the principal name
     */
    void setPrincipalName(java.lang.String principalName);

    /**
     * Sets (as xml) the principal name
     */
    void xsetPrincipalName(org.apache.xmlbeans.XmlString principalName);

    /**
     * Gets the principal category
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType.Enum getPrincipalCategory();

    /**
     * Gets (as xml) the principal category
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType xgetPrincipalCategory();

    /**
     * Sets the principal category
     */
    void setPrincipalCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType.Enum principalCategory);

    /**
     * Sets (as xml) the principal category
     */
    void xsetPrincipalCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType principalCategory);

    /**
     * Gets the role domain id
     */
    java.lang.String getRoleDomainId();

    /**
     * Gets (as xml) the role domain id
     */
    org.apache.xmlbeans.XmlString xgetRoleDomainId();

    /**
     * True if the role domain id is set
     */
    boolean isSetRoleDomainId();

    /**
     * Sets the role domain id
     */
    void setRoleDomainId(java.lang.String roleDomainId);

    /**
     * Sets (as xml) the role domain id
     */
    void xsetRoleDomainId(org.apache.xmlbeans.XmlString roleDomainId);

    /**
     * Unsets the role domain id
     */
    void unsetRoleDomainId();

    /**
     * Gets the default ACE domain id
     */
    java.lang.String getDefaultAceDomainId();

    /**
     * Gets (as xml) the default ACE domain id
     */
    org.apache.xmlbeans.XmlString xgetDefaultAceDomainId();

    /**
     * Sets the default ACE domain id
     */
    void setDefaultAceDomainId(java.lang.String defaultAceDomainId);

    /**
     * Sets (as xml) the default ACE domain id
     */
    void xsetDefaultAceDomainId(org.apache.xmlbeans.XmlString defaultAceDomainId);

    /**
     * Gets the action
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType.Enum getAction();

    /**
     * Gets (as xml) the action
     */
    com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType xgetAction();

    /**
     * Sets the action
     */
    void setAction(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType.Enum action);

    /**
     * Sets (as xml) the action
     */
    void xsetAction(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType action);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Returns an empty value of this type that is not yet under any document element. Id and
         * role domain id are optional and start absent. Principal name, principal category,
         * default ACE domain id and action have no isSet or unset methods, so the schema requires
         * them and they must be set before validate() succeeds.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType newInstance() {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        /**
         * Same as newInstance(), with the options handed to the context type loader; passing null
         * behaves like the no-argument form.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // The whole string is parsed as one value of this type. Malformed XML throws
          // XmlException. Parsing does not check schema constraints such as the required members,
          // so call validate() on the result when that matters.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The loader comes from the thread context class loader, while the target type comes
          // from the handle in type. Read failures throw IOException and malformed XML throws
          // XmlException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param u the url from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL content is fetched and parsed in one call, so network or access errors surface
          // as IOException.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Bytes are decoded using the XML declaration or byte order mark. The Reader overload
          // below receives characters that are already decoded.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param r the Reader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The characters are taken as already decoded, so an encoding named in the XML
          // declaration does not change how they are read.
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /** @param node the Node from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /**
         * This overload uses the XMLBeans stream API, not the javax.xml.stream reader accepted by
         * the overloads above.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /**
         * Wraps the stream so its events are checked against this type while they are consumed.
         * Schema violations are reported during reading instead of after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType.type, options );
        }

        /**
         * The private constructor keeps Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
