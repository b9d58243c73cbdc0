package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;

import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one defaultAces(@http://soa.systinet.hp.com/2008/04/security/defaultAcl) element.
 *
 * This is a complex type.
 */
public class DefaultAcesDocumentImpl extends XmlComplexContentImpl implements DefaultAcesDocument {
    private static final QName DEFAULTACES_QNAME = new QName("http://soa.systinet.hp.com/2008/04/security/defaultAcl", "defaultAces");

    /**
     * Creates an instance of the given schema type.
     *
     * @param sType Schema type.
     */
    public DefaultAcesDocumentImpl(SchemaType sType) {
        super(sType);
    }

    //~ Element methods

    /**
     * Gets the "defaultAces" element
     */
    public DefaultAcesType getDefaultAces() {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAcesType target = null;
            // Only index 0 is read. Null means the document has no defaultAces element yet.
            target = (DefaultAcesType)get_store().find_element_user(DEFAULTACES_QNAME, 0);

            if(target == null) {
                return null;
            }

            return target;
        }
    }

    /**
     * Sets the "defaultAces" element
     */
    public void setDefaultAces(DefaultAcesType defaultAces) {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAcesType target = null;
            target = (DefaultAcesType)get_store().find_element_user(DEFAULTACES_QNAME, 0);

            if(target == null) {
                // The root is created only when missing, so repeated calls overwrite the same
                // element instead of adding a second.
                target = (DefaultAcesType)get_store().add_element_user(DEFAULTACES_QNAME);
            }

            target.set(defaultAces);
        }
    }

    /**
     * Appends and returns a new empty "defaultAces" element
     */
    public DefaultAcesType addNewDefaultAces() {
        synchronized(monitor()) {
            check_orphaned();

            DefaultAcesType target = null;
            // This appends without looking for an existing element. getDefaultAces and
            // setDefaultAces act only on the first one.
            target = (DefaultAcesType)get_store().add_element_user(DEFAULTACES_QNAME);

            return target;
        }
    }
}
