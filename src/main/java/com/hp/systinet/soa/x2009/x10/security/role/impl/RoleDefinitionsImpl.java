/*
 * XML Type:  RoleDefinitions
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.impl;
/**
 * An XML RoleDefinitions(@http://soa.systinet.hp.com/2009/10/security/role).
 *
 * This is a complex type.
 */
public class RoleDefinitionsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions
{
    private static final long serialVersionUID = 1L;
    
    public RoleDefinitionsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ROLEDEFINITION$0 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "roleDefinition");
    
    
    /**
     * Gets array of all "roleDefinition" elements
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[] getRoleDefinitionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(ROLEDEFINITION$0, targetList);
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[] result = new com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "roleDefinition" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition getRoleDefinitionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition target = null;
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition)get_store().find_element_user(ROLEDEFINITION$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "roleDefinition" element
     */
    public int sizeOfRoleDefinitionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ROLEDEFINITION$0);
        }
    }
    
    /**
     * Sets array of all "roleDefinition" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setRoleDefinitionArray(com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition[] roleDefinitionArray)
    {
        check_orphaned();
        arraySetterHelper(roleDefinitionArray, ROLEDEFINITION$0);
    }
    
    /**
     * Sets ith "roleDefinition" element
     */
    public void setRoleDefinitionArray(int i, com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition roleDefinition)
    {
        generatedSetterHelperImpl(roleDefinition, ROLEDEFINITION$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "roleDefinition" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition insertNewRoleDefinition(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition target = null;
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition)get_store().insert_element_user(ROLEDEFINITION$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "roleDefinition" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition addNewRoleDefinition()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition target = null;
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition)get_store().add_element_user(ROLEDEFINITION$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "roleDefinition" element
     */
    public void removeRoleDefinition(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(ROLEDEFINITION$0, i);
        }
    }
}
