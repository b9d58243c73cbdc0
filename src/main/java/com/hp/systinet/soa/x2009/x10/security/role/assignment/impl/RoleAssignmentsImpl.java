/*
 * Implements the roleAssignments container as a list of roleAssignment child elements kept in the
 * backing store. Reads return an array, one item by position, or the count. Writes replace the
 * whole list, overwrite one item, insert or append a new empty item, or remove one by index. Each
 * method holds the store's monitor for its whole body and first checks that the object is still
 * attached.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment.impl;

import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RoleAssignmentsImpl extends XmlComplexContentImpl
	implements RoleAssignments
{
	/**
	 * Holds the namespace-qualified name of each list item, which the static block sets.
	 */
	private static final QName ROLEASSIGNMENT$0;

	public RoleAssignmentsImpl(SchemaType schematype)
	{
		super(schematype);
	}

	public RoleAssignment[] getRoleAssignmentArray()
	{
		synchronized(monitor())
		{
			check_orphaned();
			java.util.List list = new ArrayList();
			// Collects every matching child into the list and then copies them into an array of
			// the same size; an empty container gives a zero-length array.
			get_store().find_all_element_users(ROLEASSIGNMENT$0, list);
			RoleAssignment aroleassignment[] = new RoleAssignment[list.size()];
			list.toArray(aroleassignment);
			return aroleassignment;
		}
	}

	public RoleAssignment getRoleAssignmentArray(int i)
	{
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignment roleassignment = null;
			roleassignment = (RoleAssignment)get_store().find_element_user(ROLEASSIGNMENT$0, i);
			// A null lookup is reported as IndexOutOfBoundsException; for example, with two items,
			// index 2 finds nothing and throws.
			if(roleassignment == null)
				throw new IndexOutOfBoundsException();
			else
				return roleassignment;
		}
	}

	public int sizeOfRoleAssignmentArray()
	{
		synchronized(monitor())
		{
			check_orphaned();
			// The count is taken from the store each time and is not cached.
			return get_store().count_elements(ROLEASSIGNMENT$0);
		}
	}

	public void setRoleAssignmentArray(RoleAssignment aroleassignment[])
	{
		synchronized(monitor())
		{
			check_orphaned();
			// arraySetterHelper makes the roleAssignment children match the array, replacing the
			// existing ones.
			arraySetterHelper(aroleassignment, ROLEASSIGNMENT$0);
		}
	}

	public void setRoleAssignmentArray(int i, RoleAssignment roleassignment)
	{
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignment roleassignment1 = null;
			roleassignment1 = (RoleAssignment)get_store().find_element_user(ROLEASSIGNMENT$0, i);
			// Unlike the attribute setters, this never creates a missing item: the index must
			// already exist.
			if(roleassignment1 == null)
				throw new IndexOutOfBoundsException();
			else
				roleassignment1.set(roleassignment);
		}
	}

	public RoleAssignment insertNewRoleAssignment(int i)
	{
		RoleAssignment roleassignment;
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignment roleassignment1 = null;
			// Inserts a new empty item at position i and moves later items back; for example,
			// inserting at 0 in a list of three makes it the first item and raises the count to
			// four.
			roleassignment1 = (RoleAssignment)get_store().insert_element_user(ROLEASSIGNMENT$0, i);
			roleassignment = roleassignment1;
		}
		return roleassignment;
	}

	public RoleAssignment addNewRoleAssignment()
	{
		RoleAssignment roleassignment;
		synchronized(monitor())
		{
			check_orphaned();
			RoleAssignment roleassignment1 = null;
			// Always appends a new empty item after the last one and returns it for filling in.
			roleassignment1 = (RoleAssignment)get_store().add_element_user(ROLEASSIGNMENT$0);
			roleassignment = roleassignment1;
		}
		return roleassignment;
	}

	public void removeRoleAssignment(int i)
	{
		synchronized(monitor())
		{
			check_orphaned();
			// Removes the item at index i and closes the gap, so each later item's index drops by
			// one.
			get_store().remove_element(ROLEASSIGNMENT$0, i);
		}
	}

	static 
	{
		// Runs once when the class loads, before any method uses the name.
		ROLEASSIGNMENT$0 = new QName("http://soa.systinet.hp.com/2009/10/security/role/assignment", "roleAssignment");
	}
}
