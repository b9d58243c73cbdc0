/*
 * Binds one defaultAce XML element to Java through the XMLBeans store: a repeating namespaced
 * condition child element plus six unqualified attributes, two of which (principalCategory and
 * action) hold schema enumerations. Every accessor takes the monitor() lock, calls
 * check_orphaned(), and then reads or writes the store by one of the QName constants. Attribute
 * getters return null when the attribute is absent, and setters create the attribute on first use
 * before overwriting it. Indexed element accessors throw IndexOutOfBoundsException when no element
 * exists at that position. Of the attributes, only id and roleDomainId have isSet and unset
 * methods.
 */
package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;

import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML defaultAce(@http://soa.systinet.hp.com/2008/04/security/defaultAcl).
 *
 * This is a complex type.
 */
public class DefaultAceTypeImpl extends XmlComplexContentImpl implements DefaultAceType {
    /**
     * The condition child element is qualified with the defaultAcl namespace, so lookups must use
     * this exact namespace and local name to match it.
     */
    private static final QName CONDITION_QNAME = new QName("http://soa.systinet.hp.com/2008/04/security/defaultAcl", "condition");
    /**
     * The attribute QNames below use the empty namespace, so they match unqualified attributes
     * only; a prefixed attribute with the same local name would not be found.
     */
    private static final QName ID_QNAME = new QName("", "id");
    private static final QName PRINCIPALNAME_QNAME = new QName("", "principalName");
    private static final QName PRINCIPALCATEGORY_QNAME = new QName("", "principalCategory");
    private static final QName ROLEDOMAINID_QNAME = new QName("", "roleDomainId");
    private static final QName DEFAULTACEDOMAINID_QNAME = new QName("", "defaultAceDomainId");
    private static final QName ACTION_QNAME = new QName("", "action");

    /**
     * Creates an instance of the given schema type.
     *
     * @param sType Schema type.
     */
    public DefaultAceTypeImpl(SchemaType sType) {
        // The schema type is passed through unchanged to the XMLBeans base class; this constructor
        // sets no state of its own.
        super(sType);
    }

    //~ Element methods

    /**
     * Gets array of all "condition" elements
     */
    public ConditionType[] getConditionArray() {
        // The same monitor() lock guards every accessor here, so a read and a concurrent write
        // through this object cannot interleave inside one call.
        synchronized(monitor()) {
            // Runs before any store access so that a call on an object no longer attached to its
            // store fails here rather than reading stale data.
            check_orphaned();
            List targetList = new ArrayList();
            // The list is filled in document order; with no condition children it stays empty and
            // the method returns a zero-length array, not null.
            get_store().find_all_element_users(CONDITION_QNAME, targetList);
            ConditionType[] result = new ConditionType[targetList.size()];
            // The array is built fresh on each call, so assigning into its slots does not add,
            // remove or reorder elements in the document; use the setters for that.
            targetList.toArray(result);

            return result;
        }
    }

    /**
     * Gets ith "condition" element
     */
    public ConditionType getConditionArray(int i) {
        synchronized(monitor()) {
            check_orphaned();
            ConditionType target = null;
            // The store returns null when i is at or past the end, for example i = 2 when there
            // are two conditions, and that null is turned into the exception below.
            target = (ConditionType)get_store().find_element_user(CONDITION_QNAME, i);

            if(target == null) {
                throw new IndexOutOfBoundsException();
            }

            return target;
        }
    }

    /**
     * Returns number of "condition" element
     */
    public int sizeOfConditionArray() {
        synchronized(monitor()) {
            check_orphaned();

            // Counts only elements matching CONDITION_QNAME, so the valid indexes for the indexed
            // accessors are 0 through this value minus one.
            return get_store().count_elements(CONDITION_QNAME);
        }
    }

    /**
     * Sets array of all "condition" element WARNING: This method is not
     * atomic.
     */
    public void setConditionArray(ConditionType[] conditionArray) {
        synchronized(monitor()) {
            check_orphaned();
            // Replaces the whole condition sequence in one delegated call; to change a single
            // position, use the indexed setter, which leaves the other elements alone.
            arraySetterHelper(conditionArray, CONDITION_QNAME);
        }
    }

    /**
     * Sets ith "condition" element
     */
    public void setConditionArray(int i, ConditionType condition) {
        synchronized(monitor()) {
            check_orphaned();

            ConditionType target = null;
            target = (ConditionType)get_store().find_element_user(CONDITION_QNAME, i);

            // Unlike insertNewCondition, this setter never grows the sequence, so i must already
            // name an existing element.
            if(target == null) {
                throw new IndexOutOfBoundsException();
            }

            // Overwrites the content of the element already at position i with that of condition,
            // so the element count and the positions of the others stay the same.
            target.set(condition);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "condition"
     * element
     */
    public ConditionType insertNewCondition(int i) {
        synchronized(monitor()) {
            check_orphaned();

            ConditionType target = null;
            // Inserting at i moves the element previously at i and all later ones up by one; with
            // two conditions, inserting at 0 leaves the old ones at 1 and 2. The returned element
            // is empty and is meant to be filled in by the caller.
            target = (ConditionType)get_store().insert_element_user(CONDITION_QNAME, i);

            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "condition"
     * element
     */
    public ConditionType addNewCondition() {
        synchronized(monitor()) {
            check_orphaned();

            ConditionType target = null;
            // Appends after the last existing condition, so the new element's index equals the
            // count before the call.
            target = (ConditionType)get_store().add_element_user(CONDITION_QNAME);

            return target;
        }
    }

    /**
     * Removes ith "condition" element
     */
    public void removeCondition(int i) {
        synchronized(monitor()) {
            check_orphaned();
            // Removing position i moves every later condition down by one index, so loops that
            // remove several elements should go from the highest index to the lowest.
            get_store().remove_element(CONDITION_QNAME, i);
        }
    }

    //~ Attribute methods

    /**
     * Gets the "id" attribute
     */
    public String getId() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ID_QNAME);

            // An absent attribute yields null rather than an empty string, so callers can tell a
            // missing id from one set to "".
            if(target == null) {
                return null;
            }

            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "id" attribute
     */
    public XmlString xgetId() {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            // Returns null when the attribute is absent; the typed XmlString gives access to the
            // schema-level value instead of a plain Java string.
            target = (XmlString)get_store().find_attribute_user(ID_QNAME);

            return target;
        }
    }

    /**
     * True if has "id" attribute
     */
    public boolean isSetId() {
        synchronized(monitor()) {
            check_orphaned();

            // Tests presence only; an attribute present with an empty value still counts as set.
            return get_store().find_attribute_user(ID_QNAME) != null;
        }
    }

    /**
     * Sets the "id" attribute
     */
    public void setId(String id) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ID_QNAME);

            // Attributes are created only on first write, so a getter called before any setter
            // sees null instead of a default.
            if(target == null) {
                target = (SimpleValue)get_store().add_attribute_user(ID_QNAME);
            }

            target.setStringValue(id);
        }
    }

    /**
     * Sets (as xml) the "id" attribute
     */
    public void xsetId(XmlString id) {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ID_QNAME);

            if(target == null) {
                target = (XmlString)get_store().add_attribute_user(ID_QNAME);
            }

            // Reuses the existing attribute node if there is one, so repeated xsetId calls never
            // produce a duplicate id attribute.
            target.set(id);
        }
    }

    /**
     * Unsets the "id" attribute
     */
    public void unsetId() {
        synchronized(monitor()) {
            check_orphaned();
            // After removal, getId and xgetId return null and isSetId returns false until a setter
            // adds the attribute again.
            get_store().remove_attribute(ID_QNAME);
        }
    }

    /**
     * Gets the "principalName" attribute
     */
    public String getPrincipalName() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            // Follows the same lookup and null-when-absent rule as getId; principalName has no
            // isSet or unset method, so presence is checked by comparing this result with null.
            target = (SimpleValue)get_store().find_attribute_user(PRINCIPALNAME_QNAME);

            if(target == null) {
                return null;
            }

            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "principalName" attribute
     */
    public XmlString xgetPrincipalName() {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(PRINCIPALNAME_QNAME);

            return target;
        }
    }

    /**
     * Sets the "principalName" attribute
     */
    public void setPrincipalName(String principalName) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PRINCIPALNAME_QNAME);

            if(target == null) {
                // The first call creates the principalName attribute, and later calls overwrite
                // the same node.
                target = (SimpleValue)get_store().add_attribute_user(PRINCIPALNAME_QNAME);
            }

            target.setStringValue(principalName);
        }
    }

    /**
     * Sets (as xml) the "principalName" attribute
     */
    public void xsetPrincipalName(XmlString principalName) {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(PRINCIPALNAME_QNAME);

            if(target == null) {
                target = (XmlString)get_store().add_attribute_user(PRINCIPALNAME_QNAME);
            }

            target.set(principalName);
        }
    }

    /**
     * Gets the "principalCategory" attribute
     */
    public PrincipalCategoryType.Enum getPrincipalCategory() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PRINCIPALCATEGORY_QNAME);

            if(target == null) {
                return null;
            }

            // Returns the enumeration constant that matches the stored text, so callers compare
            // with the constants on PrincipalCategoryType.Enum rather than with strings.
            return (PrincipalCategoryType.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "principalCategory" attribute
     */
    public PrincipalCategoryType xgetPrincipalCategory() {
        synchronized(monitor()) {
            check_orphaned();

            PrincipalCategoryType target = null;
            // The store hands back the attribute as the schema-typed PrincipalCategoryType, which
            // is what makes this cast valid; the result is null when the attribute is absent.
            target = (PrincipalCategoryType)get_store().find_attribute_user(PRINCIPALCATEGORY_QNAME);

            return target;
        }
    }

    /**
     * Sets the "principalCategory" attribute
     */
    public void setPrincipalCategory(PrincipalCategoryType.Enum principalCategory) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PRINCIPALCATEGORY_QNAME);

            if(target == null) {
                target = (SimpleValue)get_store().add_attribute_user(PRINCIPALCATEGORY_QNAME);
            }

            // Stores the enumeration constant through setEnumValue, so the written text is the
            // constant's string form from the schema enumeration.
            target.setEnumValue(principalCategory);
        }
    }

    /**
     * Sets (as xml) the "principalCategory" attribute
     */
    public void xsetPrincipalCategory(PrincipalCategoryType principalCategory) {
        synchronized(monitor()) {
            check_orphaned();

            PrincipalCategoryType target = null;
            target = (PrincipalCategoryType)get_store().find_attribute_user(PRINCIPALCATEGORY_QNAME);

            if(target == null) {
                // A newly added attribute already has the PrincipalCategoryType schema type, so
                // the cast holds on both the find path and the add path.
                target = (PrincipalCategoryType)get_store().add_attribute_user(PRINCIPALCATEGORY_QNAME);
            }

            target.set(principalCategory);
        }
    }

    /**
     * Gets the "roleDomainId" attribute
     */
    public String getRoleDomainId() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ROLEDOMAINID_QNAME);

            if(target == null) {
                return null;
            }

            // An absent roleDomainId gives null, and isSetRoleDomainId reports the same condition
            // as a boolean.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "roleDomainId" attribute
     */
    public XmlString xgetRoleDomainId() {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ROLEDOMAINID_QNAME);

            return target;
        }
    }

    /**
     * True if has "roleDomainId" attribute
     */
    public boolean isSetRoleDomainId() {
        synchronized(monitor()) {
            check_orphaned();

            // Same presence test as isSetId, applied to the unqualified roleDomainId attribute.
            return get_store().find_attribute_user(ROLEDOMAINID_QNAME) != null;
        }
    }

    /**
     * Sets the "roleDomainId" attribute
     */
    public void setRoleDomainId(String roleDomainId) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ROLEDOMAINID_QNAME);

            if(target == null) {
                target = (SimpleValue)get_store().add_attribute_user(ROLEDOMAINID_QNAME);
            }

            target.setStringValue(roleDomainId);
        }
    }

    /**
     * Sets (as xml) the "roleDomainId" attribute
     */
    public void xsetRoleDomainId(XmlString roleDomainId) {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ROLEDOMAINID_QNAME);

            if(target == null) {
                target = (XmlString)get_store().add_attribute_user(ROLEDOMAINID_QNAME);
            }

            target.set(roleDomainId);
        }
    }

    /**
     * Unsets the "roleDomainId" attribute
     */
    public void unsetRoleDomainId() {
        synchronized(monitor()) {
            check_orphaned();
            // After removal, both getRoleDomainId and xgetRoleDomainId return null.
            get_store().remove_attribute(ROLEDOMAINID_QNAME);
        }
    }

    /**
     * Gets the "defaultAceDomainId" attribute
     */
    public String getDefaultAceDomainId() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DEFAULTACEDOMAINID_QNAME);

            if(target == null) {
                return null;
            }

            // Same lookup pattern as getId; defaultAceDomainId has no unset method, so once
            // written it can only be overwritten through the setters here.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "defaultAceDomainId" attribute
     */
    public XmlString xgetDefaultAceDomainId() {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(DEFAULTACEDOMAINID_QNAME);

            return target;
        }
    }

    /**
     * Sets the "defaultAceDomainId" attribute
     */
    public void setDefaultAceDomainId(String defaultAceDomainId) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DEFAULTACEDOMAINID_QNAME);

            if(target == null) {
                target = (SimpleValue)get_store().add_attribute_user(DEFAULTACEDOMAINID_QNAME);
            }

            target.setStringValue(defaultAceDomainId);
        }
    }

    /**
     * Sets (as xml) the "defaultAceDomainId" attribute
     */
    public void xsetDefaultAceDomainId(XmlString defaultAceDomainId) {
        synchronized(monitor()) {
            check_orphaned();

            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(DEFAULTACEDOMAINID_QNAME);

            if(target == null) {
                target = (XmlString)get_store().add_attribute_user(DEFAULTACEDOMAINID_QNAME);
            }

            // Finds or creates the attribute and then copies the typed value into it, so the first
            // and later calls end with one defaultAceDomainId attribute.
            target.set(defaultAceDomainId);
        }
    }

    /**
     * Gets the "action" attribute
     */
    public ActionType.Enum getAction() {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ACTION_QNAME);

            if(target == null) {
                return null;
            }

            // The action attribute is an enumeration like principalCategory; absence returns null
            // rather than a default constant.
            return (ActionType.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "action" attribute
     */
    public ActionType xgetAction() {
        synchronized(monitor()) {
            check_orphaned();

            ActionType target = null;
            // Returns the schema-typed ActionType view of the attribute, or null when it is
            // absent.
            target = (ActionType)get_store().find_attribute_user(ACTION_QNAME);

            return target;
        }
    }

    /**
     * Sets the "action" attribute
     */
    public void setAction(ActionType.Enum action) {
        synchronized(monitor()) {
            check_orphaned();

            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ACTION_QNAME);

            if(target == null) {
                target = (SimpleValue)get_store().add_attribute_user(ACTION_QNAME);
            }

            // Creates the action attribute if needed, then writes the constant's string form
            // through setEnumValue.
            target.setEnumValue(action);
        }
    }

    /**
     * Sets (as xml) the "action" attribute
     */
    public void xsetAction(ActionType action) {
        synchronized(monitor()) {
            check_orphaned();

            ActionType target = null;
            target = (ActionType)get_store().find_attribute_user(ACTION_QNAME);

            if(target == null) {
                target = (ActionType)get_store().add_attribute_user(ACTION_QNAME);
            }

            // Updates the existing or newly added action attribute in place, so the element never
            // carries two action attributes.
            target.set(action);
        }
    }
}
