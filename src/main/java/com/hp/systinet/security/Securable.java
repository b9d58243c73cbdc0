package com.hp.systinet.security;

import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.auth.SecurityContext;

import java.util.List;

/**
 * Represents objects (resources) which can be secured.
 */
public interface Securable {
    
	/**
	 * Gets the owning principal (user) of this resource.
	 *
	 * @return the owner
	 */
	public String getOwner();

	/**
	 * Sets the owning principal (user).
	 *
	 * @param owner the owner
	 */
	public void setOwner(String owner);

	/**
	 * Gets the acl entries.
	 *
	 * @return the acl
	 */
	public List<PrincipalWithActions> getAcl();
	
	/**
	 * Adds acl entries for a given principal for multiple actions.
	 *
	 * @param principal the principal
	 * @param category the category
	 * @param actions the actions
	 */
	public void addAcl(String principal, PrincipalCategory category, Action[] actions);
	
	/**
	 * Removes all acl entries.
	 */
	public void deleteAcl();

	/**
	 * Removes all acl entries for the given principal.
	 *
	 * @param principal the principal
	 * @param category the category
	 */
	public void deleteAclOfPrincipal(String principal, PrincipalCategory category);
	
	/**
	 * Deletes acl entries for a given principal for multiple actions.
	 *
	 * @param principal the principal
	 * @param category the category
	 * @param actions the actions
	 */
	public void deleteAcl(String principal, PrincipalCategory category, Action[] actions);
	
	/**
	 * Returns all effective actions for the given security context.
	 *
     * @param ctx the current security context
	 * @return the effective actions
	 */
    public List<Action> getEffectiveActions(SecurityContext ctx);

}
