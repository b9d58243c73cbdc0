/*
 * XML Type:  ConditionCategoryType
 * Namespace: http://soa.systinet.hp.com/2008/04/security/defaultAcl
 * Java type: com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;
/**
 * An XML ConditionCategoryType(@http://soa.systinet.hp.com/2008/04/security/defaultAcl).
 *
 * This is an atomic type that is a restriction of com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.
 */
public class ConditionCategoryTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType
{
    private static final long serialVersionUID = 1L;
    
    public ConditionCategoryTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected ConditionCategoryTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
