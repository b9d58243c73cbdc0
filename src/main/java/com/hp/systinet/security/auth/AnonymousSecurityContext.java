/*
 * Stands for a user without a name: it holds only the everyone group, throws
 * UnsupportedOperationException on changes to groups, roles or name, ignores invalidation and
 * readonly changes, and has no primary owner.
 */
package com.hp.systinet.security.auth;

import com.hp.systinet.security.role.Principal;

import java.util.Collection;

/**
 * Special SecurityContext object for anonymous user.
 *
 */
public class AnonymousSecurityContext extends SecurityContextImpl  {

	/**
	 * The parent's default constructor leaves the name and the working domain null.
	 */
	public AnonymousSecurityContext() { //init groups
		// Uses the parent's addGroup because the override here throws.
		super.addGroup(GROUP_EVERYONE);
		readOnly = true;
	}

    public void addGroup(String groupName) {
		 throw new UnsupportedOperationException();
	}

	public void addGroups(Collection<String> groups) {
		throw new UnsupportedOperationException();
	}

	public void removeGroup(String groupName) {
		throw new UnsupportedOperationException();
	}

	public void addRole(String roleName) {
		throw new UnsupportedOperationException();
    }

	@Override
    public void addRoles(Collection<String> roles) {
		throw new UnsupportedOperationException();
	}

	public void removeRole(String roleName) {
		throw new UnsupportedOperationException();
	}

	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Readonly stays true whatever is passed.
	 */
	public void setReadonly(boolean b) {
		//ignore
	}

	public void invalidate() {
		//ignore, the anonymous context is never invalidated
	}

	public boolean isValid() {
		return true;
	}

	public Principal getPrimaryOwnerAsPrincipal(String domainId) {
		return null;
	}

}
