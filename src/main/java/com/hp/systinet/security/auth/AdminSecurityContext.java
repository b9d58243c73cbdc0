/*
 * Stands for the internal admin account: any role check answers true, role and attribute listings
 * throw UnsupportedOperationException, there is no primary owner, and the working domain is fixed
 * to "topLevelDomain" once construction ends.
 */
package com.hp.systinet.security.auth;

import com.hp.systinet.security.role.Principal;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Special SecurityContext object for systinet:admin user.
 *
 */

public class AdminSecurityContext extends SecurityContextImpl {

	private boolean immutable = true;

	public AdminSecurityContext() {
		// Lowered so the setWorkingDomainId call below reaches the parent; raised again at the
		// end, after which only the same domain id is accepted.
		immutable = false;
		name = "systinet:admin";
		super.addGroup(GROUP_EVERYONE);
		super.addGroup(GROUP_AUTHENTICATED);
		readOnly = true;
		// The parent's DomainUser check passes because isInRole is overridden to return true.
		setWorkingDomainId("topLevelDomain");
		immutable = true;
	}


	public Collection<String> getRoles() {
		throw new UnsupportedOperationException();
	}

    public Collection<String> getRoles(String domainId) {
        throw new UnsupportedOperationException();
    }

    public Collection<String> getAttributeNames() {
		throw new UnsupportedOperationException();
	}

	public Serializable getUserAttribute(String attributeName) {
		throw new UnsupportedOperationException();
    }

    /**
     * Any role name matches, so isAdmin and isContentAdministrator are always true.
     */
    public boolean isInRole(String roleName) {
       return true;
    }

    public boolean isInRole(String roleName, String domainId) {
        return true;
    }

	public Map<String, Collection<String>> getAllRoles() {
		throw new UnsupportedOperationException();
	}

	public boolean isAdmin() {
		return isContentAdministrator();
	}

	public boolean isContentAdministrator() {
		return isInRole("ContentAdministrator");
	}

	public void invalidate() {
		// ignore;
	}

	public boolean isValid() {
		return true;
	}


	public Principal getPrimaryOwnerAsPrincipal(String domainId) {
		return null;
	}

	public void setWorkingDomainId(String domainId) {
		if(immutable) {
			if(getWorkingDomainId().equals(domainId))
				return;
			else
				throw new UnsupportedOperationException();
		} else
			super.setWorkingDomainId(domainId);
	}
}
