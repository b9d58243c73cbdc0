package com.hp.systinet.security.role.dao;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.lang.Triplet;
import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleAssignment;
import com.systinet.uddi.account.config.AccountConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Access methods for management of role assignments.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class RoleAssignmentDao extends BasicHibernateDao {

    /**
     * Holds query results under several key kinds: the all-assignments key, "#domain#"-prefixed
     * strings, Pair and Triplet keys. Every write in this class empties it completely rather than
     * picking out entries.
     */
    protected Cache cache;
    //cache key prefix for domain role assignments
    protected static final String CH_DOMAIN_PREFIX = "#domain#";
    //cache key for all role assignment list.
    protected static final String CH_ALLRA = "##allRoleAssignments##";

    /**
     * Inserts only when no assignment exists yet for the same role, principal and domain, so a
     * duplicate save adds nothing. The cache is still emptied on both paths.
     */
    public void save(RoleAssignment roleAssignment) {
        // This lookup may itself be served from the cache. Any earlier write emptied the cache, so
        // a cached entry was filled after the last write made through this class.
        if (getRoleAssignmentsByRolePrincipalAndDomain(roleAssignment.getRoleId(), roleAssignment.getPrincipal(), roleAssignment.getDomain()).isEmpty()) {
            getHibernateTemplate().save(roleAssignment);
            evict(roleAssignment, true);
        }
        //clear cache, it's safe, but there may be done filtering of cache if neccessary.
        cache.removeAll();
    }


    /**
     * Matches by role id, domain, principal name and category rather than by identity, so every
     * row with those values is deleted. When login names are case-insensitive, "Admin" also
     * removes a stored "admin".
     */
    public void delete(RoleAssignment roleAssignment) {
        String queryStr =
                isCI() ?
                        "from RoleAssignment as roleAssignment " +
                                "where roleAssignment.roleId = ? and roleAssignment.domain = ? " +
                                "and upper(roleAssignment.name)=? and roleAssignment.category=?"
                        : "from RoleAssignment as roleAssignment " +
                        "where roleAssignment.roleId = ? and roleAssignment.domain = ? " +
                        "and roleAssignment.name=? and roleAssignment.category=?";

        // The values must follow the order of the ? placeholders: role id, domain, name, category.
        List list = getHibernateTemplate().find(queryStr,
                new Object[]{roleAssignment.getRoleId(),
                        roleAssignment.getDomain(),
                        isCI() ? roleAssignment.getName(). toUpperCase(): roleAssignment.getName(),
                        roleAssignment.getCategory()});

        getHibernateTemplate().deleteAll(list);
        //evict deleted element
        evict(list, true);
        //clear cache, it's safe, but there may be done filtering of cache if neccessary.
        cache.removeAll();
    }

    /**
     * The bulk HQL delete goes straight to the table and skips the per-entity delete path.
     * Emptying the cache afterwards is the only thing that drops the cached lists.
     */
    public void deleteAllRoleAssignments() {
        final HibernateTemplate template = getHibernateTemplate();
        template.bulkUpdate("delete RoleAssignment");
        //clear cache
        cache.removeAll();
    }

    /**
     * A cache hit returns the very list stored in the cache, so a caller that changes it alters
     * what every later caller gets. Callers must treat the result as read-only.
     */
    public List<RoleAssignment> getAllRoleAssignments() {
        Element e = cache.get(CH_ALLRA);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        String queryStr = "from RoleAssignment as roleAssignment";
        List list = getHibernateTemplate().find(queryStr);
        evict(list, false);
        cache.put(new Element(CH_ALLRA, list));

        return list;
    }

    /**
     * Finds assignments of a role in a single domain.
     *
     * @param roleId role id
     * @param domainLocalId domain id
     * @return - list of RoleAssignment instances
     */
    public List<RoleAssignment> getRoleAssignmentsByRoleAndDomain(String roleId, String domainLocalId) {
        // The delegated call also caches the same list under its own set-based key, so one result
        // is reachable through two keys.
        Pair key = new Pair(roleId, domainLocalId);
        Element e = cache.get(key);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        List<RoleAssignment> list = getRoleAssignmentsByRoleAndDomains(roleId, new HashSet<>(Arrays.asList(new String[] { domainLocalId })));
        cache.put(new Element(key, list));

        return list;
    }

    public List<RoleAssignment> getRoleAssignmentsByDomain(String domainLocalId) {
        // The prefix keeps domain keys apart from the all-assignments key; domain "d1" becomes
        // "#domain#d1".
        String key = CH_DOMAIN_PREFIX + domainLocalId;
        Element e = cache.get(key);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        String queryStr = "from RoleAssignment as roleAssignment where roleAssignment.domain = :domainId";
        List list = getHibernateTemplate().findByNamedParam(
                queryStr,
                new String[]{"domainId"},
                new Object[]{domainLocalId});
        evict(list, false);
        cache.put(new Element(key, list));

        return list;
    }

    /**
     * Finds assignments of a role in any of the given domains.
     *
     * @param roleId         = role id
     * @param domainLocalIds - domain local ids set
     * @return - found role assignments
     */
    public List<RoleAssignment> getRoleAssignmentsByRoleAndDomains(String roleId, Set<String> domainLocalIds) {
        // The caller's set is used inside the key, and java.util sets hash by content. Changing
        // the set after this call would make the stored entry unreachable.
        Pair key = new Pair(roleId, domainLocalIds);
        Element e = cache.get(key);
        //you got from cache, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        String queryStr =
                "from RoleAssignment as roleAssignment " +
                        "where roleAssignment.roleId = :roleId " +
                        "and roleAssignment.domain in ( :domainIds )";
        List list = getHibernateTemplate().findByNamedParam(
                queryStr,
                new String[]{"roleId", "domainIds"},
                new Object[]{roleId, domainLocalIds});
        evict(list, false);
        cache.put(new Element(key, list));

        return list;
    }

    /**
     * Finds assignments of a principal in a single domain.
     *
     * @param principal      user, gruop, role
     * @param domainLocalId  domain id
     * @return resulted role assignments
     */
    public List<RoleAssignment> getRoleAssignmentsByPrincipalAndDomain(Principal principal, String domainLocalId) {
        Pair key = new Pair(principal, domainLocalId);
        Element e = cache.get(key);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        List<RoleAssignment> list = getRoleAssignmentsByPrincipalAndDomains(principal, new HashSet<>(Arrays.asList(new String[] { domainLocalId })));
        cache.put(new Element(key, list));

        return list;
    }

    /**
     * Finds assignments of a principal in any of the given domains.
     * @param principal
     * @param domainLocalIds  - domain ids
     * @return lis of role assignment
     */
    public List<RoleAssignment> getRoleAssignmentsByPrincipalAndDomains(Principal principal, Set<String> domainLocalIds) {
        Pair key = new Pair(principal, domainLocalIds);
        Element e = cache.get(key);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        // In case-insensitive mode both sides are uppercased, so principal "Admin" matches a
        // stored name of "admin" or "ADMIN". The category must still match exactly.
        String queryStr =
                isCI() ?
                         "from RoleAssignment as roleAssignment " +
                                "where roleAssignment.domain in ( :domainIds ) " +
                                "and upper(roleAssignment.name)=:pname " +
                                "and roleAssignment.category=:pcat"

                         : "from RoleAssignment as roleAssignment " +
                         "where roleAssignment.domain in ( :domainIds ) " +
                         "and roleAssignment.name=:pname " +
                         "and roleAssignment.category=:pcat";
        List list = getHibernateTemplate().findByNamedParam(
                queryStr,
                new String[]{"domainIds", "pname", "pcat"},
                new Object[]{domainLocalIds, isCI() ? principal.getPrincipalName().toUpperCase() : principal.getPrincipalName(), principal.getPrincipalCategory()});

        evict(list, false);
        cache.put(new Element(key, list));

        return list;
    }

    /**
     * Used by save to detect an already existing assignment.
     * @param roleId
     * @param principal
     * @param domainLocalId
     * @return
     */
    public List<RoleAssignment> getRoleAssignmentsByRolePrincipalAndDomain(String roleId, Principal principal, String domainLocalId) {
        // save relies on this query, so it must use the same name and case rule as delete.
        // Otherwise save could skip rows that delete cannot find.
        Triplet key = new Triplet(roleId, principal, domainLocalId);
        Element e = cache.get(key);
        //you got from cahce, you saved cache copy so do not evict it.
        if (e != null) {
            return (List<RoleAssignment>) e.getObjectValue();
        }

        String queryStr =
                isCI() ?
                        "from RoleAssignment as roleAssignment " +
                                "where roleAssignment.roleId = ? and roleAssignment.domain = ? " +
                                "and upper(roleAssignment.name)=? and roleAssignment.category=?"
                        : "from RoleAssignment as roleAssignment " +
                        "where roleAssignment.roleId = ? and roleAssignment.domain = ? " +
                        "and roleAssignment.name=? and roleAssignment.category=?";

        List list = getHibernateTemplate().find(queryStr,
                new Object[]{roleId,
                        domainLocalId,
                        isCI() ? principal.getPrincipalName().toUpperCase() : principal.getPrincipalName(),
                        principal.getPrincipalCategory()});
        evict(list, false);
        cache.put(new Element(key, list));
        return list;
    }

    /**
     * set cache
     *
     * @param cache cache of query results
     */
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    /**
     * Read on every call, so the case rule follows the current account configuration.
     */
    private boolean isCI() {
        
        return AccountConfiguration.isCaseInsensitiveLoginName();
        
    }
}
