package com.hp.systinet.soa.x2008.x04.security.defaultAcl.impl;

import com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML principalCategory value.
 *
 * This is an atomic type holding a string enumeration.
 */
public class PrincipalCategoryTypeImpl extends JavaStringEnumerationHolderEx implements PrincipalCategoryType {
    /**
     * Constructor
     *
     * @param sType Schema type.
     */
    public PrincipalCategoryTypeImpl(SchemaType sType) {
        // The public constructor always passes false to the superclass. Only subclasses, through
        // the protected constructor, can pass true.
        super(sType, false);
    }

    /**
     * Constructor
     *
     * @param sType Schema type.
     * @param b flag passed to the superclass constructor
     */
    protected PrincipalCategoryTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
