package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * A user, group or role, identified by its category and name.
 * 
 * The category is always one of the constants {@link PrincipalCategory#USER},
 * {@link PrincipalCategory#GROUP} and {@link PrincipalCategory#ROLE}: an equal instance (e.g. one
 * loaded from the database) is replaced by the constant, so categories of principals may be
 * compared with ==.
 */
public class Principal implements Serializable {

    private static final long serialVersionUID = -3317645028372740154L;

    private final PrincipalCategory principalCategory;

    private final String principalName;

    public Principal(PrincipalCategory category, String name) {
        Validate.notNull(category);
        this.principalCategory = normalize(category);
        this.principalName = name;
    }

    public static Principal getUserPrincipal(String name) {
        return new Principal(PrincipalCategory.USER, name);
    }

    public static Principal getGroupPrincipal(String name) {
        return new Principal(PrincipalCategory.GROUP, name);
    }

    public static Principal getRolePrincipal(String name) {
        return new Principal(PrincipalCategory.ROLE, name);
    }

    /**
     * Decodes an owner name as written by {@link #encodePrincipal()}, see {@link OwnerNameCodec}.
     * 
     * @param encodedId owner name, e.g. "john", "_sstntgrp:dev" or "_sstntrl:Shared"
     * @return the principal it stands for
     */
    public static Principal getPrincipalFromEncodedId(String encodedId) {
        return OwnerNameCodec.decodeOwnerName2Principal(encodedId);
    }

    /**
     * Encodes this principal as an owner name, see {@link OwnerNameCodec}.
     * 
     * @return owner name, decodable by {@link #getPrincipalFromEncodedId(String)}
     */
    public String encodePrincipal() {
        return OwnerNameCodec.encodePrincipalAsOwnerName(this);
    }

    public String getPrincipalName() {
        return principalName;
    }

    public PrincipalCategory getPrincipalCategory() {
        return principalCategory;
    }

    /**
     * Returns the USER, GROUP or ROLE constant equal to the given category, or the category itself
     * when it equals none of them.
     */
    private static PrincipalCategory normalize(PrincipalCategory category) {
        if (PrincipalCategory.USER.equals(category)) {
            return PrincipalCategory.USER;
        } else if (PrincipalCategory.GROUP.equals(category)) {
            return PrincipalCategory.GROUP;
        } else if (PrincipalCategory.ROLE.equals(category)) {
            return PrincipalCategory.ROLE;
        }
        return category;
    }

    /**
     * Keeps the category a constant after deserialization as well.
     */
    private Object readResolve() {
        return new Principal(principalCategory, principalName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Principal)) {
            return false;
        }
        Principal other = (Principal) obj;
        return principalCategory.equals(other.principalCategory)
                && (principalName == null ? other.principalName == null : principalName.equals(other.principalName));
    }

    @Override
    public int hashCode() {
        return 31 * principalCategory.hashCode() + (principalName == null ? 0 : principalName.hashCode());
    }

    /**
     * E.g. "USER:john" or "ROLE:Shared".
     */
    @Override
    public String toString() {
        return principalCategory + ":" + principalName;
    }
}
