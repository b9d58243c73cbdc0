package com.hp.systinet.security.util;

import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.auth.SecurityContext;
import com.systinet.uddi.account.config.AccountConfiguration;

import org.apache.commons.lang.Validate;

/**
 * Util class for compering the user names (supports case sensitivity) and
 * groups.
 * 
 */
public class PrincipalNameUtils {

    /**
     * Compares Principal's names (supports user name case sensitivity). WARNING
     * if one of the principal is GROUP or ROLE, then the case sensitive compare
     * 
     * @param name1
     *            it can be user name, group name or role name
     * @param cat1
     *            principal type of name1
     * @param name2
     *            name2 it can be user name, group name or role name
     * @param cat2
     *            principal type of name2
     * @return true if category is same and names are matching
     * @see com.hp.systinet.security.util.PrincipalNameUtils#compareGroupNames(java.lang.String,
     *      java.lang.String)
     * @see com.hp.systinet.security.acl.PrincipalCategory
     */
    public static boolean comparePrincipals(final String name1, final PrincipalCategory cat1, final String name2, final PrincipalCategory cat2) {
        // if categories are different, then false
        if (!cat1.equals(cat2)) {
            return false;
        }

        // user names are compared according to the configured case sensitivity
        if (cat1.equals(PrincipalCategory.USER)) {
            return compareUserNames(name1, name2);
        } else if (cat1.equals(PrincipalCategory.GROUP)) {
            return compareGroupNames(name1, name2);
        } else if (cat1.equals(PrincipalCategory.ROLE)) {
            return compareGroupNames(name1, name2);
        } else { // unknown domain -> false
            return false;
        }

    }

    /**
     * Compares user names, case insensitively if login names are configured so
     * 
     * @param name1
     * @param name2
     * @return if equal
     */
    public static boolean compareUserNames(final String name1, final String name2) {
        Validate.notNull(name1);
        Validate.notNull(name2);
        if (AccountConfiguration.isCaseInsensitiveLoginName()) {
            return name1.equalsIgnoreCase(name2);
        } else {
            return name1.equals(name2);
        }
    }

    /**
     * Compares group names
     * 
     * @param name1
     * @param name2
     * @return if equal
     */
    public static boolean compareGroupNames(final String name1, final String name2) {
        Validate.notNull(name1);
        Validate.notNull(name2);
        return name1.equals(name2);
    }

    /**
     * Compares if the owner name expression is equal to current holder of
     * SecurityContext. WARNING this implementation not perfect but it is good
     * to use in most cases <br/>
     * <br/>
     * Owner expr.: U;; or G;; <br/>
     * Holder expr: user name or [group,role] list <br/>
     * Owner name: [group,role] <br/>
     * Holder expr: group
     * 
     * @param ownerName
     * @param securityContext
     * @return true if current holder of SecurityContext has the same name as in
     *         the owner expression
     * @see {@link PrincipalCategory}
     * @see {@link PrincipalNameUtils#comparePrincipals(String, PrincipalCategory, String, PrincipalCategory)}
     */
    public static boolean isOwnerEqualToContextHolder(final String ownerName, final SecurityContext securityContext) {
        Validate.notNull(ownerName);
        Validate.notNull(securityContext);

        PrincipalCategory ownerCategory = OwnerNameCodec.getOwnerNameCategory(ownerName);
        String resolvedName = OwnerNameCodec.decodeOwnerName(ownerName);

        if (PrincipalCategory.USER.equals(ownerCategory)) {
            return PrincipalNameUtils.compareUserNames(resolvedName, securityContext.getName());

        } else if (PrincipalCategory.GROUP.equals(ownerCategory)) {
            for (String group : securityContext.getGroups()) {
                if (PrincipalNameUtils.compareGroupNames(group, resolvedName)) {
                    return true;
                }
            }
        } else {
            for (String role : securityContext.getRoles()) {
                if (PrincipalNameUtils.compareGroupNames(role, resolvedName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
