/*
 * Implements the per-user default domain and primary owner settings, persisted in the user's
 * configuration scope for topLevelDomain through ConfigurationFacade. The login-name variants
 * build a SecurityContextImpl, load its groups and roles, then delegate to the context variants,
 * which do the work. Reading the default domain falls back to domain membership and writes the
 * value it finds back, so later reads hit the stored property. The primary owner is stored encoded
 * via OwnerNameCodec and checked against the context's groups and roles on both read and write.
 * Users in the excluded list get null from reads and an IllegalArgumentException from Validate on
 * writes.
 */
package com.hp.systinet.security.user.impl;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.user.UserConfigApi;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Autowired;

public class UserConfigImpl implements UserConfigApi {

    @Autowired
    private ConfigurationFacade configurationFacade;
    @Autowired
    private ScopeFactory scopeFactory;
    private DomainService domainService;

    /**
     * Looks up the DomainService bean on first use only. Synchronized so the null check and field
     * assignment run under the instance lock.
     */
    protected synchronized DomainService getDomainService() {
        if (domainService == null) {
            domainService = (DomainService) BeanFactoryHelper.getBean(DomainService.class);
        }
        return domainService;
    }

    // Users excluded from per-user configuration.
    private List<String> notAllowedUsers = Arrays.asList(new String[]{"systinet:admin"});

    /**
     * Excluded users get null before any context is built. initGroupAndRoles is called before
     * delegating because the fallback below queries isInRole on this context.
     */
    public String getDefaultDomain(String user) {
        Validate.notNull(user);
        if (notAllowedUsers.contains(user)) return null;
        SecurityContextImpl secCtx = new SecurityContextImpl(user);
        secCtx.initGroupAndRoles();
        return getDefaultDomain(secCtx);
    }

    /**
     * There is no excluded-user check here. The context variant rejects such users through
     * Validate.isTrue.
     */
    public void setDefaultDomain(String user, String defaultDomainId) {
        Validate.notNull(user);
        Validate.notNull(defaultDomainId);
        SecurityContextImpl secCtx = new SecurityContextImpl(user);
        secCtx.initGroupAndRoles();
        setDefaultDomain(secCtx, defaultDomainId);
    }

    public String getDefaultDomain(SecurityContext secCtx) {
        Validate.notNull(secCtx);
        String name = secCtx.getName();
        Validate.notNull(name);
        if (notAllowedUsers.contains(name)) return null;
        // Both settings live in the per-user scope obtained for topLevelDomain.
        Scope userScope = scopeFactory.getUserScope(name, "topLevelDomain");
        String defaultDomain = (String) configurationFacade.getProperty(userScope, USER_DEFAULT_DOMAIN_CONF_KEY);
        // When nothing is stored, defaultDomain is chosen if the user has DomainUser there.
        // Otherwise the first domain in listDomains order where the user has DomainUser is used.
        // For example, a user with DomainUser in B and C, with domains listed A, B, C, gets B.
        if (defaultDomain == null) {
            // The do/while(false) body runs exactly once.
            do {
                if (!secCtx.isInRole("DomainUser", "defaultDomain")) {
                    List<Domain> domains = getDomainService().listDomains();
                    for (Domain domain : domains) {
                        if (secCtx.isInRole("DomainUser", domain.getDomainId())) {
                            defaultDomain = domain.getDomainId();
                            break;
                        }
                    }
                } else {
                    defaultDomain = "defaultDomain";
                }
            } while (false);
            // Only a found value is persisted. A user without DomainUser in any domain gets null,
            // and the search repeats on every call.
            if (defaultDomain != null) {
                configurationFacade.setProperty(userScope, USER_DEFAULT_DOMAIN_CONF_KEY, defaultDomain);
            }
        }
        return defaultDomain;
    }

    /**
     * The id is stored as given. No membership or existence check is made here, unlike the
     * primary-owner setter.
     */
    public void setDefaultDomain(SecurityContext secCtx, String defaultDomainId) {
        Validate.notNull(secCtx);
        Validate.notNull(defaultDomainId);
        String name = secCtx.getName();
        Validate.notNull(name);
        Validate.isTrue(!notAllowedUsers.contains(name));
        Scope userScope = scopeFactory.getUserScope(name, "topLevelDomain");
        configurationFacade.setProperty(userScope, USER_DEFAULT_DOMAIN_CONF_KEY, defaultDomainId);
    }

