package com.hp.systinet.security.auth;

import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Artifact oriented security context.
 * - information about logged user are stored
 * - methods allow check security policies
 *
 */
public abstract class SecurityContext implements Serializable {       

	 // user attributes
    public static final String PROPERTY_USER_ADDRESS = "user.address";
    public static final String PROPERTY_USER_EMAIL = "user.email";
    public static final String PROPERTY_USER_FULLNAME = "user.fullname";
    public static final String PROPERTY_USER_PHONE = "user.phone";
    public static final String PROPERTY_USER_BLOCKED = "user.blocked";
    public static final String PROPERTY_HAS_NO_DOMAIN = "user.hasNoDomain";
    public static final String PROPERTY_USER_PRIMARY_OWNER = "user.primary.owner";
    public static final String PROPERTY_USER_ACCOUNT = "user.account";

    public static final String GROUP_EVERYONE = "system#everyone";
    public static final String GROUP_AUTHENTICATED = "system#registered";
    
    /**
     * The internal admin name gets its roles from SecurityContextImpl's lazy admin setup, not from
     * the group and role lookup.
     */
    public static final String INTERNAL_ADMIN = "systinet:admin";

    /**
     * User published name.
     *
     * @return published name
     */
    public abstract String getName();

    /**
     * Get currently logged on user id.
     * @return - Principal for user
     */ 
    public abstract Principal getPrimaryOwnerAsPrincipal(String domainId);

    /**
     * Get currently logged on user id as string.
     * @return - string encoding of primary owner
     */
    public abstract String getPrimaryOwnerAsString(String domainId);


    /**
     * Get groups user is member of.
     *
     * @return collection of group ids.
     */
    public abstract Collection<String> getGroups();

    /**
     * obtain roles of logged on user
	 *
     * @return collection of role ids.
     */
    public abstract Collection<String> getRoles();

    public abstract Collection<String> getRoles(String domainId);

    /**
     * get list of user attribute names
     *
     * @return Collection of attribute names.
     */
    public abstract Collection<String> getAttributeNames();

    /**
     * Get given user attribute
     *
     * @param attributeName - name of attribute
     * @return attribute value or null if not found.
     */
    public abstract Serializable getUserAttribute(String attributeName);

	/**
	 * Check is role assign to current user context 
	 * @param roleName
	 * @return  - true if role is assigned to user context.
	 */
    public abstract boolean isInRole(String roleName);

    public abstract boolean isInRole(String roleName, String domainId);    

	public abstract Map<String, Collection<String>> getAllRoles();

	/**
	 * Checks ContentAdministrator in the working domain only.
	 */
	public boolean isAdmin() {
		return isContentAdministrator();
	}

	public boolean isContentAdministrator() {
		return isInRole("ContentAdministrator");
	}

	public void invalidate() {
		//ignore
	}

	public boolean isValid() {
		return true;
	}
	
	public abstract String getWorkingDomainId();

    public abstract void setWorkingDomainId(String domainId);
    
    public abstract Set<String> getChildDomainIds(String domainId);

    /**
     * Returns the current security context
     */
	public static SecurityContext current(){
		// The current context is whichever the security manager holds for this thread of work,
		// including one pushed by doAs.
		return SecurityManagerImpl.instance().getCurrentSecurityContext();
	}
		
	/**
	 * Runs callable with specified security context instead of the one from current user
	 * <p>NOTE: It loads the specified security context to current temporarily, runs the task, and then
	 * returns current security context to previous value even in case of exception. However no other handling
	 * of exceptions is performed
	 *
	 */
	public static <T> T doAs(SecurityContext secCtx, Callable<T> runnable) throws Exception {
	    // A null context is rejected before anything is pushed.
	    if (secCtx == null)
	        throw new LocalizedRuntimeException(new L10nSecurity("SecurityContext.doAsNullUnsupported"));
        try{
            SecurityManagerImpl.instance().pushSecurityContext(secCtx);
            // Exceptions from the callable propagate unchanged.
            return runnable.call();
        }finally{
            // Runs on both return and exception, so nested doAs calls restore their contexts in
            // reverse order.
            SecurityManagerImpl.instance().popSecurityContext();
    	}
	}
}
