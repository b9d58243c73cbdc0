/*
 * XML Type:  ConditionType
 * Namespace: http://soa.systinet.hp.com/2008/04/security/defaultAcl
 * Java type: com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType
 *
 * Automatically generated - do not modify.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;
/**
 * An XML ConditionType(@http://soa.systinet.hp.com/2008/04/security/defaultAcl).
 *
 * This is a complex type.
 */
public class ConditionTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType
{
    /**
     * Fixed stream version; the class is serializable through its XMLBeans base class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Passes the schema type to the base class; the attribute data itself lives in the store that
     * get_store() returns.
     */
    public ConditionTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute names with an empty namespace URI, so the attributes appear unprefixed on the
     * element. Every accessor below finds, adds or removes its attribute by one of these four
     * QNames, so renaming one here changes the XML that is read and written.
     */
    private static final javax.xml.namespace.QName CATEGORY$0 = 
        new javax.xml.namespace.QName("", "category");
    private static final javax.xml.namespace.QName VALUE$2 = 
        new javax.xml.namespace.QName("", "value");
    private static final javax.xml.namespace.QName TAXURI$4 = 
        new javax.xml.namespace.QName("", "taxUri");
    private static final javax.xml.namespace.QName OPERATOR$6 = 
        new javax.xml.namespace.QName("", "operator");
    
    
    /**
     * Gets the "category" attribute
     */
    public com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.Enum getCategory()
    {
        // Each accessor holds the document's shared monitor so that reads and writes on the same
        // XML tree do not interleave. check_orphaned then throws if this object has been detached
        // from its document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user yields null when the attribute is absent, and that becomes a
            // null result rather than a default value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CATEGORY$0);
            if (target == null)
            {
                return null;
            }
            // getEnumValue turns the attribute text into its ConditionCategoryType.Enum singleton.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "category" attribute
     */
    public com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType xgetCategory()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType target = null;
            // Returns the live typed attribute node, or null if it is absent; changes made through
            // the node change the document.
            target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType)get_store().find_attribute_user(CATEGORY$0);
            return target;
        }
    }
    
    /**
     * True if has "category" attribute
     */
    public boolean isSetCategory()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests presence only: an attribute that is present with empty text still counts as
            // set.
            return get_store().find_attribute_user(CATEGORY$0) != null;
        }
    }
    
    /**
     * Sets the "category" attribute
     */
    public void setCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType.Enum category)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CATEGORY$0);
            // Creates the attribute on the first write, so the setter works whether or not it
            // already exists; a second call overwrites the same attribute instead of adding a
            // duplicate.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CATEGORY$0);
            }
            // setEnumValue writes the enum's string form as the attribute text.
            target.setEnumValue(category);
        }
    }
    
    /**
     * Sets (as xml) the "category" attribute
     */
    public void xsetCategory(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType category)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType target = null;
            target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType)get_store().find_attribute_user(CATEGORY$0);
            if (target == null)
            {
                target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType)get_store().add_attribute_user(CATEGORY$0);
            }
            // Copies the content of the given XML value into this attribute; the argument object
            // is not linked into the document.
            target.set(category);
        }
    }
    
    /**
     * Unsets the "category" attribute
     */
    public void unsetCategory()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getCategory returns null and isSetCategory returns false until a
            // setter adds the attribute again.
            get_store().remove_attribute(CATEGORY$0);
        }
    }
    
    /**
     * Gets the "value" attribute
     */
    public java.lang.String getValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VALUE$2);
            if (target == null)
            {
                return null;
            }
            // Returns the raw attribute text; unlike category and operator, value has no
            // enumeration restriction.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "value" attribute
     */
    public org.apache.xmlbeans.XmlString xgetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The typed view is a plain XmlString, because value has no narrower schema type.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VALUE$2);
            return target;
        }
    }
    
    /**
     * True if has "value" attribute
     */
    public boolean isSetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(VALUE$2) != null;
        }
    }
    
    /**
     * Sets the "value" attribute
     */
    public void setValue(java.lang.String value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VALUE$2);
            // Same find-or-add step as for category, so repeated calls keep a single value
            // attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VALUE$2);
            }
            target.setStringValue(value);
        }
    }
    
    /**
     * Sets (as xml) the "value" attribute
     */
    public void xsetValue(org.apache.xmlbeans.XmlString value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VALUE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VALUE$2);
            }
            // Copies the text of the given XmlString into the attribute.
            target.set(value);
        }
    }
    
    /**
     * Unsets the "value" attribute
     */
    public void unsetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Leaves the other three attributes untouched.
            get_store().remove_attribute(VALUE$2);
        }
    }
    
    /**
     * Gets the "taxUri" attribute
     */
    public java.lang.String getTaxUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TAXURI$4);
            if (target == null)
            {
                return null;
            }
            // taxUri follows the same string pattern as value: null when absent, raw text
            // otherwise.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taxUri" attribute
     */
    public org.apache.xmlbeans.XmlString xgetTaxUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TAXURI$4);
            return target;
        }
    }
    
    /**
     * True if has "taxUri" attribute
     */
    public boolean isSetTaxUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(TAXURI$4) != null;
        }
    }
    
    /**
     * Sets the "taxUri" attribute
     */
    public void setTaxUri(java.lang.String taxUri)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TAXURI$4);
            // Find-or-add again, so there is never more than one taxUri attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TAXURI$4);
            }
            target.setStringValue(taxUri);
        }
    }
    
    /**
     * Sets (as xml) the "taxUri" attribute
     */
    public void xsetTaxUri(org.apache.xmlbeans.XmlString taxUri)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TAXURI$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TAXURI$4);
            }
            target.set(taxUri);
        }
    }
    
    /**
     * Unsets the "taxUri" attribute
     */
    public void unsetTaxUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getTaxUri returns null.
            get_store().remove_attribute(TAXURI$4);
        }
    }
    
    /**
     * Gets the "operator" attribute
     */
    public com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.Enum getOperator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(OPERATOR$6);
            if (target == null)
            {
                return null;
            }
            // getEnumValue turns the text into a ConditionOperatorType.Enum singleton, mirroring
            // getCategory.
            return (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "operator" attribute
     */
    public com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType xgetOperator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType target = null;
            // Returns the live operator attribute node, or null if it is absent.
            target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType)get_store().find_attribute_user(OPERATOR$6);
            return target;
        }
    }
    
    /**
     * True if has "operator" attribute
     */
    public boolean isSetOperator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(OPERATOR$6) != null;
        }
    }
    
    /**
     * Sets the "operator" attribute
     */
    public void setOperator(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType.Enum operator)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(OPERATOR$6);
            // Adds the operator attribute only when it is missing, so repeated calls overwrite it.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(OPERATOR$6);
            }
            target.setEnumValue(operator);
        }
    }
    
    /**
     * Sets (as xml) the "operator" attribute
     */
    public void xsetOperator(com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType operator)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType target = null;
            target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType)get_store().find_attribute_user(OPERATOR$6);
            if (target == null)
            {
                target = (com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionOperatorType)get_store().add_attribute_user(OPERATOR$6);
            }
            // Copies the given operator value into the attribute.
            target.set(operator);
        }
    }
    
    /**
     * Unsets the "operator" attribute
     */
    public void unsetOperator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getOperator returns null and isSetOperator returns false.
            get_store().remove_attribute(OPERATOR$6);
        }
    }
}
