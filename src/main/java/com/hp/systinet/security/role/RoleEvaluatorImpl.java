/*
 * Answers whether a principal or security context holds a role in a domain, and lists every domain
 * where it does. Principal checks ask the RoleManager for the principal's roles in one domain.
 * SecurityContext checks delegate to the context's own isInRole. Each checkInRole wraps the
 * matching isInRole and turns a false answer into a RoleException. Domain searches walk
 * topLevelDomain plus the domains returned by a deep child lookup from a lazily fetched
 * DomainService, so their cost grows with the number of domains.
 */
package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Evaluates whether principals and security contexts are in roles within
 * domains.
 * 
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class RoleEvaluatorImpl implements RoleEvaluator {

    /**
     * Used only by the Principal-based methods; the SecurityContext-based methods never touch it.
     */
    @Autowired
    private RoleManager roleManager;

    /**
     * Domain service reference.
     */
    private DomainService domainService;

    /**
     * @return Domain service reference.
     */
    public synchronized DomainService getDomainService() {
        // Fetched from the bean factory on the first call and kept afterwards; the method is
        // synchronized, so the null check and the assignment happen together across threads.
        if (domainService == null) {
            domainService = (DomainService) BeanFactoryHelper.getBean(
                    DomainService.class);
        }
        return domainService;
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#checkInRole(java.lang.String,
     *      Principal, java.lang.String)
     */
    public void checkInRole(String domainId, Principal principal, String roleId)
            throws RoleException {
        Validate.notNull(domainId);
        Validate.notNull(principal);
        Validate.notNull(roleId);
        if (!isInRole(domainId, principal, roleId)) {
            // The message arguments are the principal object, the role ID and the domain ID, in
            // that order.
            final L10n msg = new L10nSecurity(
                    "role.principalIsNotInRole",
                    new Object[] { principal, roleId, domainId });
            throw new RoleException(msg);
        }
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#checkInRole(java.lang.String,
     *      SecurityContext, java.lang.String)
     */
    public void checkInRole(String domainId, SecurityContext sc, String roleId)
            throws RoleException {
        Validate.notNull(domainId);
        Validate.notNull(sc);
        Validate.notNull(roleId);
        if (!isInRole(domainId, sc, roleId)) {
            // Unlike the Principal variant, this passes the context's name rather than the context
            // object into the message.
            final L10n msg = new L10nSecurity("role.principalIsNotInRole",
                    new Object[] { sc.getName(), roleId, domainId });
            throw new RoleException(msg);
        }
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#isInRole(com.hp.systinet.security.auth.SecurityContext,
     *      java.lang.String)
     */
    public boolean isInRole(SecurityContext sc, String roleId) {
        Validate.notNull(sc);
        Validate.notNull(roleId);
        // System-wide check, with no domain involved.
        return sc.isInRole(roleId);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#isInRole(java.lang.String,
     *      SecurityContext, java.lang.String)
     */
    public boolean isInRole(String domainId, SecurityContext sc, String roleId) {
        Validate.notNull(domainId);
        Validate.notNull(sc);
        Validate.notNull(roleId);
        // The context takes the role first and the domain second, the reverse of this method's
        // parameter order.
        return sc.isInRole(roleId, domainId);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#isInRole(java.lang.String,
     *      Principal, java.lang.String)
     */
    public boolean isInRole(String domainId, Principal principal, String roleId) {
        Validate.notNull(domainId);
        Validate.notNull(principal);
        Validate.notNull(roleId);
        // The role counts only if it appears in the set findRoles returns for exactly this
        // principal and domain.
        final Set<String> roles = roleManager.findRoles(principal, domainId);
        return roles.contains(roleId);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#findDomainsWithRole(Principal,
     *      java.lang.String)
     */
    public Set<String> findDomainsWithRole(Principal principal, String roleId) {
        Validate.notNull(principal);
        Validate.notNull(roleId);
        final Set<String> retVal = new HashSet<String>();
        // Makes one findRoles call per domain; for example, topLevelDomain with three descendants
        // costs four calls.
        for (String domainId : getAllDomainIds()) {
            if (roleManager.findRoles(principal, domainId).contains(roleId)) {
                retVal.add(domainId);
            }
        }
        return retVal;
    }

    /**
     * 
     * @see com.hp.systinet.security.role.RoleEvaluator#findDomainsWithRole(SecurityContext,
     *      java.lang.String)
     */
    @NotNull
    public Set<String> findDomainsWithRole(@NotNull SecurityContext sc,
            @NotNull String roleId) {
        Validate.notNull(sc);
        Validate.notNull(roleId);
        final Set<String> retVal = new HashSet<String>();
        for (String domainId : getAllDomainIds()) {
            // Asks the context once per domain, so the cost grows with the domain count just as in
            // the Principal variant.
            if (sc.isInRole(roleId, domainId)) {
                retVal.add(domainId);
            }
        }
        return retVal;
    }

    /**
     * @return Set of all domain ids.
     */
    protected Set<String> getAllDomainIds() {
        final List<Domain> allDomainsList = getDomainService()
                .getChildDomainsDeep("topLevelDomain");
        final Set<String> allDomainIds = new HashSet<String>();
        // Added explicitly, so topLevelDomain is always in the result even when the deep child
        // list is empty; the set drops it if the list also contains it.
        allDomainIds.add("topLevelDomain");
        for (Domain domain : allDomainsList) {
            allDomainIds.add(domain.getDomainId());
        }
        return allDomainIds;
    }
}
