/*
 * XML Type:  RoleDefinition
 * Namespace: http://soa.systinet.hp.com/2009/10/security/role
 * Java type: com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2009.x10.security.role.impl;
/**
 * An XML RoleDefinition(@http://soa.systinet.hp.com/2009/10/security/role).
 *
 * This is a complex type.
 */
public class RoleDefinitionImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition
{
    /**
     * Pins the Java serialization version explicitly, so it is not derived from the class shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Hands the schema type to the XmlBeans base class, which keeps it as the type of this value;
     * the accessors below rely on the base class for store access and locking.
     */
    public RoleDefinitionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element names are qualified by the role namespace, so a lookup matches only elements
     * in that namespace; a "name" element with no namespace or another namespace is not found.
     */
    private static final javax.xml.namespace.QName NAME$0 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "name");
    private static final javax.xml.namespace.QName DESCRIPTION$2 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "description");
    private static final javax.xml.namespace.QName LICENSE$4 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "license");
    private static final javax.xml.namespace.QName SUBROLES$6 = 
        new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "subRoles");
    /**
     * Attribute names use the empty namespace, so only unqualified attributes such as roleId="..."
     * are matched, never prefixed ones.
     */
    private static final javax.xml.namespace.QName ROLEID$8 = 
        new javax.xml.namespace.QName("", "roleId");
    private static final javax.xml.namespace.QName ROLETYPE$10 = 
        new javax.xml.namespace.QName("", "roleType");
    private static final javax.xml.namespace.QName VISIBLE$12 = 
        new javax.xml.namespace.QName("", "visible");
    
    
    /**
     * Gets the "name" element
     */
    public java.lang.String getName()
    {
        // Each accessor in this class locks the object returned by monitor() before touching the
        // store, so the find-then-add steps in the setters cannot interleave with another accessor
        // holding the same monitor.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, for example after its
            // element was removed, instead of reading or writing state that no longer belongs to
            // any tree.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first "name" child; any further "name" children are never read
            // by this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
            // A missing element yields null, so null means absent; an empty name element gives an
            // empty string instead.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live typed node, or null when absent; edits made through the returned
            // object change this document directly.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create: the element is added only when none exists, so repeated calls
            // overwrite the text of the first "name" instead of appending more elements.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
            if (target == null)
            {
                // The new element starts empty and is filled on the next line, still under the
                // same lock.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$0);
            }
            // Nothing checks the argument here, so any conversion or rejection of the value
            // happens inside XmlBeans.
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NAME$0);
            }
            // set replaces the stored node's value with the argument's value; the argument object
            // itself is not attached to this document.
            target.set(name);
        }
    }
    
    /**
     * Gets the "description" element
     */
    public java.lang.String getDescription()
    {
        // Same lock, orphan check and index-0 lookup as the name accessors, keyed by
        // DESCRIPTION$2.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$2, 0);
            if (target == null)
            {
                // Callers that must tell an absent description from an empty one should test for
                // null before using the text.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "description" element
     */
    public org.apache.xmlbeans.XmlString xgetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when absent; this getter never adds the element, so creating it needs
            // setDescription or xsetDescription.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESCRIPTION$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "description" element
     */
    public void setDescription(java.lang.String description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Created only on first write; later writes replace the text of that same first
            // "description" element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESCRIPTION$2);
            }
            target.setStringValue(description);
        }
    }
    
    /**
     * Sets (as xml) the "description" element
     */
    public void xsetDescription(org.apache.xmlbeans.XmlString description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESCRIPTION$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DESCRIPTION$2);
            }
            // Copies the typed value in, as xsetName does; the caller's XmlString stays separate
            // from the tree.
            target.set(description);
        }
    }
    
    /**
     * Gets the "license" element
     */
    public java.lang.String getLicense()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same lookup at index 0, keyed by LICENSE$4; an absent license element gives null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LICENSE$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "license" element
     */
    public org.apache.xmlbeans.XmlString xgetLicense()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Exposes the schema-typed node, and null when the element is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(LICENSE$4, 0);
            return target;
        }
    }
    
    /**
     * Sets the "license" element
     */
    public void setLicense(java.lang.String license)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps at most the first "license" element as the one written; no
            // second element is ever added here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LICENSE$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LICENSE$4);
            }
            target.setStringValue(license);
        }
    }
    
    /**
     * Sets (as xml) the "license" element
     */
    public void xsetLicense(org.apache.xmlbeans.XmlString license)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(LICENSE$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(LICENSE$4);
            }
            // Value copy into the stored node, as in the other xset methods.
            target.set(license);
        }
    }
    
    /**
     * Gets the "subRoles" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles getSubRoles()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles target = null;
            // The child is a complex SubRoles object returned live, so sub-role edits made through
            // it change this definition directly.
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles)get_store().find_element_user(SUBROLES$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "subRoles" element
     */
    public void setSubRoles(com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles subRoles)
    {
        // Has no synchronized block of its own; the base-class helper does the find-or-add at
        // index 0 for the singleton kind and puts the given object's content into that slot.
        generatedSetterHelperImpl(subRoles, SUBROLES$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "subRoles" element
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles addNewSubRoles()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles target = null;
            // Always appends a new subRoles element, even when one exists; in that case
            // getSubRoles still returns the first one, not this new one.
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles)get_store().add_element_user(SUBROLES$6);
            return target;
        }
    }
    
    /**
     * Gets the "roleId" attribute
     */
    public java.lang.String getRoleId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Attributes are looked up by name alone, with no index, because an XML element can
            // carry at most one attribute of a given name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROLEID$8);
            if (target == null)
            {
                // Absent attribute gives null, which is distinct from roleId="" returning an empty
                // string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "roleId" attribute
     */
    public org.apache.xmlbeans.XmlString xgetRoleId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live typed attribute node, or null when the attribute is missing.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROLEID$8);
            return target;
        }
    }
    
    /**
     * Sets the "roleId" attribute
     */
    public void setRoleId(java.lang.String roleId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The attribute is created on first write; later writes overwrite its value in place.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROLEID$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ROLEID$8);
            }
            target.setStringValue(roleId);
        }
    }
    
    /**
     * Sets (as xml) the "roleId" attribute
     */
    public void xsetRoleId(org.apache.xmlbeans.XmlString roleId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-create step as setRoleId, but on the typed XmlString view.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROLEID$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ROLEID$8);
            }
            target.set(roleId);
        }
    }
    
    /**
     * Gets the "roleType" attribute
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleType.Enum getRoleType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same attribute lookup, keyed by ROLETYPE$10; null is returned before any enum
            // conversion is tried.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROLETYPE$10);
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the attribute text to an enum constant; the cast relies on the
            // attribute's schema type being RoleType, as xgetRoleType also assumes.
            return (com.hp.systinet.soa.x2009.x10.security.role.RoleType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "roleType" attribute
     */
    public com.hp.systinet.soa.x2009.x10.security.role.RoleType xgetRoleType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleType target = null;
            // Returns the RoleType node, which RoleTypeImpl holds as a string enumeration, or null
            // when absent.
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleType)get_store().find_attribute_user(ROLETYPE$10);
            return target;
        }
    }
    
    /**
     * Sets the "roleType" attribute
     */
    public void setRoleType(com.hp.systinet.soa.x2009.x10.security.role.RoleType.Enum roleType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROLETYPE$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ROLETYPE$10);
            }
            // Writes the enum constant's string form into the attribute, adding the attribute
            // first if needed.
            target.setEnumValue(roleType);
        }
    }
    
    /**
     * Sets (as xml) the "roleType" attribute
     */
    public void xsetRoleType(com.hp.systinet.soa.x2009.x10.security.role.RoleType roleType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2009.x10.security.role.RoleType target = null;
            target = (com.hp.systinet.soa.x2009.x10.security.role.RoleType)get_store().find_attribute_user(ROLETYPE$10);
            if (target == null)
            {
                target = (com.hp.systinet.soa.x2009.x10.security.role.RoleType)get_store().add_attribute_user(ROLETYPE$10);
            }
            // Copies the value of the given RoleType node into the stored attribute.
            target.set(roleType);
        }
    }
    
    /**
     * Gets the "visible" attribute
     */
    public boolean getVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VISIBLE$12);
            if (target == null)
            {
                // An absent attribute reads as false, so false can mean visible="false" or no
                // attribute at all; xgetVisible returns null in the second case and tells them
                // apart.
                return false;
            }
            // Parses the stored text as an xs:boolean, so both "true" and "1" give true.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "visible" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetVisible()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Null here is the only way to detect that the visible attribute is missing.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(VISIBLE$12);
            return target;
        }
    }
    
    /**
     * Sets the "visible" attribute
     */
    public void setVisible(boolean visible)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VISIBLE$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VISIBLE$12);
            }
            // Once written, the attribute exists, so getVisible no longer falls back to false for
            // absence.
            target.setBooleanValue(visible);
        }
    }
    
    /**
     * Sets (as xml) the "visible" attribute
     */
    public void xsetVisible(org.apache.xmlbeans.XmlBoolean visible)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(VISIBLE$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(VISIBLE$12);
            }
            // Typed counterpart of setVisible; copies the argument's value into the attribute.
            target.set(visible);
        }
    }
    /**
     * An XML subRoles(@http://soa.systinet.hp.com/2009/10/security/role).
     *
     * This is a complex type.
     */
    public static class SubRolesImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition.SubRoles
    {
        /**
         * Same explicit serialization version as the outer class.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Instances of this nested type are the live "subRoles" children returned by getSubRoles
         * and addNewSubRoles.
         */
        public SubRolesImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The repeated child name; every array accessor in this class addresses the subRole
         * children through it.
         */
        private static final javax.xml.namespace.QName SUBROLE$0 = 
            new javax.xml.namespace.QName("http://soa.systinet.hp.com/2009/10/security/role", "subRole");
        
        
        /**
         * Gets array of all "subRole" elements
         */
        public com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[] getSubRoleArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects all matching children into a fresh list, then copies them into a new
                // array sized to match; with no children the result is a zero-length array, never
                // null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(SUBROLE$0, targetList);
                com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[] result = new com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[targetList.size()];
                // The array is new for each call, but its elements are the live nodes, so edits
                // through them change the document, while adding or removing children later does
                // not change this array.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "subRole" element
         */
        public com.hp.systinet.soa.x2009.x10.security.role.SubRoleType getSubRoleArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.hp.systinet.soa.x2009.x10.security.role.SubRoleType target = null;
                // find_element_user returns null past the last child, turned into
                // IndexOutOfBoundsException below; with two subRole children, i = 2 throws while 0
                // and 1 succeed.
                target = (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType)get_store().find_element_user(SUBROLE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "subRole" element
         */
        public int sizeOfSubRoleArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only subRole children of this node; use it to bound loops over
                // getSubRoleArray(int).
                return get_store().count_elements(SUBROLE$0);
            }
        }
        
        /**
         * Sets array of all "subRole" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setSubRoleArray(com.hp.systinet.soa.x2009.x10.security.role.SubRoleType[] subRoleArray)
        {
            // Checks for detachment first, then hands the whole replacement to arraySetterHelper,
            // which makes the subRole children match the given array in count and order.
            check_orphaned();
            arraySetterHelper(subRoleArray, SUBROLE$0);
        }
        
        /**
         * Sets ith "subRole" element
         */
        public void setSubRoleArray(int i, com.hp.systinet.soa.x2009.x10.security.role.SubRoleType subRole)
        {
            // The array-item kind addresses an existing child at index i, unlike the singleton
            // kind used for subRoles, so i should be below sizeOfSubRoleArray().
            generatedSetterHelperImpl(subRole, SUBROLE$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "subRole" element
         */
        public com.hp.systinet.soa.x2009.x10.security.role.SubRoleType insertNewSubRole(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.hp.systinet.soa.x2009.x10.security.role.SubRoleType target = null;
                // Inserts before the current ith child: with three children, i = 1 makes the new
                // one index 1 and shifts the old 1 and 2 to 2 and 3.
                target = (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType)get_store().insert_element_user(SUBROLE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "subRole" element
         */
        public com.hp.systinet.soa.x2009.x10.security.role.SubRoleType addNewSubRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.hp.systinet.soa.x2009.x10.security.role.SubRoleType target = null;
                // Appends after the last subRole, so its index equals the count taken just before
                // the call.
                target = (com.hp.systinet.soa.x2009.x10.security.role.SubRoleType)get_store().add_element_user(SUBROLE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "subRole" element
         */
        public void removeSubRole(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later children shift down by one: with children 0, 1 and 2, removing 0 makes the
                // old 1 the new 0, so removing by ascending index in a loop skips elements.
                get_store().remove_element(SUBROLE$0, i);
            }
        }
    }
}
