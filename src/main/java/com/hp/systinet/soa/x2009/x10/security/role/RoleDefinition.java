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
 * Typed view of one role definition. Values are read and written through the underlying XmlObject
 * rather than Java fields, and each instance is bound to the schema type held in the type field.
 */
public interface RoleDefinition extends XmlObject {
  /**
   * Factory for creating new instances of this type.
   */
  public static final class Factory {
    /**
     * Creates an empty instance with no name, roleId or subRoles set. Null options, here and
     * below, mean the library defaults.
     */
    public static RoleDefinition newInstance() {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .newInstance(RoleDefinition.type, null);
    }

    /**
     * Same as the no-argument form, but with caller-supplied options for this call.
     */
    public static RoleDefinition newInstance(XmlOptions options) {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .newInstance(RoleDefinition.type, options);
    }

    /**
     * The whole string is parsed, and malformed XML throws XmlException. Parsing does not check
     * the schema rules by itself, so call validate() on the result when those rules matter.
     */
    public static RoleDefinition parse(String xmlAsString) throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(String xmlAsString, XmlOptions options)
        throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, RoleDefinition.type, options);
    }

    /**
     * The file, URL, stream and reader forms also throw IOException when the source cannot be
     * read.
     */
    public static RoleDefinition parse(File file) throws XmlException,
        IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(file, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(File file, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(file, RoleDefinition.type, options);
    }

    /**
     * The URL is opened and read during this call, so access failures surface here as IOException.
     */
    public static RoleDefinition parse(java.net.URL u) throws XmlException,
        IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(u, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(java.net.URL u, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(u, RoleDefinition.type, options);
    }

    /**
     * Byte input lets the XML declaration choose the encoding.
     */
    public static RoleDefinition parse(InputStream is) throws XmlException,
        IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(is, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(is, RoleDefinition.type, options);
    }

    /**
     * The reader supplies characters that are already decoded, so an encoding in the XML
     * declaration does not change how the text is read.
     */
    public static RoleDefinition parse(Reader r) throws XmlException,
        IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(r, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(r, RoleDefinition.type, options);
    }

    /**
     * Reading starts from the reader's current position. Only XmlException is declared, because
     * the reader handles its own input.
     */
    public static RoleDefinition parse(XMLStreamReader sr) throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(sr, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(sr, RoleDefinition.type, options);
    }

    /**
     * Builds the instance from an existing DOM node instead of text.
     */
    public static RoleDefinition parse(Node node) throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(node, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(Node node, XmlOptions options)
        throws XmlException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(node, RoleDefinition.type, options);
    }

    /**
     * Uses the library's own stream API, so XMLStreamException takes the place of IOException.
     */
    public static RoleDefinition parse(XMLInputStream xis) throws XmlException,
        XMLStreamException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(xis, RoleDefinition.type, null);
    }

    public static RoleDefinition parse(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (RoleDefinition) XmlBeans.getContextTypeLoader()
          .parse(xis, RoleDefinition.type, options);
    }

    /**
     * Wraps the stream so that events read through the result are checked against
     * RoleDefinition.type.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
          .newValidatingXMLInputStream(xis, RoleDefinition.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(
        XMLInputStream xis, XmlOptions options) throws XmlException,
        XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          RoleDefinition.type, options);
    }

    /**
     * The holder has only static methods; the private constructor keeps it from being
     * instantiated.
     */
    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * Resolved once, when the interface is initialized. This interface's class loader locates the
   * named type system, and the handle picks this type within it. Every Factory method passes this
   * value, so it depends on this lookup succeeding. The null check caches the Class in
   * RoleDefinitionClasses so later lookups skip Class.forName.
   */
  public static final SchemaType type = (SchemaType) XmlBeans
      .typeSystemForClassLoader(
          (RoleDefinitionClasses.roleDefinitionClass == null ? RoleDefinitionClasses.roleDefinitionClass = RoleDefinitionClasses
              .loadClass("com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition")
              : RoleDefinitionClasses.roleDefinitionClass).getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905")
      .resolveHandle("roledefinition854ftype");

  /**
   * Gets the "name" value
   */
  java.lang.String getName();

  /**
   * Gets (as xml) the "name" value
   */
  org.apache.xmlbeans.XmlString xgetName();

  /**
   * Sets the "name" value
   */
  void setName(java.lang.String name);

  /**
   * Sets (as xml) the "name" value
   */
  void xsetName(org.apache.xmlbeans.XmlString name);

  /**
   * Gets the "description" value
   */
  java.lang.String getDescription();

  /**
   * Gets (as xml) the "description" value
   */
  org.apache.xmlbeans.XmlString xgetDescription();

  /**
   * Sets the "description" value
   */
  void setDescription(java.lang.String description);

  /**
   * Sets (as xml) the "description" value
   */
  void xsetDescription(org.apache.xmlbeans.XmlString description);

  /**
   * Gets the "license" value
   */
  java.lang.String getLicense();

  /**
   * Gets (as xml) the "license" value
   */
  org.apache.xmlbeans.XmlString xgetLicense();

  /**
   * Sets the "license" value
   */
  void setLicense(java.lang.String license);

  /**
   * Sets (as xml) the "license" value
   */
  void xsetLicense(org.apache.xmlbeans.XmlString license);

  /**
   * Gets the "subRoles" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles getSubRoles();

  /**
   * Sets the "subRoles" element
   */
  void setSubRoles(
      com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles subRoles);

  /**
   * Appends and returns a new empty "subRoles" element
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles addNewSubRoles();

  /**
   * Gets the "roleId" value
   */
  java.lang.String getRoleId();

  /**
   * Gets (as xml) the "roleId" value
   */
  org.apache.xmlbeans.XmlString xgetRoleId();

  /**
   * Sets the "roleId" value
   */
  void setRoleId(java.lang.String roleId);

  /**
   * Sets (as xml) the "roleId" value
   */
  void xsetRoleId(org.apache.xmlbeans.XmlString roleId);

  /**
   * Gets the "roleType" value
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleType.Enum getRoleType();

  /**
   * Gets (as xml) the "roleType" value
   */
  com.hp.systinet.soa.x2009.x10.security.role.RoleType xgetRoleType();

  /**
   * Sets the "roleType" value
   */
  void setRoleType(
      com.hp.systinet.soa.x2009.x10.security.role.RoleType.Enum roleType);

  /**
   * Sets (as xml) the "roleType" value
   */
  void xsetRoleType(
      com.hp.systinet.soa.x2009.x10.security.role.RoleType roleType);

  /**
   * Gets the "visible" value
   */
  boolean getVisible();

  /**
   * Gets (as xml) the "visible" value
   */
  org.apache.xmlbeans.XmlBoolean xgetVisible();

  /**
   * Sets the "visible" value
   */
  void setVisible(boolean visible);

  /**
   * Sets (as xml) the "visible" value
   */
  void xsetVisible(org.apache.xmlbeans.XmlBoolean visible);

  /**
   * The "subRoles" element.
   *
   * This is a complex type.
   */
  public interface SubRoles extends XmlObject {
    /**
     * Factory for creating new instances of this type.
     */
    public static final class Factory {
      /**
       * SubRoles offers creation only, not parsing. It lives inside a RoleDefinition and is
       * normally reached through getSubRoles or addNewSubRoles.
       */
      public static com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles newInstance() {
        return (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles) XmlBeans
            .getContextTypeLoader()
            .newInstance(
                com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles.type,
                null);
      }

      /**
       * Options variant of the above; null keeps the defaults.
       */
      public static com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles newInstance(
          XmlOptions options) {
        return (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles) XmlBeans
            .getContextTypeLoader()
            .newInstance(
                com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles.type,
                options);
      }

      /**
       * Static-only, like the outer Factory.
       */
      private Factory() {
      } // No instance of this class allowed
    }

    /**
     * Same lookup as RoleDefinition.type, but keyed by the nested binary name with '$', the form
     * Class.forName requires for a member interface.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
        .typeSystemForClassLoader(
            (RoleDefinitionClasses.roleDefinitionSubRolesClass == null ? RoleDefinitionClasses.roleDefinitionSubRolesClass = RoleDefinitionClasses
                .loadClass("com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition$SubRoles")
                : RoleDefinitionClasses.roleDefinitionSubRolesClass)
                .getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905")
        .resolveHandle("subroles9c08elemtype");

    /**
     * Gets array of all "subRole" elements
     */
    com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[] getSubRoleArray();

    /**
     * Gets ith "subRole" element
     */
    com.hp.systinet.soa.x2009.x10.security.role.SubRoleType getSubRoleArray(
        int i);

    /**
     * Returns number of "subRole" element
     */
    int sizeOfSubRoleArray();

    /**
     * Sets array of all "subRole" element
     */
    void setSubRoleArray(
        com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[] subRoleArray);

    /**
     * Sets ith "subRole" element
     */
    void setSubRoleArray(
        int i,
        com.hp.systinet.soa.x2009.x10.security.role.SubRoleType subRole);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "subRole"
     * element
     */
    com.hp.systinet.soa.x2009.x10.security.role.SubRoleType insertNewSubRole(
        int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "subRole"
     * element
     */
    com.hp.systinet.soa.x2009.x10.security.role.SubRoleType addNewSubRole();

    /**
     * Removes the ith "subRole" element
     */
    void removeSubRole(int i);
  }
}
