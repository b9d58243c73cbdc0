/*
 * Represents a complete XML document whose root element is roleDefinitions, the entry point for
 * loading or writing a whole set of role definitions. Parsing goes through Factory, which hands
 * the resolved document SchemaType to the context type loader. getRoleDefinitions then yields the
 * RoleDefinitions list, whose entries are RoleDefinition objects read by index. To build a
 * document from scratch, newInstance comes first, then addNewRoleDefinitions creates the root, and
 * addNewRoleDefinition is called on that root once per entry before the XML is written out.
 */
package com.hp.systinet.soa.x2009.x10.security.role;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlObject, so a parsed document can be validated, saved or serialised with xmlText
 * through the inherited XmlBeans methods.
 */
public interface RoleDefinitionsDocument extends XmlObject {
  /**
   * Factory for creating new instances of this type.
   */
  public static final class Factory {
    /**
     * Creates an empty document with no root element yet; addNewRoleDefinitions must be called
     * before any entries can be added.
     */
    public static RoleDefinitionsDocument newInstance() {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .newInstance(RoleDefinitionsDocument.type, null);
    }

    /**
     * The options go to the loader unchanged; passing null here behaves exactly like the
     * no-argument form.
     */
    public static RoleDefinitionsDocument newInstance(XmlOptions options) {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .newInstance(RoleDefinitionsDocument.type, options);
    }

    /**
     * Treats the string as XML text to parse; malformed markup, or a root element other than
     * roleDefinitions, is reported as XmlException.
     */
    public static RoleDefinitionsDocument parse(String xmlAsString)
        throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(String xmlAsString,
        XmlOptions options) throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, RoleDefinitionsDocument.type, options);
    }

    /**
     * Opens, reads and parses the file; read errors raise IOException, and parse errors raise
     * XmlException.
     */
    public static RoleDefinitionsDocument parse(File file)
        throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(file, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(File file,
        XmlOptions options) throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(file, RoleDefinitionsDocument.type, options);
    }

    /**
     * The loader fetches the URL content itself before parsing it as this document type.
     */
    public static RoleDefinitionsDocument parse(java.net.URL u)
        throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(u, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(java.net.URL u,
        XmlOptions options) throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(u, RoleDefinitionsDocument.type, options);
    }

    /**
     * The parser decodes the bytes, so the encoding declared in the document decides how they are
     * read.
     */
    public static RoleDefinitionsDocument parse(InputStream is)
        throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(is, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(InputStream is,
        XmlOptions options) throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(is, RoleDefinitionsDocument.type, options);
    }

    /**
     * Characters arrive already decoded, so an encoding named in the XML declaration is not
     * applied.
     */
    public static RoleDefinitionsDocument parse(Reader r)
        throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(r, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(Reader r,
        XmlOptions options) throws XmlException, IOException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(r, RoleDefinitionsDocument.type, options);
    }

    /**
     * Consumes StAX events from the supplied reader to build the document rather than parsing raw
     * text.
     */
    public static RoleDefinitionsDocument parse(XMLStreamReader sr)
        throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(sr, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(XMLStreamReader sr,
        XmlOptions options) throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(sr, RoleDefinitionsDocument.type, options);
    }

    /**
     * Binds XML that is already held as a DOM node to this document type.
     */
    public static RoleDefinitionsDocument parse(Node node)
        throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(node, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(Node node,
        XmlOptions options) throws XmlException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(node, RoleDefinitionsDocument.type, options);
    }

    /**
     * Accepts the XmlBeans event stream type, which adds XMLStreamException to the possible
     * failures.
     */
    public static RoleDefinitionsDocument parse(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(xis, RoleDefinitionsDocument.type, null);
    }

    public static RoleDefinitionsDocument parse(XMLInputStream xis,
        XmlOptions options) throws XmlException, XMLStreamException {
      return (RoleDefinitionsDocument) XmlBeans.getContextTypeLoader()
          .parse(xis, RoleDefinitionsDocument.type, options);
    }

    /**
     * Returns a wrapper around the given stream that validates its events against this document
     * type as they are read, without building a document object.
     */
    public static XMLInputStream newValidatingXMLInputStream(
        XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
          .newValidatingXMLInputStream(xis, RoleDefinitionsDocument.type,
              null);
    }

    public static XMLInputStream newValidatingXMLInputStream(
        XMLInputStream xis, XmlOptions options) throws XmlException,
        XMLStreamException {
      return XmlBeans.getContextTypeLoader()
          .newValidatingXMLInputStream(xis, RoleDefinitionsDocument.type,
              options);
    }

    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * Computed once when the interface is initialised: the RoleDefinitionsDocument Class is loaded
   * by name and cached in RoleDefinitionsDocumentClasses, its class loader locates the compiled
   * type system named by the string, and resolveHandle returns the document type from it; a
   * missing class surfaces as NoClassDefFoundError.
   */
  public static final SchemaType type = (SchemaType) XmlBeans
      .typeSystemForClassLoader(
          (RoleDefinitionsDocumentClasses.roleDefinitionsDocumentClass == null ? RoleDefinitionsDocumentClasses.roleDefinitionsDocumentClass = RoleDefinitionsDocumentClasses
              .loadClass("com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitionsDocument")
              : RoleDefinitionsDocumentClasses.roleDefinitionsDocumentClass)
              .getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905")
      .resolveHandle("roledefinitionsded0doctype");

  /**
   * Gets the "roleDefinitions" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions getRoleDefinitions();

  /**
   * Sets the "roleDefinitions" element
   */
  void setRoleDefinitions(
      com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions roleDefinitions);

  /**
   * Appends and returns a new empty "roleDefinitions" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions addNewRoleDefinitions();
}