    public Principal getPrimaryOwner(SecurityContext secCtx, String domainId) {
        Validate.notNull(secCtx);
        String name = secCtx.getName();
        Validate.notNull(name);
        if (notAllowedUsers.contains(name)) return null;
        Scope userScope = scopeFactory.getUserScope(name, "topLevelDomain");
        String owner = (String) configurationFacade.getProperty(userScope, USER_PRIMARY_OWNER_CONF_KEY);
        // The stored string is decoded back into a Principal. The result is null when the property
        // is absent.
        Principal primaryOwner = owner == null ? null : OwnerNameCodec.decodeOwnerName2Principal(owner);
        // Users are never returned as owners. A group is returned only if the context still lists
        // it. A role is returned only if it is held in domainId, or unchecked when domainId is
        // null.
        if (primaryOwner != null) {
            if (PrincipalCategory.USER.equals(primaryOwner.getPrincipalCategory())) {
                primaryOwner = null;
            } else if (PrincipalCategory.GROUP.equals(primaryOwner.getPrincipalCategory())) {
                if (!secCtx.getGroups().contains(primaryOwner.getPrincipalName())) {
                    primaryOwner = null;
                }
            } else { // ROLE
                if (domainId != null) {
                    if (!secCtx.isInRole(primaryOwner.getPrincipalName(), domainId)) {
                        primaryOwner = null;
                    }
                }
            }
        }
        return primaryOwner;
    }

    // If primary owner is null, than primary owner is removed for user
    public void setPrimaryOwner(SecurityContext secCtx, Principal primaryOwner) throws RoleException {
        // The null and excluded-user checks throw IllegalArgumentException before any
        // RoleException can arise.
        Validate.notNull(secCtx);
        String name = secCtx.getName();
        Validate.notNull(name);
        Validate.isTrue(!notAllowedUsers.contains(name));
        Scope userScope = scopeFactory.getUserScope(name, "topLevelDomain");
        // The owner is encoded up front but written only after the principal passes the checks
        // below.
        String encodedOwner = primaryOwner == null ? null : OwnerNameCodec.encodePrincipalAsOwnerName(primaryOwner);
        if (primaryOwner != null) {
            // User principals are always rejected. A group must be among the context's groups.
            if (PrincipalCategory.USER.equals(primaryOwner.getPrincipalCategory())) {
                L10n msg = new L10nSecurity("usercfg.cannotSetPrimaryOwner", primaryOwner, name);
                throw new RoleException(msg);
            } else if (PrincipalCategory.GROUP.equals(primaryOwner.getPrincipalCategory())) {
                if (!secCtx.getGroups().contains(primaryOwner.getPrincipalName())) {
                    L10n msg = new L10nSecurity("usercfg.cannotSetPrimaryOwner", primaryOwner, name);
                    throw new RoleException(msg);
                }
            } else {
                // role check: the role has to be assigned to the user in some domain
                boolean isInRole = false;
                String roleId = primaryOwner.getPrincipalName();
                // A role is accepted if any domain's collection in getAllRoles contains it,
                // whereas the read side checks one specific domain. A role held only in domain X
                // can be set, yet getPrimaryOwner(ctx, "Y") then returns null.
                for (Collection<String> domainRoles : secCtx.getAllRoles().values()) {
                    if (domainRoles.contains(roleId)) {
                        isInRole = true;
                        break;
                    }
                }
                if (!isInRole) {
                    L10n msg = new L10nSecurity("usercfg.cannotSetPrimaryOwner", primaryOwner, name);
                    throw new RoleException(msg);
                }
            }
            configurationFacade.setProperty(userScope, USER_PRIMARY_OWNER_CONF_KEY, encodedOwner);
        } else {
            // A null principal removes the property, so later reads return null.
            configurationFacade.removeProperty(userScope, USER_PRIMARY_OWNER_CONF_KEY);
        }
    }

    /**
     * Excluded users get null without a context being built.
     */
    public Principal getPrimaryOwner(String user, String domainId) {
        Validate.notNull(user);
        if (notAllowedUsers.contains(user)) return null;
        SecurityContextImpl secCtx = new SecurityContextImpl(user);
        secCtx.initGroupAndRoles();
        return getPrimaryOwner(secCtx, domainId);
    }

    /**
     * Excluded users are rejected here before a context is created and loaded.
     */
    public void setPrimaryOwner(String user, Principal primaryOwner) throws RoleException {
        Validate.notNull(user);
        Validate.isTrue(!notAllowedUsers.contains(user));
        SecurityContextImpl secCtx = new SecurityContextImpl(user);
        secCtx.initGroupAndRoles();
        setPrimaryOwner(secCtx, primaryOwner);
    }

}
