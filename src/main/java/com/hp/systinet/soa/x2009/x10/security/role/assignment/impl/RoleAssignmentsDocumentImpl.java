/*
 * Implements the document wrapper whose root child is the roleAssignments element in the role
 * assignment namespace. The getter, setter and add method each lock the store's monitor and check
 * that the object is still attached before they touch that child.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment.impl;

import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignmentsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RoleAssignmentsDocumentImpl extends XmlComplexContentImpl
	implements RoleAssignmentsDocument
{
	/**
	 * Holds the namespace-qualified root element name, which the static block sets.
	 */
	private static final QName ROLEASSIGNMENTS$0;

	public RoleAssignmentsDocumentImpl(SchemaType schematype)
	{
		super(schematype);
	}

	public RoleAssignments getRoleAssignments()
	{
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignments roleassignments = null;
			// Index 0 selects the first matching child, and the lookup gives null when the
			// document has no root element yet.
			roleassignments = (RoleAssignments)get_store().find_element_user(ROLEASSIGNMENTS$0, 0);
			if(roleassignments == null)
				return null;
			else
				return roleassignments;
		}
	}

	public void setRoleAssignments(RoleAssignments roleassignments)
	{
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignments roleassignments1 = null;
			roleassignments1 = (RoleAssignments)get_store().find_element_user(ROLEASSIGNMENTS$0, 0);
			// A missing root element is created here, so setRoleAssignments works on a freshly
			// created, empty document.
			if(roleassignments1 == null)
				roleassignments1 = (RoleAssignments)get_store().add_element_user(ROLEASSIGNMENTS$0);
			roleassignments1.set(roleassignments);
		}
	}

	public RoleAssignments addNewRoleAssignments()
	{
		RoleAssignments roleassignments;
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignments roleassignments1 = null;
			// Adds without checking, so calling this on a document that already has a root element
			// gives it a second one.
			roleassignments1 = (RoleAssignments)get_store().add_element_user(ROLEASSIGNMENTS$0);
			roleassignments = roleassignments1;
		}
		return roleassignments;
	}

	static 
	{
		ROLEASSIGNMENTS$0 = new QName("http://soa.systinet.hp.com/2009/10/security/role/assignment", "roleAssignments");
	}
}
