/*
 * Groups a principal, its category, an optional role domain and the actions granted to it, plus a
 * per-action map of DefaultAce entries. Constructors taking a name and a category reject ROLE,
 * while those taking a role domain force ROLE. The Principal-based constructors copy name and
 * category from the given Principal and take a domain. Every constructor and setActions replace a
 * null list with an empty one, so getActions does not return null.
 */
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Principal together with the actions granted to it.
 * 
 */
public class PrincipalWithActions {
	private String principal;

	private PrincipalCategory principalCategory;

	/**
	 * Stored by reference when a list is passed in, so later changes to the caller's list show up
	 * here, and changes made here show up for the caller.
	 */
	private List<Action> actions;

	private String roleDomainId;
	
	/**
	 * Keyed by Action, so a second setDefaultAce for the same action replaces the first, and
	 * passing null removes the entry.
	 */
	private Map<Action, DefaultAce> defaultAces = new HashMap<Action, DefaultAce>();
    
	public PrincipalWithActions(String _principal,
			PrincipalCategory _principalCategory, Action _action) {
		// ROLE principals must use the constructors that take a role domain; otherwise
		// Validate.isTrue throws IllegalArgumentException here.
		Validate.isTrue(!PrincipalCategory.ROLE.equals(_principalCategory));
		this.principal = _principal;
		this.principalCategory = _principalCategory;
		actions = new ArrayList<Action>(1);
		actions.add(_action);
		this.roleDomainId = null;
	}

	public PrincipalWithActions(String _principal,
			PrincipalCategory _principalCategory, List<Action> _actions) {
		Validate.isTrue(!PrincipalCategory.ROLE.equals(_principalCategory));
		this.principal = _principal;
		this.principalCategory = _principalCategory;
		if (_actions != null)
            this.actions = _actions;
        else
            this.actions = new ArrayList<Action>();
		this.roleDomainId = null;
	}

	/**
	 * Role variant: the category is fixed to ROLE, and roleDomainId records the domain that the
	 * role belongs to.
	 */
	public PrincipalWithActions(String _principal, String roleDomainId,
			Action _action) {
		this.principal = _principal;
		this.principalCategory = PrincipalCategory.ROLE;
		actions = new ArrayList<Action>(1);
		actions.add(_action);
		this.roleDomainId = roleDomainId;
	}

	public PrincipalWithActions(String _principal, String roleDomainId,
			List<Action> _actions) {
		this.principal = _principal;
		this.principalCategory = PrincipalCategory.ROLE;
        if (_actions != null)
            this.actions = _actions;
        else
            this.actions = new ArrayList<Action>();
        this.roleDomainId = roleDomainId;
	}
	
	/**
	 * Accepts any category from the Principal, including ROLE, without the check that the
	 * name-based constructors apply.
	 */
	public PrincipalWithActions(Principal _principal, String _domainId,
			Action _action) {
		this.principal = _principal.getPrincipalName();
		this.principalCategory = _principal.getPrincipalCategory();
		this.roleDomainId = _domainId;
		actions = new ArrayList<Action>(1);
		actions.add(_action);
	}

	public PrincipalWithActions(Principal _principal, String _domainId,
			List<Action> _actions) {
		this.principal = _principal.getPrincipalName();
		this.principalCategory = _principal.getPrincipalCategory();
		this.roleDomainId = _domainId;
        if (_actions != null)
            this.actions = _actions;
        else
            this.actions = new ArrayList<Action>();
	}
	
	/**
	 * Shares the source's actions list instead of copying it and starts with an empty defaultAces
	 * map. Default ACEs set on the source are not carried over, so the copy is not equal to a
	 * source that has some.
	 */
	public PrincipalWithActions(PrincipalWithActions _principalWithActions) {
		this.principal = _principalWithActions.principal;
		this.principalCategory = _principalWithActions.principalCategory;
		this.roleDomainId = _principalWithActions.roleDomainId;
		this.actions = _principalWithActions.actions;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> _actions) {
        if (_actions != null)
            this.actions = _actions;
        else
            this.actions = new ArrayList<Action>();
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String _principal) {
		this.principal = _principal;
	}

	public PrincipalCategory getPrincipalCategory() {
		return principalCategory;
	}

	public void setPrincipalCategory(PrincipalCategory _principalCategory) {
		this.principalCategory = _principalCategory;
	}


	public String getRoleDomainId() {
		return roleDomainId;
	}

	public void setRoleDomainId(String roleDomain) {
		this.roleDomainId = roleDomain;
	}
	
	public DefaultAce getDefaultAce(Action action) {
		return defaultAces.get(action);
	}

	public void setDefaultAce(Action action, DefaultAce defAce) {
		if ( defAce != null) {
			defaultAces.put(action, defAce);
		} else {
			defaultAces.remove(action);
		}
	}
	
	/**
	 * Includes the contents of defaultAces and the actions list, so the hash changes when actions
	 * or default ACEs are added after the object is placed in a HashSet or used as a map key.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actions == null) ? 0 : actions.hashCode());
		result = prime * result + ((defaultAces == null) ? 0 : defaultAces.hashCode());
		result = prime * result
				+ ((principal == null) ? 0 : principal.hashCode());
		result = prime * result
				+ ((principalCategory == null) ? 0 : principalCategory.hashCode());
		result = prime * result + ((roleDomainId == null) ? 0 : roleDomainId.hashCode());
		return result;
	}

	/**
	 * Compares all five fields, including the order of the actions list, so the same actions in a
	 * different order make two instances unequal.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PrincipalWithActions other = (PrincipalWithActions) obj;
		if (actions == null) {
			if (other.actions != null)
				return false;
		} else if (!actions.equals(other.actions))
			return false;
		if (defaultAces == null) {
			if (other.defaultAces != null)
				return false;
		} else if (!defaultAces.equals(other.defaultAces)) {
			return false;
		}
		if (principal == null) {
			if (other.principal != null)
				return false;
		} else if (!principal.equals(other.principal))
			return false;
		if (principalCategory == null) {
			if (other.principalCategory != null)
				return false;
		} else if (!principalCategory.equals(other.principalCategory))
			return false;
		if (roleDomainId == null) {
			if (other.roleDomainId != null)
				return false;
		} else if (!roleDomainId.equals(other.roleDomainId)) {
			return false;
		}
		return true;
	}
}
