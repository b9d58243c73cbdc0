/*
 * Adoption step that grants roles named after the user's groups. With no configured groups, every
 * context group becomes a role. Otherwise only the configured groups that the context already has
 * become roles.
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
 * Can be used to construct roles from groups in cases when
 * exact mapping of groups and roles is known.
 */
public class GroupsToRolesAction extends AbstractSecurityAdapter {
    /**
     * setGroups appends to this list instead of replacing it, so two calls merge both collections.
     */
    private List<String> groups = new ArrayList<String>();

    public void setGroups(Collection<String> groups) {
        this.groups.addAll(groups);
    }

    @Override
    public SecurityContextImpl performAdoption(SecurityContextImpl secCtx,
                                               AdoptionEnvironment env)
            throws SecurityAdapterException {
        Collection<String> secCtxGroups = secCtx.getGroups();
        // Example: configured [admin, dev] with context groups [dev, ops] adds role dev only; an
        // empty configuration adds roles dev and ops.
        if (this.groups.isEmpty()) {
           secCtx.addRoles(secCtx.getGroups());
        } else {
           for (String group : groups) {
               if (secCtxGroups.contains(group)) {
                   secCtx.addRole(group);
               }
           }
        }
        return secCtx;
    }
}
