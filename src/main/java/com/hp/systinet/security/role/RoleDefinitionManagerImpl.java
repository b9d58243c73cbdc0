package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.dao.RoleDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.L10n;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is a manager of role definitions stored in the system. Roles might
 * add users some permissions within domain(s), that is within role-domain pairs.
 * A role can inherit the role-domain pairs of the setsubroles, recursively.
 * Therefore, the role-item domain pairs of the role are all pairs of the tree
 * rooted at the role where children of the tree are subroles and the role-item
 * domain pairs of children are contained in the role-item domain pairs of the
 * parent.
 * <p>
 * Roles are to be containers of domain-specific permissions, identified by the
 * domain where they are applied.
 * </p>
 * <p>
 * Roles can contain subroles to propagate the permissions.
 * </p>
 * 
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class RoleDefinitionManagerImpl implements RoleDefinitionManager {

    /**
     * ID of the cache element containing the list of all roles.
     */
    private static final String CACHEID_ALLROLES = "--allRoles--";

    /**
     * Persitency interface for roles.
     */
    private RoleDao roleDao;
    /**
     * Acl manager.
     */
    private AclManager aclManager;
    /**
     * Specified roles that are restricted in their listing only to particular
     * domain ids.
     */
    private Map<String, List<String>> visibleOnlyInDomainRestriction;
    /**
     * Cache for Role objects.
     */
    private Cache cache;

    /**
     * True while invalidateCache computes the flat subroles of the reloaded roles.
     */
    private boolean reloading;

    /**
     * Licensed roles mapped to the license feature they belong to. A licensed
     * role whose license feature differs from this value is rejected.
     */
    private Map<String, String> licensedRoles = new HashMap<String, String>();

    {
        // initRole rejects a role with one of these IDs unless its license feature equals the
        // mapped value exactly. A null license feature is rejected too.
        licensedRoles.put("ContractRequestor", "Contract management");
        licensedRoles.put("ContractAdministrator", "Contract management");
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#createRole(com.hp.systinet.security.role.Role)
     */
    public synchronized Role createRole(Role role) throws RoleException {
        // The access check runs before any validation, so a caller without RoleAdministrator in
        // topLevelDomain changes nothing.
        checkAccess();
        Validate.notNull(role);
        // Check the assigned role type. We allow only nonsystem roles to be
        // managed.
        if (Role.RoleType.NONSYSTEM.equals(role.getRoleType())) {
            final String roleId = role.getRoleId();
            // Reject reserved prefixes and '@' in the role ID
            Validate.notNull(roleId);
            // The list of all roles shares this cache under CACHEID_ALLROLES. A role ID equal to
            // it would overwrite that entry, so the whole prefix is refused.
            Validate.isTrue(!roleId.startsWith(CACHEID_ALLROLES));
            Validate.isTrue(!roleId.startsWith("_sstntgrp:"));
            Validate.isTrue(!roleId.startsWith("_sstntrl:"));
            Validate.isTrue(roleId.indexOf('@') < 0);
            // Computes flat subroles and throws on a tampered licensed role or a cycle. This
            // happens before saving, so an invalid role never reaches the DAO.
            initRole(role);
            roleDao.save(role);
            invalidateCache();
            // Returns a copy of the role as reloaded from the DAO, not the argument.
            return findRole(roleId);

        }
        L10n msg = new L10nSecurity("role.cannotManageSystemRole", role
                .getRoleId());
        throw new RoleException(msg);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#updateRole(com.hp.systinet.security.role.Role)
     */
    public synchronized Role updateRole(Role role) throws RoleException {
        checkAccess();
        Validate.notNull(role);
        final String roleId = role.getRoleId();
        Validate.notNull(roleId);
        // The role type is taken from the stored role, not the argument. An unknown ID fails the
        // next check with IllegalArgumentException.
        final Role dbRole = findRoleInternal(roleId);
        Validate.notNull(dbRole);
        // Modify access rights only for a nonsystem roles.
        if (Role.RoleType.NONSYSTEM.equals(dbRole.getRoleType())) {
            initRole(role);
            roleDao.update(role);
            invalidateCache();
            return findRole(roleId);
        }
        L10n msg = new L10nSecurity("role.cannotManageSystemRole", role
                .getRoleId());
        throw new RoleException(msg);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#deleteRole(java.lang.String)
     */
    public synchronized void deleteRole(String roleId) throws RoleException {
        checkAccess();
        Validate.notNull(roleId);
        Role role = findRole(roleId);
        if (role == null) {
            throw new RoleException(new L10nSecurity("role.roleDoesNotExist", roleId));
        }
        // Modify access rights only for a nonsystem roles.
        if (Role.RoleType.NONSYSTEM.equals(role.getRoleType())) {
            roleDao.delete(role);
            invalidateCache();
            aclManager.deleteAclOfPrincipal(roleId, PrincipalCategory.ROLE,
                    null);
            aclManager.deleteDefaultAcesOfRole(roleId, true);
            return;
        }
        L10n msg = new L10nSecurity("role.cannotManageSystemRole", role
                .getRoleId());
        throw new RoleException(msg);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#findContainingRoles(java.lang.String,
     *      boolean)
     */
    public synchronized List<Role> findContainingRoles(String roleId,
            boolean directOnly) {
        Validate.notNull(roleId);
        final Role role = findRole(roleId);
        List<Role> roles = new LinkedList<Role>();
        if (role != null) {
            if (directOnly) {
                for (SubRole subRole : role.getSubRoles()) {
                    // findRoleInternal returns shared cached instances. cloneRoleList below copies
                    // them so callers cannot alter the cache.
                    roles.add(findRoleInternal(subRole.getChild()));
                }
            } else {
                for (String flatSubRoleId : role.getFlatSubRoles()) {
                    roles.add(findRoleInternal(flatSubRoleId));
                }
            }
        }
        return cloneRoleList(roles);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#findRole(java.lang.String)
     */
    public synchronized Role findRole(String roleId) {
        Validate.notNull(roleId);
        final Role role = findRoleInternal(roleId);
        // Returns a copy. Changes to it do not reach the cache until updateRole saves them.
        return role == null ? null : new Role(role);
    }

    /**
     * @param roleId
     *            ID of the role requested
     * @return Role of identifier <code>roleId</code> or <code>null</code> if
     *         not defined.
     */
    protected Role findRoleInternal(String roleId) {
        // On a miss the whole cache is reloaded once and the lookup retried. An ID absent from the
        // DAO therefore costs a full reload on every call and still yields null. A miss during a
        // reload (a stored subrole ID with no stored role) does not start another one.
        Element el = cache.get(roleId);
        if (el == null && !reloading) {
            invalidateCache();
        }
        el = cache.get(roleId);
        return el == null ? null : (Role) el.getObjectValue();
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#listRoles()
     */
    public synchronized List<Role> listRoles() {
        return cloneRoleList(listRolesInternal());
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleDefinitionManager#listVisibleRoles(java.lang.String)
     */
    public List<Role> listVisibleRoles(String domainId) {
        // Not synchronized itself, but listRoles is. The restriction map must be injected before
        // use.
        List<Role> list = listRoles();
        List<Role> retVal = new LinkedList<Role>();
        for (Role role : list) {
            String roleId = role.getRoleId();
            List<String> roleVisibility = visibleOnlyInDomainRestriction
                    .get(roleId);
            // A role with no restriction entry is listed in every domain. With {"X": ["d1"]}, a
            // visible X is listed only for domainId "d1".
            if (role.isVisible()
                    && (roleVisibility == null || roleVisibility
                            .contains(domainId))) {
                retVal.add(role);
            }
        }
        return retVal;
    }

    /**
     * Unlike listVisibleRoles, this applies no domain restriction and checks only isVisible.
     */
    public List<String> listVisibleRoleIds() {
        List<Role> list = listRoles();
        List<String> retVal = new LinkedList<String>();
        for (Role role : list) {
            String roleId = role.getRoleId();
            if (role.isVisible()) {
                retVal.add(roleId);
            }
        }
        return retVal;

    }

    /**
     * @return List of all roles from the persistancy layer.
     */
    public List<Role> listRolesInternal() {
        // The list entry is missing on first use or after eviction. A reload puts it back before
        // the read below.
        if (cache.get(CACHEID_ALLROLES) == null) {
            invalidateCache();
        }
        return (List<Role>) cache.get(CACHEID_ALLROLES).getObjectValue();
    }

    /**
     * Cleans the cache completely and refills it from the persistancy layer.
     * 
     */
    protected void invalidateCache() {
        cache.removeAll();
        final List<Role> roles = new LinkedList<Role>();
        for (Role role : roleDao.getAllRoles()) {
            roles.add(role);
            final Element e = new Element(role.getRoleId(), role);
            cache.put(e);
        }
        // The full list must be in the cache before initRole runs. initRole reads it through
        // listRolesInternal, and its subrole walk looks roles up by ID; while reloading is set, a
        // missing entry gives null instead of another reload from inside this one.
        final Element e = new Element(CACHEID_ALLROLES, roles);
        cache.put(e);
        reloading = true;
        try {
            for (Role role : roles) {
                initRole(role);
            }
        } finally {
            reloading = false;
        }
    }

    /**
     * Creates copies of the roles in the list.
     * 
     * @param roleList
     *            List of roles.
     * @return List of clonned roles, or <code>null</code> if
     *         <code>roleList</code> is <code>null</code>.
     */
    protected List<Role> cloneRoleList(List<Role> roleList) {
        if (roleList == null) {
            return null;
        }
        List<Role> retVal = new LinkedList<Role>();
        for (Role role : roleList) {
            retVal.add(new Role(role));
        }
        return retVal;
    }

    /**
     * Computes flatSubRoles collection of the role and validates the role.
     * 
     * @param role
     *            Role to give on finish the <code>flatSubRoles</code> which
     *            is its linearization.
     * @throws RoleException
     *             When the role definition is invalid: a licensed role was
     *             tampered with or roles are in a cycle.
     */
    protected void initRole(Role role) throws RoleException {
        final String roleId = role.getRoleId();
        // Example: a role "ContractAdministrator" whose license feature is anything but "Contract
        // management" is refused.
        if (licensedRoles.keySet().contains(roleId)
                && !licensedRoles.get(roleId).equals(role.getLicenseFeature())) {
            L10n msg = new L10nSecurity("role.licensedRoleTampered", roleId);
            throw new RoleException(msg);
        }
        final Set<String> flatSubRoles = initRole(role, new HashSet<String>(),
                new HashSet<String>());
        // Remember the flatSubRoles list
        role.setFlatSubRoles(flatSubRoles);
        // Check the cycles in the parents (walking from a subrole up to parent)
        for (Role storedRole : listRolesInternal()) {
            // If B is already below C and the new subrole set of B contains C, the pair forms a
            // cycle through stored roles. Example: C contains B, and B is now given C as a
            // subrole.
            if (storedRole.getFlatSubRoles().contains(roleId)
                    && flatSubRoles.contains(storedRole.getRoleId())) {
                L10n msg = new L10nSecurity("role.cycleInRoles", roleId, storedRole
                        .getRoleId());
                throw new RoleException(msg);
            }
        }
    }

    /**
     * Collects IDs of all subroles of a role, directly or indirectly, walking
     * the tree rooted at the role.
     * 
     * @param role
     *            Role we want to get subroles of.
     * @param flatSubRoles
     *            subrole IDs gathered so far. In first run it is empty set.
     * @param visitedRoles
     *            IDs of roles on the current path of the walk.
     * 
     * @return The flat set of subrole IDs pertaining directly or indirectly to
     *         the role given as a parameter.
     * @throws RoleException
     *             When roles are in cycle.
     */
    protected Set<String> initRole(Role role, Set<String> flatSubRoles,
            Set<String> visitedRoles) throws RoleException {
        // An unknown subrole ID yields a null role and ends that branch. Its ID was already added
        // to the flat set, so the set can hold IDs with no stored role.
        if (role == null || role.getSubRoles() == null) {
            // No subroles, return flat subroles as a result
            return flatSubRoles;
        }

        final String roleId = role.getRoleId();
        // visitedRoles holds only the roles on the current path. It is removed again on exit, so a
        // diamond (A→B→D and A→C→D) passes, while A→B→A throws.
        visitedRoles.add(roleId);

        // for each subrole obtain flat subroles and add them to
        // flatSubroles
        for (SubRole sr : role.getSubRoles()) {
            String childId = sr.getChild();
            Validate.notNull(childId);
            if (visitedRoles.contains(childId)) {
                L10n msg = new L10nSecurity("role.cycleInRoles", role
                        .getRoleId(), childId);
                throw new RoleException(msg);
            }
            flatSubRoles.add(childId);
            // The children are read from their stored definitions. A stored child that lists this
            // role as a subrole is therefore caught as a cycle.
            Role childRole = findRole(childId);
            initRole(childRole, flatSubRoles, visitedRoles);
        }
        visitedRoles.remove(roleId);
        return flatSubRoles;
    }

    /**
     * Check whether current user is in the <code>topLevelDomain</code> role
     * <code>RoleAdministrator</code>.
     * 
     * @throws RoleException
     *             Is thrown when the checking pattern is not satisfied.
     */
    protected void checkAccess() {
        // Only the topLevelDomain assignment counts. Holding RoleAdministrator in another domain
        // is not enough.
        if (!SecurityContext.current().isInRole(SystemRoles.RoleAdministrator,
                "topLevelDomain")) {
            L10n msg = new L10nSecurity("role.notAllowedToManageRoles",
                    SecurityContext.current().getName());
            throw new RoleException(msg);
        }
    }

    // Getters and setters

    public Cache getCache() {
        return cache;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public Map<String, List<String>> getVisibleOnlyInDomainRestriction() {
        return visibleOnlyInDomainRestriction;
    }

    public void setVisibleOnlyInDomainRestriction(
            Map<String, List<String>> visibleOnlyInDomainRestriction) {
        this.visibleOnlyInDomainRestriction = visibleOnlyInDomainRestriction;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }

    public AclManager getAclManager() {
        return aclManager;
    }

    public void setAclManager(AclManager aclManager) {
        this.aclManager = aclManager;
    }
}
