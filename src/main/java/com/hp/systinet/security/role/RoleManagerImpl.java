/*
 * Reads, grants and revokes role assignments of principals in repository domains. Assignments are
 * stored through a DAO, and role definitions come from a separate manager. A lookup of effective
 * roles expands a principal into itself plus its groups and widens the domain to that domain and
 * its ancestors. It then follows role-as-principal assignments and sub-role links recursively,
 * dropping roles that are undefined or whose license feature is off. Granting and revoking require
 * the caller to hold UserRoleManager in the target domain, and the domain service and limits
 * holder are fetched lazily from the bean factory.
 */
package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.license.features.LmFeatures;
import com.hp.systinet.license.limits.ApplicationLimitsHolder;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.dao.RoleAssignmentDao;
import com.hp.systinet.security.usergroup.GroupApi;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.systinet.uddi.group.struct.GroupInfo;
import org.systinet.uddi.group.struct.GroupInfoArrayList;
import org.systinet.uddi.group.struct.GroupList;

/**
 * Public methods run in a read-write transaction that joins an existing one. RoleException is
 * thrown from methods with no throws clause, so it is unchecked, and under Spring's default rules
 * a failure partway through a batch rolls back the earlier saves or deletes.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class RoleManagerImpl implements RoleManager {

    @Autowired
    private RoleAssignmentDao roleAssignmentDao;

    @Autowired
    private RoleDefinitionManager roleDefinitionManager;

    @Autowired
    private GroupApi groupApi;

    private ApplicationLimitsHolder applicationLimitsHolder;

    /**
     * Maps a role id to the only domain ids where it may be assigned; a role with no entry is
     * assignable in any domain. It is read directly by the assignability check, so it must be set
     * through the setter before roles are assigned.
     */
    private Map<String, List<String>> assignableOnlyInDomainRestriction;

    private DomainService domainService;

    /**
     * Looked up on first use rather than injected; synchronized so the null check and the store
     * happen under the instance lock.
     */
    public synchronized DomainService getDomainService() {
        if (domainService == null) {
            domainService = (DomainService) BeanFactoryHelper.getBean(DomainService.class);
        }
        return domainService;
    }

    public synchronized ApplicationLimitsHolder getApplicationLimitsHolder() {
        if (applicationLimitsHolder == null) {
            applicationLimitsHolder = (ApplicationLimitsHolder) BeanFactoryHelper.getBean(ApplicationLimitsHolder.class);
        }
        return applicationLimitsHolder;
    }

    /**
     * {@inheritDoc}
     */
    public Set<String> findRoles(Principal principal, String domainLocalId) {
        Validate.notNull(principal);
        Validate.notNull(domainLocalId);
        // Group membership is resolved here, and only USER principals get any groups.
        return findRoles(principal, getGroupsOfPrincipal(principal), domainLocalId);
    }

    /**
     * {@inheritDoc}
     */
    public Set<String> findRoles(Principal principal, Set<String> groups, String domainLocalId) {
        Validate.notNull(principal);
        Validate.notNull(groups);
        Validate.notNull(domainLocalId);

        // repository may have been removed, then return empty set
        if (getDomainService().getDomain(domainLocalId) == null) {
            return Collections.EMPTY_SET;
        }

        // group principals plus the input Principal
        Set<Principal> principals = new HashSet<Principal>();
        for (String group : groups) {
            principals.add(Principal.getGroupPrincipal(group));
        }
        principals.add(principal);

        // Including ancestor domains makes an assignment made in a parent domain count in each of
        // its descendants.
        Set<String> domainIds = getDomainsPath(domainLocalId);
        // Each query starts with a fresh visited set, so results from one call never suppress
        // roles in another.
        return findRoles(principals, domainIds, new HashSet<String>());
    }

    /**
     * Find all roles assigned to any of specified principals
     *
     * @param principals Set of principals to find roles for.
     * @param domainIds domain where to look for role assignments.
     * @param alreadyAssignedRoles roles determined earlier, needed for circular dependency check.
     * @return Set of role names assigned to any principal.
     */
    protected Set<String> findRoles(Set<Principal> principals, Set<String> domainIds, Set<String> alreadyAssignedRoles)
    {
        // The result is the union, over every principal, of the roles reached from each assignment
        // in any domain of the path.
        Set<String> roles = new HashSet<String>();
        for (Principal p : principals) {
            List<RoleAssignment> roleAssignments = roleAssignmentDao.getRoleAssignmentsByPrincipalAndDomains(p, domainIds);
            for(RoleAssignment ra : roleAssignments) {
                roles.addAll(findRoles(ra.getRoleId(), domainIds, alreadyAssignedRoles));
            }
        }
        return roles;
    }

    /**
     * Find all roles assigned to specified Role and all roles assigned to this
     * Role by SubRoleRelationship and Role assigned to the Principal
     *
     * @param roleId Role name to find assigned roles for.
     * @param domainIds domain where to look for role assignments.
     * @param alreadyAssignedRoles roles determined earlier, needed for circular dependency check. Note that role should
     * be assigned from the most top level (role as principal assigned to principals)
     * @return Set of role names assigned to this role.
     */
    protected Set<String> findRoles(String roleId, Set<String> domainIds, Set<String> alreadyAssignedRoles) {
        Validate.notNull(roleId);
        Validate.notNull(domainIds);

        Set<String> roles = new HashSet<String>();

        // The visited set stops cycles: if A has sub-role B and B has sub-role A, A is recorded, B
        // is reached, and the second visit to A returns an empty set. A role already seen through
        // another path was already added, so the union loses nothing.
        if (!alreadyAssignedRoles.contains(roleId)) {
            Role role = roleDefinitionManager.findRole(roleId);

            // check if role exists and its license
            if (role != null && isRoleLicensed(role)) {
                roles.add(roleId);
                // The role is marked before recursing; marking it afterwards would let a cycle
                // recurse without end.
                alreadyAssignedRoles.add(roleId);
                // Roles assigned to this role as a principal are granted too, so holding X also
                // gives whatever was assigned to X's role principal in the same domains.
                roles.addAll(findRoles(new HashSet<Principal>(Arrays.asList(Principal.getRolePrincipal(roleId))), domainIds, alreadyAssignedRoles));

                // Each sub-role's child is expanded with the same visited set, so it passes the
                // same existence and license checks.
                for (Iterator it = role.getSubRoles().iterator(); it.hasNext();) {
                    SubRole subRole = (SubRole) it.next();
                    String srId = subRole.getChild();
                    roles.addAll(findRoles(srId, domainIds, alreadyAssignedRoles));
                }
            }
        }

        return roles;
    }

    /**
     * {@inheritDoc}
     */
    public Set<Pair<String, Principal>> getRoleAssignments(String domainLocalId, String roleId) {
        Validate.notNull(domainLocalId);
        Validate.notNull(roleId);

        Set<Pair<String,Principal>> ret = new HashSet<Pair<String,Principal>>();
        // Walks from the given domain up through its parents, pairing each assignment with the
        // domain id it was made in. The loop ends at a domain with no parent, or returns early if
        // a domain in the chain cannot be found.
        while (true) {
            Domain domain = getDomainService().getDomain(domainLocalId);
            if (domain == null) {
                return ret;
            }
            List<RoleAssignment> roleAssignments = roleAssignmentDao.getRoleAssignmentsByRoleAndDomain(roleId, domainLocalId);
            for(RoleAssignment ra : roleAssignments) {
                ret.add(new Pair<String, Principal>(domainLocalId, ra.getPrincipal()));
            }
            domainLocalId = domain.getParentDomainId();
            if (domainLocalId == null) {
                break;
            }
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    public Set<Pair<String, Principal>> getRoleAssignmentsByDomain(@NotNull String domainLocalId)
    {
        Validate.notNull(domainLocalId);

        // retrieves from DB all role assignments for specified domainLocalId
        Set<Pair<String,Principal>> ret = new HashSet<Pair<String,Principal>>();
        // Only this exact domain is read, with no ancestors, and pairs hold the role id rather
        // than the domain id.
        List<RoleAssignment> roleAssignments = roleAssignmentDao.getRoleAssignmentsByDomain(domainLocalId);
        for(RoleAssignment ra : roleAssignments) {
            ret.add(new Pair<String, Principal>(ra.getRoleId(), ra.getPrincipal()));
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public void removeFromRole(String roleId, Set<Principal> principals, String domainLocalId) throws RoleException {
        Validate.notNull(roleId);
        Validate.notNull(principals);
        Validate.notNull(domainLocalId);

        // Access is checked before the role's existence, so an unauthorized caller gets the access
        // error even for an undefined role.
        checkAccess(roleId, domainLocalId);

        // check if role exists
        if (roleDefinitionManager.findRole(roleId) == null) {
            L10n msg = new L10nSecurity("role.roleDoesNotExist", roleId);
            throw new RoleException(msg);
        }

        // Unlike assigning, removal does not check that the domain exists or that the role is
        // assignable there. A null principal fails validation after earlier principals were
        // already deleted in this transaction.
        for (Principal principal : principals) {
            Validate.notNull(principal);
            roleAssignmentDao.delete(new RoleAssignment(roleId, domainLocalId, principal));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeFromRole(String roleId, Principal principal, String domainLocalId) throws RoleException {
        Validate.notNull(principal);
        // The single principal is wrapped in a set so that one code path performs all checks and
        // deletions.
        Set<Principal> principals = new HashSet();
        principals.add(principal);
        removeFromRole(roleId, principals, domainLocalId);
    }

    /**
     * {@inheritDoc}
     */
    public void assignToRole(String roleId, Set<Principal> principals, String domainLocalId) throws RoleException {
        Validate.notNull(roleId);
        Validate.notNull(principals);
        Validate.notNull(domainLocalId);

        checkAccess(roleId, domainLocalId);

        Role role = roleDefinitionManager.findRole(roleId);
        if (role == null) {
            L10n msg = new L10nSecurity("role.roleDoesNotExist", roleId);
            throw new RoleException(msg);
        }
        // Both the domain's existence and the role's assignability are checked before any save, so
        // a rejected request writes nothing.
        if (getDomainService().getDomain(domainLocalId) == null) {
            L10n msg = new L10nSecurity("role.domainDoesNotExist", domainLocalId);
            throw new RoleException(msg);
        }
        if (!isAssignableRoleInDomain(role, domainLocalId)) {
            L10n msg = new L10nSecurity("role.roleIsNotAssignable", roleId, domainLocalId);
            throw new RoleException(msg);
        }

        for (Principal principal : principals) {
            Validate.notNull(principal);
            RoleAssignment roleAssignment = new RoleAssignment(roleId, domainLocalId, principal);
            roleAssignmentDao.save(roleAssignment);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAssignableRoleInDomain(String roleId, String domainLocalId) {
        Validate.notNull(roleId);
        Validate.notNull(domainLocalId);
        Role role = roleDefinitionManager.findRole(roleId);
        if (role == null) {
            L10n msg = new L10nSecurity("role.roleDoesNotExist", roleId);
            throw new RoleException(msg);
        }
        return isAssignableRoleInDomain(role, domainLocalId);
    }

    /**
     * Checks if the specified role is assignable.
     * @param role role to check
     * @param domainLocalId domainLocalId to check
     * @return true if role is visible and if it is in domainLocalIds where the role is assignable.
     */
    protected boolean isAssignableRoleInDomain(Role role, String domainLocalId) {
        // if role is invisible, it is not assignable
        String roleId = role.getRoleId();
        // With a map of X to [d1], X is assignable only in d1, and a role absent from the map is
        // assignable in every domain; an invisible role is never assignable, whatever the map
        // says.
        List<String> assignableDomains = assignableOnlyInDomainRestriction.get(roleId);
        return role.isVisible() && (assignableDomains == null || assignableDomains.contains(domainLocalId));
    }

    /**
     * {@inheritDoc}
     */
    public void assignToRole(String roleId, Principal principal, String domainLocalId) throws RoleException {
        Validate.notNull(principal);
        Set<Principal> principals = new HashSet();
        principals.add(principal);
        assignToRole(roleId, principals, domainLocalId);
    }

    /**
     * {@inheritDoc}
     */
    public Set<Principal> findPrincipals(String roleId, String domainLocalId) {
        Validate.notNull(roleId);
        Validate.notNull(domainLocalId);

        // repository may have been removed, then return empty set
        if (getDomainService().getDomain(domainLocalId) == null) {
            return Collections.EMPTY_SET;
        }

        // Inserting each parent at the front reverses the parent order and puts the target domain
        // first. The results are merged into a set, so the order affects only the sequence of
        // queries.
        List<String> domainIds = new LinkedList<String>();
        for (Domain domain : getDomainService().getParentDomains(domainLocalId))
            domainIds.add(0, domain.getDomainId());
        domainIds.add(0, domainLocalId);

        Set<Principal> principals = new HashSet<Principal>();
        for (String domainId : domainIds) {
            // One query per domain; a principal assigned the role in several of these domains
            // appears once in the result.
            List<RoleAssignment> assignments = roleAssignmentDao.getRoleAssignmentsByRoleAndDomain(roleId, domainId);
            for (RoleAssignment assignment : assignments)
                principals.add(assignment.getPrincipal());
        }
        return principals;
    }

    /**
     * {@inheritDoc}
     */
    public Set<String> getAssignedRoles(Principal principal, String domainLocalId) {
        Validate.notNull(principal);
        Validate.notNull(domainLocalId);

        Set<String> roleIds = new HashSet<String>();

        // Only direct assignments in exactly this domain are returned: no groups, ancestor
        // domains, sub-roles or license checks, unlike findRoles. The principal is matched in
        // memory against every assignment of the domain.
        List<RoleAssignment> assignments = roleAssignmentDao.getRoleAssignmentsByDomain(domainLocalId);
        for (RoleAssignment ra : assignments) {
            if (principal.equals(ra.getPrincipal()))
                roleIds.add(ra.getRoleId());
        }

        return roleIds;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRoleLicensed(Role role) {
        // A null or empty feature name means the role needs no license. A name that LmFeatures
        // does not know makes the role unlicensed rather than raising an error.
        if (role.getLicenseFeature() != null && !("".equals(role.getLicenseFeature()))) {
            LmFeatures.LmFeature lmFeature = LmFeatures.getFeature(role.getLicenseFeature());
            if (lmFeature == null)
                return false;
            else
                return getApplicationLimitsHolder().isFeatureEnabled(lmFeature);
        } else
            return true;
    }

    /**
     * Only USER principals are looked up by name in the group API. Any other category, or a result
     * whose group list is null, gives an empty set.
     */
    private Set<String> getGroupsOfPrincipal(Principal principal) {
        Set<String> ret = new HashSet<String>();
        if (principal.getPrincipalCategory() == PrincipalCategory.USER) {
            GroupList groupList = groupApi.where_amI(principal.getPrincipalName());
            GroupInfoArrayList groupInfoArrayList = groupList.getGroupInfoArrayList();
            if (groupInfoArrayList != null) {
                GroupInfo[] groups = groupInfoArrayList.toArray();
                for (GroupInfo gi : groups) {
                    ret.add(gi.getName());
                }
            }
        }
        return ret;
    }

    /**
     * The given domain is added alongside its ancestors, so the set is never empty.
     */
    private Set<String> getDomainsPath(String domainId) {
        Set<String> domains = new HashSet<String>();
        for (Domain domain : getDomainService().getParentDomains(domainId))
            domains.add(domain.getDomainId());
        domains.add(domainId);
        return domains;
    }

    protected void checkAccess(String roleId, String domainLocalId) {
        // The caller must hold UserRoleManager in the target domain itself; holding that role
        // there is the whole access rule for granting and revoking.
        if (!SecurityContext.current().isInRole(SystemRoles.UserRoleManager, domainLocalId)) {
            L10n msg = new L10nSecurity("role.userCannotAssign", SecurityContext.current().getName(), roleId, domainLocalId);
            throw new RoleException(msg);
        }
    }

    public Map<String, List<String>> getAssignableOnlyInDomainRestriction() {
        return assignableOnlyInDomainRestriction;
    }

    public void setAssignableOnlyInDomainRestriction(Map<String, List<String>> assignableOnlyInDomainRestriction) {
        this.assignableOnlyInDomainRestriction = assignableOnlyInDomainRestriction;
    }
}
