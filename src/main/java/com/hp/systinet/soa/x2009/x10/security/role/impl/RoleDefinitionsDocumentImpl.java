/*
 * An XML document type.
 * Localname: roleDefinitions
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitionsDocument
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.impl;
/**
 * A document containing one roleDefinitions(@http://soa.systinet.hp.com/2009/10/security/role) element.
 *
 * This is a complex type.
 */
public class RoleDefinitionsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitionsDocument
{
    /**
     * Same explicit serialization version as the other generated classes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Passes the document's schema type to the base class; this object is the document node that
     * holds the roleDefinitions element.
     */
    public RoleDefinitionsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Only a root element in the role namespace with local name roleDefinitions matches this name.
     */
    private static final javax.xml.namespace.QName ROLEDEFINITIONS$0 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "roleDefinitions");
    
    
    /**
     * Gets the "roleDefinitions" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions getRoleDefinitions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions target = null;
            // Reads the root child at index 0; null when the document has no such element yet.
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions)get_store().find_element_user(ROLEDEFINITIONS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "roleDefinitions" element
     */
    public void setRoleDefinitions(com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions roleDefinitions)
    {
        // Singleton helper finds or adds the root element at index 0 and puts the given
        // RoleDefinitions content into it.
        generatedSetterHelperImpl(roleDefinitions, ROLEDEFINITIONS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "roleDefinitions" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions addNewRoleDefinitions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions target = null;
            // Appends a new empty root each time; on a document that already has one,
            // getRoleDefinitions still returns the first.
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions)get_store().add_element_user(ROLEDEFINITIONS$0);
            return target;
        }
    }
}
