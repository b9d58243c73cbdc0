package com.hp.systinet.security.acl;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.l10n.L10nSecurity;

import org.apache.commons.lang.Validate;

/**
 * Static checks only, always made against SecurityContext.current(), the calling thread's context.
 */
public class DefaultAceAccessChecker
{
    private DefaultAceAccessChecker()
    {
    }

    /**
     * Checks if DefaultAce is readable by currently logged in user.
     */
    public static boolean isReadAuthorized(String defaultAceDomainId) {
        // Reading requires the DomainUser role in the entry's own domain, not in the working
        // domain.
        return SecurityContext.current().isInRole(
        		"DomainUser", defaultAceDomainId);
    }

    /**
     * Checks if DefaultAce is readable by currently logged in user.
     */
    public static boolean isReadAuthorized(DefaultAce defaultAce)
    {
        return isReadAuthorized(defaultAce.getDefaultAceDomainId());
    }

    /**
     * Checks if DefaultAce is writable by currently logged in user.
     */
    public static boolean isWriteAuthorized(String defaultAceDomainId) {
        // Writing requires the DomainAdministrator role in the entry's domain.
        return SecurityContext.current().isInRole(
        		"DomainAdministrator", defaultAceDomainId);
    }

    /**
     * Check if DefaultAce is writable by currently logged in user.
     * 
     * @throws AccessControlException
     *             - if DefaultAce is not writable by currently logged in user.
     */
    public static void checkWriteAccess(String defaultAceDomainId)
    {
        if (!isWriteAuthorized(defaultAceDomainId))
        {
            throw new AccessControlException(L10nSecurity.getMessage("unauthorizedDefaultAceOperation",
                defaultAceDomainId));
        }
    }

    /**
     * Check if DefaultAce is writable by currently logged in user.
     * 
     * @throws AccessControlException
     *             - if DefaultAce is not writable by currently logged in user.
     */
    public static void checkWriteAccess(DefaultAce defaultAce)
    {
        // A null entry fails with IllegalArgumentException before any role is checked.
        Validate.notNull(defaultAce);

        checkWriteAccess(defaultAce.getDefaultAceDomainId());
    }

    /**
     * Check if all DefaultAces are writable by currently logged in user.
     * 
     */
    public static void checkWriteAccess(Iterable<DefaultAce> defaultAces)
    {
        Validate.notNull(defaultAces);

        // Stops at the first entry that is not writable, so later entries are not checked. An
        // empty iterable passes.
        for (DefaultAce defaultAce : defaultAces)
        {
            checkWriteAccess(defaultAce.getDefaultAceDomainId());
        }
    }
}
