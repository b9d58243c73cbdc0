/*
 * Holds a principal category value as a string enumeration; both constructors only forward the
 * schema type to the base class, and the public one passes false.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment.impl;

import com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class PrincipalCategoryImpl extends JavaStringEnumerationHolderEx
	implements PrincipalCategory
{
	public PrincipalCategoryImpl(SchemaType schematype)
	{
		super(schematype, false);
	}

	protected PrincipalCategoryImpl(SchemaType schematype, boolean flag)
	{
		super(schematype, flag);
	}
}
