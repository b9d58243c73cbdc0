package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

public class AdminRoleImpliesAnyRoleAdapter extends AbstractSecurityAdapter {

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {
        // Always wraps the given context in a new instance instead of modifying it.
        return new AdapterSecurityContext(secCtx);
    }

    public static class AdapterSecurityContext extends SecurityContextImpl {

        public AdapterSecurityContext(SecurityContextImpl secCtxImpl) {
            super(secCtxImpl);
        }

        /**
         * Delegates unchanged, so role checks give the same results as SecurityContextImpl.
         */
        public boolean isInRole(String roleName) {
            return super.isInRole(roleName);
        }
    }
}
