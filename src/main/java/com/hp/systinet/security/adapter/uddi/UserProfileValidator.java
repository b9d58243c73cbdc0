/*
 * Rejects a security context whose account profile is missing unless its name is excluded. It
 * reads the NOPROFILE flag that UserAttributesAdapter sets and throws when the flag is true, so it
 * only has an effect after that adapter has run.
 */
package com.hp.systinet.security.adapter.uddi;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UserProfileValidator extends AbstractSecurityAdapter {

    private Set<String> excludedUsers = new HashSet<String> ();
    
    /**
     * Adds to the existing exclusions rather than replacing them.
     */
    public void setExcludeUsers(Collection<String> users) {
        excludedUsers.addAll(users);
    }
    
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
            throws SecurityAdapterException {
        String name = secCtx.getName();
        // A null name counts as excluded only if null was added to the set.
        if (!excludedUsers.contains(name)) {
            Object o = secCtx.getContextProperties().get(UserAttributesAdapter.CTX_PROP_NO_PROFILE);
            if (Boolean.TRUE.equals(o)) {
                L10nSecurity msg = new L10nSecurity("UserProfileValidator.noprofile_P1", name);
                throw new SecurityAdapterException(msg);
            }
        }
        return secCtx; 
    }

}
