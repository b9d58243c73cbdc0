package com.hp.systinet.security.acl;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Technical class to authorize requesters permissions.
 * For example to ensure that particular resources can be manipulated by sender.
 * 
 */
public class AuthorizerImpl implements Authorizer {

	/** The acl manager. */
	@Autowired
    private AclManager aclManager;
	
	/** The initial filtering size. */
	private static final int INITIAL_FITERING_SIZE = 10;
	
    /**
     * The ACL lookup needs the numeric id. The error message can only name the string id.
     */
    public boolean isPermitted(SecurityContext securityContext, ResourceInfo resourceInfo, Action action)
    {
        if(resourceInfo.getLongId() == null) {
            L10n msg = new L10nSecurity("AuthorizerImpl.resourceHasNoLongId_P1").arg(resourceInfo.getStringId());
            throw new AccessControlException(msg);
        }
        return aclManager.isPermitted(securityContext, resourceInfo, action);
    }

    public boolean isPermitted(SecurityContext securityContext, ResourceInfo resourceInfo, Collection<Action> actions)
    {
        if(resourceInfo.getLongId() == null) {
            L10n msg = new L10nSecurity("AuthorizerImpl.resourceHasNoLongId_P1").arg(resourceInfo.getStringId());
            throw new AccessControlException(msg);
        }
        return aclManager.isPermitted(securityContext, resourceInfo, actions);
    }

    /**
     * Divides a set of resources to UI controls to those for which an
     * authentication principal has permission to access and those for which it
     * does not.
     * 
     * @param securityContext
     *            security context of the subject
     * @param resources
     *            a set of UI resources to check permissions for
     * @param actions
     *            actions that must be allowed for the resource to be considered
     *            permitted
     * @return a set of resources for which an authentication principal has
     *         permission to access
     */
    public List<ResourceInfo> filterPermittedResources(SecurityContext securityContext,
            Collection<ResourceInfo> resources, Collection<Action> actions){
    	return filterPermittedResources(securityContext, resources, actions, null);
    }

    /**
     * Divides a set of resources to UI controls to those for which an
     * authentication principal has permission to access and those for which it
     * does not. Non permitted resources are added to collection passed to optional
     * parameter 
     * 
     * @param securityContext
     *            security context of the subject
     * @param resources
     *            a set of UI resources to check permissions for
     * @param actions
     *            actions that must be allowed for the resource to be considered
     *            permitted
     * @param nonPermittedResources
     * 			  a set of resources which are not permitted for an authentication principal
     * @return a set of resources for which an authentication principal has
     *         permission to access
     */
    public List<ResourceInfo> filterPermittedResources(SecurityContext securityContext,
            Collection<ResourceInfo> resources, Collection<Action> actions, List<ResourceInfo> nonPermittedResources)
    {
        // The initial capacity is capped at 10; for example, 3 resources give 3 and 50 give 10.
        // The list grows past that as needed.
        List<ResourceInfo> retVal = new ArrayList<ResourceInfo>((resources.size() > INITIAL_FITERING_SIZE ? INITIAL_FITERING_SIZE : resources.size()));
        for (ResourceInfo resourceInfo : resources) {
        	boolean checkPassed = false;
        	try {
        		// An AccessControlException, such as for a missing long id, marks only this
        		// resource as not permitted. It does not abort the whole filter. Other exceptions
        		// propagate.
        		checkPassed = isPermitted(securityContext, resourceInfo, actions);
        	} catch (AccessControlException e) {
        		// a resource that cannot be checked is treated as not permitted
        	}
			if (checkPassed) {
				retVal.add(resourceInfo);
			} else {
				// A null list means the caller does not want the rejected resources.
				if (nonPermittedResources != null) {
					nonPermittedResources.add(resourceInfo);
				}
			}
        }

        return retVal;
    }

    /**
     * Returns all effective actions for the given subject and resource.
     *
     * @param securityContext the security context of the subject
     * @param resource the resource
     * @return the effective actions
     */
    public List<Action> getEffectiveActions(SecurityContext securityContext,
            ResourceInfo resource)
    {
        return aclManager.getEffectiveActions(securityContext, resource);
    }

    /**
     * Sets the acl manager.
     *
     * @param aclManager the new acl manager
     */
    public void setAclManager(AclManager aclManager) {
    	this.aclManager = aclManager;
    }

    /**
     * Turns "x = 1" into " AND x = 1". Null and empty are returned as is, so appending the result
     * never leaves a dangling AND.
     */
    public static String prependAndOperatorToCondition(String cond) {
        if(cond != null && cond.length()>0) {
            return " AND "+cond;
        }
        return cond;
    }

    public String createResourceAccessFilter(SecurityContext securityContext, 
                                             String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, 
                                             String domainColumn, 
                                             Action action) {
        return aclManager.createResourceAccessFilter(securityContext, ownerColumn, ownerLowerCaseColumn, localIdColumn, domainColumn, action);
    }

    public String createResourceAccessFilterPrecededByAnd(SecurityContext securityContext, 
                                             			  String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, 
                                             			  String domainColumn, 
                                             			  Action action) {
    	// Uses the plain SQL filter, not the HQL one, so the column names passed in must be SQL
    	// names.
    	String cond = createResourceAccessFilter(securityContext, ownerColumn, ownerLowerCaseColumn, localIdColumn, domainColumn, action);
        cond = prependAndOperatorToCondition(cond);
        return cond;
    }
    
