/*
 * Defines a string-valued XML type whose values are the four permission names READ, WRITE,
 * WRITE_ACL and WRITE_OWNERSHIP, each paired with an int code from 1 to 4. The static type field
 * resolves the schema type once, and every Factory method creates, converts or parses instances
 * against that same type through the context type loader. The nested Enum class holds one shared
 * instance per permission in a lookup table, and the public constants on the interface point at
 * those instances, so callers can compare values by identity or switch on their int codes.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

/**
 * Possible permissions: - READ - WRITE - WRITE_ACL - WRITE_OWNERSHIP
 */
public interface ActionType extends org.apache.xmlbeans.XmlString {
    /**
     * The interface's Class object is cached in ActionTypeClassLookup.actionTypeClass; when that
     * field is null it is loaded by name, and a ClassNotFoundException surfaces as
     * NoClassDefFoundError. That class's loader locates the type system, and resolveHandle selects
     * this type from it, so any Factory call depends on this field having been initialised.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ActionTypeClassLookup.actionTypeClass == null ? ActionTypeClassLookup.actionTypeClass = ActionTypeClassLookup.classForName("com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType") : ActionTypeClassLookup.actionTypeClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("actiontype04a1type");

    /**
     * Gets the value of the enum property.
     */
    public org.apache.xmlbeans.StringEnumAbstractBase enumValue();

    /**
     * Sets the value of the enum property.
     */
    public void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Each constant is fetched from Enum's table by name, so it is the very instance that
     * forString and forInt return later, and comparing with == against these constants works.
     */
    public static final Enum READ = Enum.forString("READ");
    public static final Enum WRITE = Enum.forString("WRITE");
    public static final Enum WRITE_ACL = Enum.forString("WRITE_ACL");
    public static final Enum WRITE_OWNERSHIP = Enum.forString("WRITE_OWNERSHIP");
    /**
     * Enum's int codes have package access, so they are repeated here as public constants for
     * callers outside this package, for example to switch on enumValue().intValue().
     */
    public static final int INT_READ = Enum.INT_READ;
    public static final int INT_WRITE = Enum.INT_WRITE;
    public static final int INT_WRITE_ACL = Enum.INT_WRITE_ACL;
    public static final int INT_WRITE_OWNERSHIP = Enum.INT_WRITE_OWNERSHIP;

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Converts an arbitrary object into a value of this type through type.newValue; the cast
         * relies on the resolved schema type producing ActionType instances.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType newValue(Object obj) {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) type.newValue(obj);
        }

        /**
         * Creates an empty instance with default options, because null is passed as the XmlOptions
         * argument.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType newInstance() {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Same as the no-argument form, but the caller's options control how the instance is
         * created.
         */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(type, options);
        }

        /** @param xmlAsString
         *            the string value to parse */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses the XML text against this type with default options and throws XmlException
            // when the content cannot be parsed as this type.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(String xmlAsString,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file
         *            the file from which to load an xml document */
        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the file against this type; failures to read the file surface as
            // IOException, separately from parse errors.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the document at the URL and parses it with default options, so network or
            // access failures arrive as IOException.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Parses from an open stream; the method does not close the stream it was given.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Character-based variant of the stream parse, so the text encoding is whatever the
            // Reader already applies.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(
                javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Parses from a StAX reader; unlike the stream, file and URL forms it declares no
            // IOException.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds an instance from an existing DOM node rather than from serialized text.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node, type, options);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Parses from the XMLBeans streaming interface, whose stream errors are reported as
            // XMLStreamException.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, type, null);
        }

        public static com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Wraps the given stream so that events read through it are checked against this type,
            // using default options.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type,
                    null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type,
                    options);
        }

        /**
         * Private constructor keeps Factory as a holder of static methods only.
         */
        private Factory() {
        } // No instance
    }

    /**
     * Enumeration of the action type values.
     * 
     * Possible permissions:
     * - READ - WRITE - WRITE_ACL - WRITE_OWNERSHIP
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * Enumeration value. READ
         */
        static final int INT_READ = 1;

        /**
         * Enumeration value. WRITE
         */
        static final int INT_WRITE = 2;

        /**
         * Enumeration value. WRITE_ACL
         */
        static final int INT_WRITE_ACL = 3;

        /**
         * Enumeration value. WRITE_OWNERSHIP
         */
        static final int INT_WRITE_OWNERSHIP = 4;

        /**
         * Private constructor means the four entries built in table are the only Enum instances
         * apart from deserialised copies, which readResolve replaces.
         */
        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * The table indexes each entry both by name and by int code, and it is the single source
         * that forString and forInt look up, so a new permission must be added here together with
         * a matching INT_ code.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[] {
            new Enum("READ", INT_READ),
            new Enum("WRITE", INT_WRITE),
            new Enum("WRITE_ACL", INT_WRITE_ACL),
            new Enum("WRITE_OWNERSHIP", INT_WRITE_OWNERSHIP), });
        /**
         * Fixed serial version so serialised Enum values still match this class.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Looks up by exact name, so "READ" yields the READ instance.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Looks up by int code, so 3 yields the WRITE_ACL instance.
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Swaps a deserialised copy for the table's shared instance with the same int code, so
         * identity comparisons with READ, WRITE and the other constants still hold after
         * serialisation.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
