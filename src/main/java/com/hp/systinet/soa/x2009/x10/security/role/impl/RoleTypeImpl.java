/*
 * XML Type:  RoleType
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.RoleType
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.impl;
/**
 * An XML RoleType(@http://soa.systinet.hp.com/2009/10/security/role).
 *
 * This is an atomic type that is a restriction of com.hp.systinet.soa.x2009.x10.security.role.RoleType.
 */
public class RoleTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.hp.systinet.soa.x2009.x10.security.role.RoleType
{
    private static final long serialVersionUID = 1L;
    
    public RoleTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected RoleTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
