package com.hp.systinet.security.acl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.security.role.Principal;

import org.apache.commons.lang.Validate;

/**
 * Encode Principal object to/from original Owner object Name.
 * 
 * Use only where really needed.
 * 
 */
public class OwnerNameCodec {
    /**
     * Users carry no prefix, so a user name starting with either prefix decodes as a group or
     * role; round trips hold only for other user names. Neither prefix starts the other, so test
     * order does not matter.
     */
    public static final String GROUP_OWNER_PREFIX = "_sstntgrp:";
    public static final String ROLE_OWNER_PREFIX = "_sstntrl:";

    /**
     * Decode given Owner Name to Principal
     * 
     * @param ownerName
     * @return Principal represented by given ownerName
     */
    public static @NotNull Principal decodeOwnerName2Principal(@NotNull String ownerName) {
        Validate.notNull(ownerName);
        // Category and name come from the same prefix test, e.g. "_sstntgrp:dev" gives GROUP and
        // "dev".
        return new Principal(getOwnerNameCategory(ownerName), decodeOwnerName(ownerName));
    }

    /**
     * Encode owner Principal object into ownerName
     * 
     * @param owner owner Principal, must not be null
     * @return ownerName
     */
    public static String encodePrincipalAsOwnerName(@NotNull Principal owner) {
        Validate.notNull(owner);
        String name = owner.getPrincipalName();
        Validate.notNull(name);
        PrincipalCategory principalCategory = owner.getPrincipalCategory();
        Validate.notNull(principalCategory);
        if (PrincipalCategory.USER.equals(principalCategory)) {
            return encodeUserAsOwnerName(name);
        } else if (PrincipalCategory.GROUP.equals(principalCategory)) {
            return encodeGroupAsOwnerName(name);
        } else {
            // Any category other than USER and GROUP, including a custom PrincipalCategory value,
            // is encoded as a role.
            return encodeRoleAsOwnerName(name);
        }
    }

    /**
     * Encode User name into ownerName
     * 
     * @param userName
     * @return ownerName
     */
    public static String encodeUserAsOwnerName(String userName) {
        Validate.notNull(userName);
        return userName;
    }

    /**
     * Encode Group name into ownerName
     * 
     * @param groupName
     * @return ownerName
     */
    public static String encodeGroupAsOwnerName(String groupName) {
        Validate.notNull(groupName);
        // e.g. "dev" becomes "_sstntgrp:dev"; an empty name yields just the prefix, which decodes
        // back to an empty group name.
        return GROUP_OWNER_PREFIX + groupName;
    }

    /**
     * Encode Role name into ownerName
     * 
     * @param roleName
     * @return ownerName
     */
    public static String encodeRoleAsOwnerName(String roleName) {
        Validate.notNull(roleName);
        return ROLE_OWNER_PREFIX + roleName;
    }

    /**
     * Determine whether given ownerName represents a user name
     * 
     * @param ownerName
     * @return true if given ownerName is really a user name, false if it's a group name of role name
     */
    public static boolean isUserOwnerName(String ownerName) {
        return PrincipalCategory.USER.equals(getOwnerNameCategory(ownerName));
    }

    /**
     * Determine whether given ownerName represents a group name
     * 
     * @param ownerName
     * @return true if given ownerName is really a group name, false if it's a user or role name
     */
    public static boolean isGroupOwnerName(String ownerName) {
        return PrincipalCategory.GROUP.equals(getOwnerNameCategory(ownerName));
    }

    /**
     * Determine the principal category of the owner name from its prefix.
     * @param ownerName
     */
    public static PrincipalCategory getOwnerNameCategory(String ownerName) {
        Validate.notNull(ownerName);
        if (ownerName.startsWith(GROUP_OWNER_PREFIX)) {
            return PrincipalCategory.GROUP;
        } else if (ownerName.startsWith(ROLE_OWNER_PREFIX)) {
            return PrincipalCategory.ROLE;
        } else {
            // Anything without a known prefix, including the empty string, counts as a user.
            return PrincipalCategory.USER;
        }
    }


    /**
     * Decode given Owner Name into real underlying rolename, username or groupname.
     * 
     * @param ownerName
     * @param isUser reassigned only locally; the caller's value is not changed
     * 
     * @return real user, group or role name
     */
    public static String decodeOwnerName(String ownerName, Boolean isUser) {
        Validate.notNull(ownerName);
        // Same prefix order as getOwnerNameCategory; keep them in step so category and name agree.
        if (ownerName.startsWith(GROUP_OWNER_PREFIX)) {
            if(isUser != null) {
                isUser = Boolean.FALSE;
            }
            return ownerName.substring(GROUP_OWNER_PREFIX.length() );
        } else if (ownerName.startsWith(ROLE_OWNER_PREFIX)) {
            if(isUser != null) {
                isUser = Boolean.FALSE;
            }
            return ownerName.substring(ROLE_OWNER_PREFIX.length() );
        }
        if(isUser != null) {
            isUser = Boolean.TRUE;
        }
        return ownerName;
    }

    /**
     * Decode given Owner Name into real underlying rolename, username or groupname.
     * 
     * @param ownerName
     * @return real user name, group name or role name.
     */
    public static String decodeOwnerName(String ownerName) {
        Validate.notNull(ownerName);
        return decodeOwnerName(ownerName, null);
    }
}
