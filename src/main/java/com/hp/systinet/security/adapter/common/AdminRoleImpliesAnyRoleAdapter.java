/*
 * Wraps the incoming security context in a subclass whose role check also answers true whenever
 * the Administrator role is held. An administrator therefore passes every role name queried.
 */
package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.role.SystemRoles;

public class AdminRoleImpliesAnyRoleAdapter extends AbstractSecurityAdapter {

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {
        // A new wrapper is returned instead of the given context, so later adapters in a chain
        // work on the wrapper. The inherited supports lets this run in any environment.
        return new AdapterSecurityContext(secCtx);
    }

    public static class AdapterSecurityContext extends SecurityContextImpl {

        public AdapterSecurityContext(SecurityContextImpl secCtxImpl) {
            super(secCtxImpl);
        }

        /**
         * The administrator role in the working domain implies every other role there.
         */
        public boolean isInRole(String roleName) {
            return super.isInRole(SystemRoles.Administrator) || super.isInRole(roleName);
        }
    }
}
