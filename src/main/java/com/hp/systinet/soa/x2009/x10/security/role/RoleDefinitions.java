/*
 * Maps the roleDefinitions schema type to a Java interface holding an ordered list of
 * RoleDefinition entries, which are read and edited by index, appended, inserted or removed. The
 * static type field is resolved once, when the interface is initialised. Each Factory method hands
 * that SchemaType to the context type loader, so every created or parsed object is built as this
 * type. Factory offers an empty instance or parsing from a string, file, URL, byte stream,
 * character stream, StAX reader, DOM node or XMLInputStream, each with an optional XmlOptions
 * argument.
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
 * Extends XmlObject, so instances also support the generic XmlBeans operations such as validate,
 * copy, newCursor and xmlText besides the accessors below.
 */
public interface RoleDefinitions extends XmlObject {
  /**
   * Factory for creating new instances of this type.
   */
  public static final class Factory {
    /**
     * Builds an empty roleDefinitions value with no entries yet; callers fill it through
     * addNewRoleDefinition or insertNewRoleDefinition.
     */
    public static RoleDefinitions newInstance() {
      // Passing null selects the loader's default options; the cast relies on the loader honouring
      // the requested type.
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().newInstance(
          RoleDefinitions.type, null);
    }

    /**
     * Same as the no-argument form, but the given options reach the loader unchanged.
     */
    public static RoleDefinitions newInstance(XmlOptions options) {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().newInstance(
          RoleDefinitions.type, options);
    }

    /**
     * The string must hold the XML text itself, not a path or URL; malformed input raises
     * XmlException.
     */
    public static RoleDefinitions parse(String xmlAsString)
        throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(String xmlAsString,
        XmlOptions options) throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, RoleDefinitions.type, options);
    }

    /**
     * Reads and parses the file in one step; read errors raise IOException, while bad XML raises
     * XmlException.
     */
    public static RoleDefinitions parse(File file) throws XmlException,
        IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(file,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(File file, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(file,
          RoleDefinitions.type, options);
    }

    /**
     * The loader opens and reads the URL itself, so failures while fetching it raise IOException.
     */
    public static RoleDefinitions parse(java.net.URL u) throws XmlException,
        IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(u,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(java.net.URL u, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(u,
          RoleDefinitions.type, options);
    }

    /**
     * Bytes are decoded by the XML parser, so the document's own declaration or byte-order mark
     * picks the character encoding.
     */
    public static RoleDefinitions parse(InputStream is) throws XmlException,
        IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(is,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(is,
          RoleDefinitions.type, options);
    }

    /**
     * The Reader already supplies characters, so any encoding named in the XML declaration plays
     * no part in decoding.
     */
    public static RoleDefinitions parse(Reader r) throws XmlException,
        IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(r,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(r,
          RoleDefinitions.type, options);
    }

    /**
     * Builds the instance from StAX events pulled from the given reader instead of from raw text.
     */
    public static RoleDefinitions parse(XMLStreamReader sr)
        throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(sr,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(XMLStreamReader sr,
        XmlOptions options) throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(sr,
          RoleDefinitions.type, options);
    }

    /**
     * Builds the instance from an existing DOM node, so XML already held as a DOM tree is bound
     * directly to this type.
     */
    public static RoleDefinitions parse(Node node) throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(node,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(Node node, XmlOptions options)
        throws XmlException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(node,
          RoleDefinitions.type, options);
    }

    /**
     * Takes the XmlBeans streaming interface, which is why XMLStreamException can escape in
     * addition to XmlException.
     */
    public static RoleDefinitions parse(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(xis,
          RoleDefinitions.type, null);
    }

    public static RoleDefinitions parse(XMLInputStream xis,
        XmlOptions options) throws XmlException, XMLStreamException {
      return (RoleDefinitions) XmlBeans.getContextTypeLoader().parse(xis,
          RoleDefinitions.type, options);
    }

    /**
     * Does not build an instance: it returns a stream that wraps the given one and checks its
     * events against this type while the caller reads them, so errors appear during reading.
     */
    public static XMLInputStream newValidatingXMLInputStream(
        XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
          xis, RoleDefinitions.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(
        XMLInputStream xis, XmlOptions options) throws XmlException,
        XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
          xis, RoleDefinitions.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * Resolved once at interface initialisation: the Class for RoleDefinitions is loaded by name and
   * cached in RoleDefinitionsClasses, its class loader finds the compiled type system named by the
   * string, and resolveHandle selects this type from it; every Factory method depends on this
   * value.
   */
  public static final SchemaType type = (SchemaType) XmlBeans
      .typeSystemForClassLoader(
          (RoleDefinitionsClasses.roleDefinitionsClass == null ? RoleDefinitionsClasses.roleDefinitionsClass = RoleDefinitionsClasses
              .loadClass("com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions")
              : RoleDefinitionsClasses.roleDefinitionsClass)
              .getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905")
      .resolveHandle("roledefinitionse4e0type");

  /**
   * Gets array of all "roleDefinition" elements
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[] getRoleDefinitionArray();

  /**
   * Gets ith "roleDefinition" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition getRoleDefinitionArray(
      int i);

  /**
   * Returns number of "roleDefinition" element
   */
  int sizeOfRoleDefinitionArray();

  /**
   * Sets array of all "roleDefinition" element
   */
  void setRoleDefinitionArray(
      com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[] roleDefinitionArray);

  /**
   * Sets ith "roleDefinition" element
   */
  void setRoleDefinitionArray(
      int i,
      com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition roleDefinition);

  /**
   * Inserts and returns a new empty value (as xml) as the ith
   * "roleDefinition" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition insertNewRoleDefinition(
      int i);

  /**
   * Appends and returns a new empty value (as xml) as the last
   * "roleDefinition" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition addNewRoleDefinition();

  /**
   * Removes the ith "roleDefinition" element
   */
  void removeRoleDefinition(int i);
}
