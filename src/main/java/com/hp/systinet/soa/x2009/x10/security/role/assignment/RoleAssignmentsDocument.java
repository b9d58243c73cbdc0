/*
 * Declares the XmlBeans document type whose single child is a roleAssignments element, plus a
 * static Factory for creating and reading such documents. The type constant ties the interface to
 * its compiled schema type system: on first use it looks the interface's class up through
 * ClassLiterals and resolves a handle. Every Factory method passes that type to the context type
 * loader, so results come back typed as this document. Callers build a document with newInstance
 * and addNewRoleAssignments, or load one with a parse overload, and then read it with
 * getRoleAssignments.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface RoleAssignmentsDocument extends XmlObject
{
	// Resolved from the compiled schema type system reachable through this interface's class loader.
	SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader((ClassLiterals.classRoleAssignmentsDocument == null
			? (ClassLiterals.classRoleAssignmentsDocument = ClassLiterals.lookupClass("com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignmentsDocument"))
			: ClassLiterals.classRoleAssignmentsDocument)
			.getClassLoader(), "schemaorg_apache_xmlbeans.system.s86B3B609E4F2B1C0BFDC8CE7AEC43905").resolveHandle("roleassignments9832doctype");

	/**
	 * In RoleAssignmentsDocumentImpl this returns the first roleAssignments child, or null when
	 * the document has none yet.
	 */
	RoleAssignments getRoleAssignments();

	/**
	 * The implementation reuses an existing child, or creates one when none exists, and then
	 * copies the argument's content into it.
	 */
	void setRoleAssignments(RoleAssignments roleassignments);

	/**
	 * This adds a new, empty child on every call and does not check for an existing one, so a
	 * second call leaves two roleAssignments elements.
	 */
	RoleAssignments addNewRoleAssignments();

	/**
	 * Each pair of overloads differs only in passing null or the caller's XmlOptions to the
	 * loader, and each casts the result to this document type.
	 */
	public static final class Factory
	{
		/**
		 * Creates an empty document with no root element; call addNewRoleAssignments before
		 * reading content from it.
		 */
		public static RoleAssignmentsDocument newInstance()
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().newInstance(RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument newInstance(XmlOptions xmloptions)
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().newInstance(RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * The string is read as XML text, not as a file name; input that does not parse raises
		 * XmlException.
		 */
		public static RoleAssignmentsDocument parse(String s) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(s, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(String s, XmlOptions xmloptions) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(s, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Reads the file's XML content, and an error while reading it surfaces as IOException.
		 */
		public static RoleAssignmentsDocument parse(File file) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(file, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(File file, XmlOptions xmloptions) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(file, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Fetches and parses the content the URL points to, so a failure while fetching surfaces
		 * as IOException.
		 */
		public static RoleAssignmentsDocument parse(URL url) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(url, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(URL url, XmlOptions xmloptions) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(url, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Parses raw bytes from the stream; the caller keeps responsibility for the stream it
		 * passed in.
		 */
		public static RoleAssignmentsDocument parse(InputStream inputstream) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(inputstream, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(InputStream inputstream, XmlOptions xmloptions) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(inputstream, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Parses character data from the reader, so the caller decides the character decoding.
		 */
		public static RoleAssignmentsDocument parse(Reader reader) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(reader, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(Reader reader, XmlOptions xmloptions) throws XmlException, IOException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(reader, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Builds the document from a StAX reader, starting at the reader's current position.
		 */
		public static RoleAssignmentsDocument parse(XMLStreamReader xmlstreamreader) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Builds the document from an existing DOM node.
		 */
		public static RoleAssignmentsDocument parse(Node node) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(node, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(Node node, XmlOptions xmloptions) throws XmlException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(node, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Reads XmlBeans' own XMLInputStream type, and the stream's errors come out as
		 * XMLStreamException.
		 */
		public static RoleAssignmentsDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(xmlinputstream, RoleAssignmentsDocument.type, null);
		}

		public static RoleAssignmentsDocument parse(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException
		{
			return (RoleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse(xmlinputstream, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * Instead of building a document, this wraps the given stream so that events read through
		 * the wrapper are checked against this document type.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, RoleAssignmentsDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, RoleAssignmentsDocument.type, xmloptions);
		}

		/**
		 * A private constructor, so Factory is used only through its static methods.
		 */
		private Factory()
		{
		}
	}

}
