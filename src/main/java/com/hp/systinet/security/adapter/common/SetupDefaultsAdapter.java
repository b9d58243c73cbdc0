package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.List;

/**
 * A SecurityAdapter that is able to supply user name, group and roles to the 
 * SecurityContextImpl if they are not already set.
 * 
 */
public class SetupDefaultsAdapter extends AbstractSecurityAdapter {

    /** The list of user's roles. */
    private List<String> roles;

    /** The list of user's groups. */
    private List<String> groups;

    /** The name of the user that logs in. */
    private String userName;
    
    /**
     * False fills defaults only for contexts without a name. True fills them only for contexts
     * that already have one.
     */
    private boolean applyForAuthenticatedUser = false;

    public void setApplyForAuthenticatedUser(boolean val) {
        applyForAuthenticatedUser = val;
    }


    public SetupDefaultsAdapter() {
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {

        String name = secCtx.getName();
        // && binds tighter than ||, so this holds exactly when (name == null) differs from the
        // flag. Example: name null and flag false applies; name null and flag true does not.
        if (name == null && !applyForAuthenticatedUser || name != null && applyForAuthenticatedUser) {
            if (name == null) {
                // userName may itself be null, leaving the context unnamed.
                secCtx.setName(userName);
            }
            if (groups != null) {
                secCtx.addGroups(groups);
            }
            if (roles != null) {
                secCtx.addRoles(roles);
            }
        }
        return secCtx;
    }
}
