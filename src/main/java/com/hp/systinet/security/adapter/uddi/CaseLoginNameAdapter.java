package com.hp.systinet.security.adapter.uddi;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.systinet.uddi.account.util.AccountHelper;

/**
 * Replaces the login name in the security context with the real login name of the account.
 */
public class CaseLoginNameAdapter extends AbstractSecurityAdapter {

    /**
     * Rewrites the context name to the account's stored login name, for example its stored letter
     * case.
     */
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
            throws SecurityAdapterException {

        String name = secCtx.getName();
        // Contexts without a name pass through unchanged, and no account lookup is made.
        if (name != null) {
            secCtx.setName(AccountHelper.realLoginName(name));
        }        
        return secCtx;
    }
}
