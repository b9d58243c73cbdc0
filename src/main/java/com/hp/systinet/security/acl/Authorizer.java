package com.hp.systinet.security.acl;

import com.hp.systinet.security.auth.SecurityContext;

import java.util.Collection;
import java.util.List;

/**
 * The {@link Authorizer} allows resources filtering according to function
 * "is principal authorized to perform operation on resource".
 * <p>
 * The {@link Authorizer} is meant to be used mostly in code executed on the server side.
 */
public interface Authorizer {
    /**
     * Checks a single action on a single resource. AuthorizerImpl throws AccessControlException
     * when the resource has no long id.
     */
    boolean isPermitted(SecurityContext securityContext, ResourceInfo resource, Action action);

    /**
     * Checks a collection of actions on a single resource. The same long id requirement applies as
     * for the single-action form.
     */
    boolean isPermitted(SecurityContext securityContext, ResourceInfo resource, Collection<Action> actions);

    /**
     * Same as the four-argument form with no list for rejected resources.
     */
    List<ResourceInfo> filterPermittedResources(SecurityContext securityContext, Collection<ResourceInfo> resources, Collection<Action> actions);
    
    /**
     * The returned list keeps the input order. If nonPermittedResources is not null, each resource
     * that fails the check is appended to it, including one that cannot be checked at all.
     */
    List<ResourceInfo> filterPermittedResources(SecurityContext securityContext, Collection<ResourceInfo> resources, Collection<Action> actions, List<ResourceInfo> nonPermittedResources);
    
    /**
     * Lists the actions the subject may perform on the resource.
     */
    List<Action> getEffectiveActions(SecurityContext securityContext, ResourceInfo resource);
    
    /**
     * Creates a condition to be used with SQL query that finds only resources
     * that are permitted to by the given principal.
     *
     * @param securityContext the security context of the subject
     * @param ownerColumn the column containing owner of each resource
     * @param ownerLowerCaseColumn the column containing owner of each resource in lower case
     * @param localIdColumn the column containing local ID of each resource
     * @param domainColumn the column containing domain of each resource
     * @param action the action to be checked
     * @return the String with SQL condition suitable for copy-pasting to the where of sql.
     */
    String createResourceAccessFilter(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, String domainColumn, Action action);

    /**
     * Same as the overload above, except that AuthorizerImpl derives the domain column from
     * ownerColumn. The column becomes "m_domainId", placed under the owner column's table alias
     * when it has one.
     */
    String createResourceAccessFilter(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, Action action);

    /**
     * Creates a condition to be used with SQL query that finds only collections
     * that are permitted to by the given principal. The collections do not have the domain id.
     *
     * @param securityContext the security context of the subject
     * @param ownerColumn the column containing the owner of each resource
     * @param ownerLowerCaseColumn the column containing owner above, with lower case used
     * @param localIdColumn the column containing the local resource id of each resource
     * @param action the action to be checked
     * @return the String with SQL condition suitable for copy-pasting to the where part of sql.
     */
    String createCollectionAccessFilter(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, Action action);
    
    /**
     * Same condition as createResourceAccessFilter with " AND " in front. A null or empty
     * condition is returned unchanged.
     */
    String createResourceAccessFilterPrecededByAnd(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, String domainColumn, Action action);
    
    /**
     * As above, with the domain column derived as "m_domainId" from ownerColumn.
     */
    String createResourceAccessFilterPrecededByAnd(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, Action action);
    
    /**
     * HQL form of createResourceAccessFilter with an explicit domain column.
     */
    String createResourceAccessFilterInHql(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, String domainColumn,
                                           Action action);
    
    /**
     * HQL form. The derived domain column is "_domainId" rather than "m_domainId".
     */
    String createResourceAccessFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn,
            Action action);
    
    /**
     * HQL condition with " AND " in front, unless the condition is null or empty.
     */
    String createResourceAccessFilterPrecededByAndInHql(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn,
                                                        String domainColumn, Action action);
    
    /**
     * As above, with the domain column derived as "_domainId" from ownerColumn.
     */
    String createResourceAccessFilterPrecededByAndInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn,
            Action action);
    
    /**
     * Condition restricted by owner. The " AND " prefix is added only when prependAnd is true and
     * the condition is not empty.
     */
    String createResourceAccessByOwnerFilter(SecurityContext securityContext, String ownerColumn, String ownerLowerCaseColumn, String localIdColumn, String domainColumn, boolean grantFullAccessToAdmin, boolean prependAnd);
    
    /**
     * As above, with the domain column derived as "m_domainId" from ownerColumn.
     */
    String createResourceAccessByOwnerFilter(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, boolean grantFullAccessToAdmin, boolean prependAnd);
    
    /**
     * Creates SQL filter for hibernate HQL. This filter is same as filter created by createResourceAccessByOwnerFilter, but
     * compatible with Hibernate HQL. So it can be used to filter HQL queries. 
     * @param securityContext the security context of the subject
     * @param ownerColumn the column containing owner of each resource
     * @param ownerLowerCaseColumn the column containing owner lower case of each resource
     * @param localIdColumn the column containing local id of each resource
     * @param domainColumn the column containing domain of each resource
     * @param grantFullAccessToAdmin determines whether the Administrator is allowed to see everything
     * @param prependAnd flag signaling that " AND" should be prepended before the condition
     * @return filter to be used in hibernate based application. It uses hibernate conventions.
     */
    String createResourceAccessByOwnerFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, String domainColumn, boolean grantFullAccessToAdmin, boolean prependAnd);

    /**
     * Same as method createResourceAccessByOwnerFilterInHql but uses default domain column name.
     * @param securityContext - the security context of the subject
     * @param ownerColumn - the column containing owner of each resource
     * @param ownerLowerCaseColumn - the column containing owner lower case of each resource
     * @param localIdColumn - the column containing local id of each resource
     * @param grantFullAccessToAdmin - determines whether the Administrator is allowed to see everything
     * @param prependAnd - flag signaling that " AND" should be prepended before the condition
     * @return filter to be used in hibernate based application. It uses hibernate conventions.
     */
    String createResourceAccessByOwnerFilterInHql(SecurityContext securityContext, String ownerColumn,
            String ownerLowerCaseColumn, String localIdColumn, boolean grantFullAccessToAdmin, boolean prependAnd);
    
    /**
     * A filter that permits if at least one sharing group of the resource is in current subject's sharing groups,
     * or if the resource belongs to current security context's default sharing group,
     * or if the resource has no sharing group.
     * @param localIdColumn The resource local id column. Resource domain is gotten from sharing group.  
     * @return filter to be used in hibernate based application. It uses hibernate conventions.
     */
    String createResourceShareFilter (String localIdColumn);
}
