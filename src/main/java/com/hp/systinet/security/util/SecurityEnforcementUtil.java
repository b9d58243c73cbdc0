package com.hp.systinet.security.util;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.l10n.L10nSecurity;

/**
 * Helpers for enforcing role membership of the current security context.
 *
 */
public class SecurityEnforcementUtil {

    private SecurityEnforcementUtil() {
    }

    /** Methods for checking privileges
     * 
     * @param roleName: name of the role which is required
     * @throws AccessControlException if the user is not in the role
     */
    public static void requireRole(String roleName) {
        if (!SecurityContext.current().isInRole(roleName)) {
            throw new AccessControlException(L10nSecurity.getMessage("insufficientPrivilidges.roleRequired", roleName));
        }
    }
    
    public static void requireRole(String roleName, String domainId) {
        if (!SecurityContext.current().isInRole(roleName, domainId)) {
            throw new AccessControlException(L10nSecurity.getMessage("insufficientPrivilidges.roleInDomainRequired", roleName, domainId));
        }
    }
}
