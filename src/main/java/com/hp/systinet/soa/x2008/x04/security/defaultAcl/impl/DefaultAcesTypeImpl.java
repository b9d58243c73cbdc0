package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;

import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML defaultAces(@http://soa.systinet.hp.com/2008/04/security/defaultAcl).
 *
 * This is a complex type.
 */
public class DefaultAcesTypeImpl extends XmlComplexContentImpl implements DefaultAcesType {
    private static final QName DEFAULTACE_QNAME = new QName("http://soa.systinet.hp.com/2008/04/security/defaultAcl", "defaultAce");

    /**
     * Creates an instance of the given schema type.
     *
     * @param sType Schema type.
     */
    public DefaultAcesTypeImpl(SchemaType sType) {
        super(sType);
    }

    //~ Element methods

    /**
     * Gets array of all "defaultAce" elements
     */
    public DefaultAceType[] getDefaultAceArray() {
        // Locks the document's shared monitor. check_orphaned rejects an object already removed
        // from its document.
        synchronized(monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(DEFAULTACE_QNAME, targetList);

            // The array is a snapshot. Later adds or removes do not change its length, while its
            // entries are the live entry objects.
            DefaultAceType[] result = new DefaultAceType[targetList.size()];
            targetList.toArray(result);

            return result;
        }
    }

    /**
     * Gets ith "defaultAce" element
     */
    public DefaultAceType getDefaultAceArray(int i) {
        synchronized(monitor()) {
            check_orphaned();
            DefaultAceType target = null;
            // A null from the store, for a negative index or one at or beyond the count, becomes
            // an IndexOutOfBoundsException. For example, index 2 with two entries.
            target = (DefaultAceType)get_store().find_element_user(DEFAULTACE_QNAME, i);

            if(target == null) {
                throw new IndexOutOfBoundsException();
            }

            return target;
        }
    }

    /**
     * Returns number of "defaultAce" element
     */
    public int sizeOfDefaultAceArray() {
        synchronized(monitor()) {
            check_orphaned();

            return get_store().count_elements(DEFAULTACE_QNAME);
        }
    }

    /**
     * Sets array of all "defaultAce" element WARNING: This method is not
     * atomic.
     */
    public void setDefaultAceArray(DefaultAceType[] defaultAceArray) {
        synchronized(monitor()) {
            check_orphaned();
            arraySetterHelper(defaultAceArray, DEFAULTACE_QNAME);
        }
    }

    /**
     * Sets ith "defaultAce" element
     */
    public void setDefaultAceArray(int i, DefaultAceType defaultAce) {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAceType target = null;
            target = (DefaultAceType)get_store().find_element_user(DEFAULTACE_QNAME, i);

            if(target == null) {
                throw new IndexOutOfBoundsException();
            }

            // The element at index i keeps its position, and its content is replaced with that of
            // the argument.
            target.set(defaultAce);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "defaultAce"
     * element
     */
    public DefaultAceType insertNewDefaultAce(int i) {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAceType target = null;
            // The entry at index i and those after it move up one position.
            target = (DefaultAceType)get_store().insert_element_user(DEFAULTACE_QNAME, i);

            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "defaultAce"
     * element
     */
    public DefaultAceType addNewDefaultAce() {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAceType target = null;
            target = (DefaultAceType)get_store().add_element_user(DEFAULTACE_QNAME);

            return target;
        }
    }

    /**
     * Removes ith "defaultAce" element
     */
    public void removeDefaultAce(int i) {
        synchronized(monitor()) {
            check_orphaned();
            // Later entries move down one index. When removing several, start from the highest
            // index.
            get_store().remove_element(DEFAULTACE_QNAME, i);
        }
    }
}
