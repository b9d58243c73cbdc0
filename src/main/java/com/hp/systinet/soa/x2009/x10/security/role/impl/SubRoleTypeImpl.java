/*
 * XML Type:  SubRoleType
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.SubRoleType
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.impl;
/**
 * An XML SubRoleType(@http://soa.systinet.hp.com/2009/10/security/role).
 *
 * This is a complex type.
 */
public class SubRoleTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2009.x10.security.role.SubRoleType
{
    /**
     * Same explicit serialization version as the other generated classes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Hands the schema type to the base class; instances are the subRole elements held by
     * SubRolesImpl.
     */
    public SubRoleTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unqualified attribute name, so a subRoleId attribute placed in a namespace is not matched.
     */
    private static final javax.xml.namespace.QName SUBROLEID$0 = 
        new javax.xml.namespace.QName("", "subRoleId");
    
    
    /**
     * Gets the "subRoleId" attribute
     */
    public java.lang.String getSubRoleId()
    {
        // Locks the shared monitor and checks for detachment before reading, like every accessor
        // here.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Attribute lookup by name only; null when the attribute is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SUBROLEID$0);
            if (target == null)
            {
                // Null means absent, while subRoleId="" gives an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "subRoleId" attribute
     */
    public org.apache.xmlbeans.XmlString xgetSubRoleId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed attribute node, or null when absent; edits through it change the
            // document.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SUBROLEID$0);
            return target;
        }
    }
    
    /**
     * Sets the "subRoleId" attribute
     */
    public void setSubRoleId(java.lang.String subRoleId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The attribute is created on first write; later writes overwrite the same attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SUBROLEID$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SUBROLEID$0);
            }
            // Writes the text with no local check of the argument; any conversion happens inside
            // XmlBeans.
            target.setStringValue(subRoleId);
        }
    }
    
    /**
     * Sets (as xml) the "subRoleId" attribute
     */
    public void xsetSubRoleId(org.apache.xmlbeans.XmlString subRoleId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SUBROLEID$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SUBROLEID$0);
            }
            // Copies the given node's value into the stored attribute; the argument is not
            // attached to this tree.
            target.set(subRoleId);
        }
    }
}
