/*
 * Implements the role assignment element's four unqualified attributes (roleId, domain, name and
 * category) on top of the XmlBeans backing store. Each attribute has a plain getter and setter
 * that use Java String or enum values, and an x-prefixed pair that uses typed XmlBeans objects.
 * Every accessor holds the store's monitor and checks that the object is still attached before it
 * looks the attribute up by QName. Getters return null when an attribute is absent, and setters
 * create the attribute before writing it.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment.impl;

import com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RoleAssignmentImpl extends XmlComplexContentImpl
	implements RoleAssignment
{
	/**
	 * These QNames use an empty namespace URI, so they match attributes written without a prefix;
	 * they are set in the static block at the end.
	 */
	private static final QName ROLEID$0;
	private static final QName DOMAIN$2;
	private static final QName NAME$4;
	private static final QName CATEGORY$6;

	/**
	 * The schema type is supplied by the XmlBeans type loader when it creates the instance.
	 */
	public RoleAssignmentImpl(SchemaType schematype)
	{
		super(schematype);
	}

	public String getRoleId()
	{
		// All accessors lock the same monitor(), so a lookup and the read or write that follows it
		// cannot interleave with other changes to the store.
		synchronized(monitor())
		{
			// Fails when this object no longer belongs to a live store, for example after its
			// element has been removed.
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(ROLEID$0);
			// A missing roleId attribute yields null.
			if(simplevalue == null)
				return null;
			else
				return simplevalue.getStringValue();
		}
	}

	/**
	 * Returns the typed XmlString found for the attribute, or null when it is absent, without
	 * converting it to a Java string.
	 */
	public org.apache.xmlbeans.XmlString xgetRoleId()
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring = null;
			xmlstring = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROLEID$0);
			return xmlstring;
		}
	}

	public void setRoleId(String s)
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(ROLEID$0);
			// The attribute is created on first set, so calling setRoleId on an element without
			// roleId adds it; an existing attribute is overwritten.
			if(simplevalue == null)
				simplevalue = (SimpleValue)get_store().add_attribute_user(ROLEID$0);
			simplevalue.setStringValue(s);
		}
	}

	public void xsetRoleId(org.apache.xmlbeans.XmlString xmlstring)
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring1 = null;
			xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROLEID$0);
			if(xmlstring1 == null)
				xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ROLEID$0);
			// Copies the given XmlString's value into the found or newly created attribute.
			xmlstring1.set(xmlstring);
		}
	}

	/**
	 * The domain, name and category accessors below follow the same find, or find-then-add,
	 * pattern as roleId, each with its own QName.
	 */
	public String getDomain()
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(DOMAIN$2);
			if(simplevalue == null)
				return null;
			else
				return simplevalue.getStringValue();
		}
	}

	public org.apache.xmlbeans.XmlString xgetDomain()
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring = null;
			xmlstring = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DOMAIN$2);
			return xmlstring;
		}
	}

	public void setDomain(String s)
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(DOMAIN$2);
			if(simplevalue == null)
				simplevalue = (SimpleValue)get_store().add_attribute_user(DOMAIN$2);
			simplevalue.setStringValue(s);
		}
	}

	public void xsetDomain(org.apache.xmlbeans.XmlString xmlstring)
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring1 = null;
			xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DOMAIN$2);
			if(xmlstring1 == null)
				xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(DOMAIN$2);
			xmlstring1.set(xmlstring);
		}
	}

	public String getName()
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(NAME$4);
			if(simplevalue == null)
				return null;
			else
				return simplevalue.getStringValue();
		}
	}

	public org.apache.xmlbeans.XmlString xgetName()
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring = null;
			xmlstring = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$4);
			return xmlstring;
		}
	}

	public void setName(String s)
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(NAME$4);
			if(simplevalue == null)
				simplevalue = (SimpleValue)get_store().add_attribute_user(NAME$4);
			simplevalue.setStringValue(s);
		}
	}

	public void xsetName(org.apache.xmlbeans.XmlString xmlstring)
	{
		synchronized(monitor())
		{
			check_orphaned();
			org.apache.xmlbeans.XmlString xmlstring1 = null;
			xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$4);
			if(xmlstring1 == null)
				xmlstring1 = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$4);
			xmlstring1.set(xmlstring);
		}
	}

	/**
	 * getEnumValue maps the stored text to a PrincipalCategory.Enum constant; null means the
	 * attribute is absent.
	 */
	public PrincipalCategory.Enum getCategory()
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(CATEGORY$6);
			if(simplevalue == null)
				return null;
			else
				return (PrincipalCategory.Enum)simplevalue.getEnumValue();
		}
	}

	/**
	 * Returns the typed category holder without turning it into an enum constant, or null when the
	 * attribute is absent.
	 */
	public PrincipalCategory xgetCategory()
	{
		synchronized(monitor())
		{
			check_orphaned();
			PrincipalCategory principalcategory = null;
			principalcategory = (PrincipalCategory)get_store().find_attribute_user(CATEGORY$6);
			return principalcategory;
		}
	}

	public void setCategory(PrincipalCategory.Enum enum1)
	{
		synchronized(monitor())
		{
			check_orphaned();
			SimpleValue simplevalue = null;
			simplevalue = (SimpleValue)get_store().find_attribute_user(CATEGORY$6);
			if(simplevalue == null)
				simplevalue = (SimpleValue)get_store().add_attribute_user(CATEGORY$6);
			// Stores the enum constant as the attribute's value, creating the attribute first when
			// needed.
			simplevalue.setEnumValue(enum1);
		}
	}

	public void xsetCategory(PrincipalCategory principalcategory)
	{
		synchronized(monitor())
		{
			check_orphaned();
			PrincipalCategory principalcategory1 = null;
			principalcategory1 = (PrincipalCategory)get_store().find_attribute_user(CATEGORY$6);
			if(principalcategory1 == null)
				principalcategory1 = (PrincipalCategory)get_store().add_attribute_user(CATEGORY$6);
			// Copies the given category's value into the found or newly created attribute.
			principalcategory1.set(principalcategory);
		}
	}

	/**
	 * Runs once when the class loads, so the names are ready before any accessor uses them.
	 */
	static 
	{
		ROLEID$0 = new QName("", "roleId");
		DOMAIN$2 = new QName("", "domain");
		NAME$4 = new QName("", "name");
		CATEGORY$6 = new QName("", "category");
	}
}