    public String createResourceAccessFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, String domainColumn, 
            Action action)
    {
        return aclManager.createResourceAccessFilterInHql(securityContext,
                ownerColumn, ownerLowerCaseColumn, localIdColumn, domainColumn, action);
    }
    
    public String createResourceAccessFilterPrecededByAndInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, String domainColumn, Action action)
    {
        String cond = createResourceAccessFilterInHql(securityContext, ownerColumn,
                ownerLowerCaseColumn, localIdColumn, domainColumn, 
                action);
        cond = prependAndOperatorToCondition(cond);
        return cond;
    }

    /**
     * Creates a condition to be used with SQL query that allows only owner to see his data. Also allows Administrator
     * to see everything.
     * 
     * @param securityContext
     *            the security context of the subject
     * @param ownerColumn
     *            the column containing owner of each resource
     * @param ownerLowerCaseColumn
     *            the column containing owner lower case of each resource
     * @param localIdColumn
     *            the column containing local id of each resource
     * @param domainColumn
     *            the column containing domain of each resource
     * @param grantFullAccessToAdmin
     *            determines whether the Administrator is allowed to see everything
     * @return the String condition suitable for copy-pasting to the where of sql.
     */
    public String createResourceAccessByOwnerFilter(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, String domainColumn, boolean grantFullAccessToAdmin,
            boolean prependAnd) {
        String cond = aclManager.createResourceAccessByOwnerFilter(securityContext, ownerColumn,
                ownerLowerCaseColumn, localIdColumn, domainColumn, grantFullAccessToAdmin);
        // Without the flag the bare condition is returned, ready to be used as the whole where
        // clause.
        if(prependAnd) {
            cond = prependAndOperatorToCondition(cond);
        }
        return cond;
    }
    
    public String createResourceAccessByOwnerFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, String domainColumn, boolean grantFullAccessToAdmin,
            boolean prependAnd) {
        String cond = aclManager.createResourceAccessByOwnerFilterInHql(securityContext, ownerColumn,
                ownerLowerCaseColumn, localIdColumn, domainColumn, grantFullAccessToAdmin);
        if(prependAnd) {
            cond = prependAndOperatorToCondition(cond);
        }
        return cond;
    }
    
    public String createResourceAccessByOwnerFilter(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, boolean grantFullAccessToAdmin,
            boolean prependAnd)
    {
        // The domain column is derived in SQL form, for example "r.owner" gives "r.m_domainId".
        return this.createResourceAccessByOwnerFilter(securityContext, ownerColumn, 
            ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, false), grantFullAccessToAdmin, prependAnd);
    }
    
    public String createResourceAccessByOwnerFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, boolean grantFullAccessToAdmin,
            boolean prependAnd)
    {
        // The domain column is derived in HQL form, for example "r.owner" gives "r._domainId".
        return this.createResourceAccessByOwnerFilterInHql(securityContext, ownerColumn, 
            ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, true), grantFullAccessToAdmin, prependAnd);
    }

    /* (non-Javadoc)
	 * @see com.hp.systinet.security.acl.Authorizer#createResourceAccessFilter(com.hp.systinet.security.auth.SecurityContext, java.lang.String, java.lang.String, java.lang.String, com.hp.systinet.security.acl.Action)
	 */
    public String createResourceAccessFilter(SecurityContext securityContext, 
                                             String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, 
                                             Action action) {
        return this.createResourceAccessFilter(securityContext, ownerColumn, 
                ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, false), action);
    }

    public String createCollectionAccessFilter(SecurityContext securityContext, 
            String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, 
            Action action) {
        // Collections have no domain column, so the variant without a domain is used.
        return aclManager.createResourceAccessFilterNoDomain(securityContext, ownerColumn, ownerLowerCaseColumn, localIdColumn, action);
    }

    public String createResourceAccessFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, 
            Action action)
    {
        return this.createResourceAccessFilterInHql(securityContext, ownerColumn,
                ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, true), action);
    }
    
    public  String createResourceAccessFilterPrecededByAnd(SecurityContext securityContext, 
                                             			  String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, 
                                             			  Action action) {
        return this.createResourceAccessFilterPrecededByAnd(securityContext, ownerColumn, 
            ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, false), action);
    }
    
    public String createResourceAccessFilterPrecededByAndInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, 
            Action action)
    {
        return this.createResourceAccessFilterPrecededByAndInHql(securityContext, ownerColumn,
                ownerLowerCaseColumn, localIdColumn, this.getDomainIdColumn(ownerColumn, true), action);
    }
	
	public String createResourceShareFilter(String localIdColumn)
	{
		return aclManager.createResourceShareFilter(localIdColumn);
	}

	// Derives the domain id column from the owner column, keeping its table alias if present.
	private String getDomainIdColumn(String column, boolean hibernate)
    {
        // ownerColumn must not be null. The suffix depends on whether the caller builds HQL or
        // SQL.
        String columnId = hibernate?"_domainId":"m_domainId";
        // Everything from the first dot onward is replaced. So "a.b.c" gives "a.m_domainId", and a
        // column without a dot gives just "m_domainId".
        return column.indexOf('.')>=0?column.replaceFirst("\\..*", "."+columnId):columnId;
    }
}
