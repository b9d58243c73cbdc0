/*
 * Adoption step that grants groups named after the user's roles. With no configured roles, every
 * context role becomes a group. Otherwise only the configured roles that the context already has
 * become groups.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Can be used to construct groups from roles in cases when
 * exact mapping of roles and groups is known.
 */
public class RolesToGroupsAction extends AbstractSecurityAdapter {
    /**
     * setRoles appends to this list instead of replacing it, so two calls merge both collections.
     */
    private List<String> roles = new ArrayList<String>();

    public void setRoles(Collection<String> roles) {
        this.roles.addAll(roles);
    }

    @Override
    public SecurityContextImpl performAdoption(SecurityContextImpl secCtx,
                                               AdoptionEnvironment env)
            throws SecurityAdapterException {
        Collection<String> secCtxRoles = secCtx.getRoles();
        // Example: configured [admin, dev] with context roles [dev, ops] adds group dev only; an
        // empty configuration adds groups dev and ops.
        if (this.roles.isEmpty()) {
           secCtx.addGroups(secCtx.getRoles());
        } else {
           for (String role : roles) {
               if (secCtxRoles.contains(role)) {
                   secCtx.addGroup(role);
               }
           }
        }
        return secCtx;
    }
}
