/*
 * Keeps per-user URL credentials as numbered configuration properties in each user's scope under
 * the top-level domain, plus a domain-wide on/off switch. Each entry is a prefix
 * "security.credentialStore.N." with urlPattern, userName and password properties. Most public
 * operations first resolve a user, which defaults to the name in the current security context.
 * They then call getKeys to list that user's prefixes, filtered by exact pattern or by wildcard
 * URL match, and read or write properties under those prefixes. Saving appends at number count+1
 * and deleting shifts later entries down, so the numbering is kept running 1..count without gaps.
 */
package com.hp.systinet.security.credential;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.iterate.PropertyCallbackProcessor;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.scope.ScopeDimension;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.lang.Triplet;
import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.util.LegacySecurityUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.springframework.beans.factory.annotation.Autowired;

public class CrdStoreApiImpl implements CrdStoreApi {
    @Autowired
    private ConfigurationFacade configurationFacade;

    @Autowired
    private ScopeFactory scopeFactory;

    /**
     * Only callers in RoleAdministrator change the switch; other callers return without error and
     * nothing is written. The value is stored as the string "true" or "false" in the top-level
     * domain scope.
     */
    public void enable(boolean enable) {
        if (SecurityContext.current().isInRole("RoleAdministrator")) {
            final Scope domainScope = scopeFactory.getDomainScope("topLevelDomain");
            configurationFacade.setProperty(domainScope, "security.credentialStore.isEnabled", String.valueOf(enable));
        }
    }

    public boolean isEnabled() {
        final Scope domainScope = scopeFactory.getDomainScope("topLevelDomain");
        // Boolean.valueOf yields false when the property is absent (null) or holds any text other
        // than "true" ignoring case, so the store counts as disabled until it is first enabled.
        return Boolean.valueOf((String) configurationFacade.getProperty(domainScope, "security.credentialStore.isEnabled"));
    }

    public List<Credential> getCredential(@NotNull URL url) {
        return getCredential(url, getCurrentUserName());
    }

    /**
     * Returns null, not an empty list, while the store is disabled. Results pass through a HashSet
     * first, so equal credentials found under different patterns collapse only if Credential
     * defines equals and hashCode, and the list order is not fixed.
     */
    public List<Credential> getCredential(@NotNull URL url, @NotNull String userName) {
        if (!isEnabled()) return null;

        final Pair<Scope, Set<String>> result = getKeys(null, url, userName);
        final Set<Credential> retval = new HashSet<Credential>();
        if ((result != null) && (result.getSecond().size() > 0)) {
            Iterator<String> iterator = result.getSecond().iterator();
            while (iterator.hasNext()) {
                String prefix = iterator.next();
                retval.add(getCredential(result.getFirst(), prefix));
            }
        }

        return new ArrayList<Credential>(retval);
    }

    public List<Pair<String, Credential>> listItems() {
        return listItems(getCurrentUserName());
    }

    /**
     * Does not check isEnabled, so entries are listed even while the store is off. Each stored
     * urlPattern is paired with its credential, in the iteration order of the prefix HashSet.
     */
    public List<Pair<String, Credential>> listItems(@NotNull String userName) {
        final Pair<Scope, Set<String>> result = getKeys(null, null, userName);
        final List<Pair<String, Credential>> retval = new ArrayList<Pair<String, Credential>>();
        if ((result != null) && (result.getSecond().size() > 0)) {
            Iterator<String> iterator = result.getSecond().iterator();
            while (iterator.hasNext()) {
                String prefix = iterator.next();
                String urlPattern = (String) configurationFacade.getProperty(result.getFirst(), prefix + "urlPattern");
                retval.add(new Pair<String, Credential>(urlPattern, getCredential(result.getFirst(), prefix)));
            }
        }
        return retval;
    }

    /**
     * Non-administrators get an empty list. For administrators, a first pass over every
     * configuration property collects the scopes that carry a USER dimension and own any property
     * whose name contains the store prefix. Each such user's entries are then loaded, one triplet
     * of user, pattern and credential per entry.
     */
    public List<Triplet<String, String, Credential>> listAllItems() {
        final List<Triplet<String, String, Credential>> retval = new ArrayList<Triplet<String, String, Credential>>();
        if (SecurityContext.current().isInRole("RoleAdministrator")) {
            final Set<Scope> scopes = new HashSet<Scope>();
            configurationFacade.iterateAll(new PropertyCallbackProcessor() {
                public void onProperty(Scope scope, String name, Object o) {
                    if (name.indexOf("security.credentialStore.") > -1) {
                        if (scope.getDimensionValue(ScopeDimension.USER) != null) {
                            scopes.add(scope);
                        }
                    }
                }
            });
            Iterator<Scope> iterator = scopes.iterator();
            while (iterator.hasNext()) {
                Scope scope = iterator.next();
                // Only the user name is taken from the collected scope; getKeys builds the user
                // scope itself with topLevelDomain.
                Pair<Scope, Set<String>> keys = getKeys(null, null, scope.getDimensionValue(ScopeDimension.USER));
                if ((keys != null) && (keys.getSecond().size() > 0)) {
                    Iterator<String> iter = keys.getSecond().iterator();
                    while (iter.hasNext()) {
                        String prefix = iter.next();
                        String urlPattern = (String) configurationFacade.getProperty(keys.getFirst(), prefix + "urlPattern");
                        retval.add(new Triplet<String, String, Credential>(scope.getDimensionValue(ScopeDimension.USER), urlPattern, getCredential(keys.getFirst(), prefix)));
                    }
                }
            }
        }
        return retval;
    }

    public void deleteItem(@NotNull String urlPattern) {
        deleteItem(urlPattern, getCurrentUserName());
    }

    /**
     * Throws AccessControlException when the store is disabled. Removes the entry whose urlPattern
     * equals the argument exactly, then renumbers the later entries. If no entry matches, idx
     * stays at count and nothing is changed.
     */
    public void deleteItem(@NotNull String urlPattern, @NotNull String userName) {
        if (!isEnabled())
            throw new AccessControlException(new L10nSecurity("credential.store.disabled.exception"));

        final Pair<Scope, Set<String>> keys = getKeys(null, null, userName);
        int count = keys == null ? 0 : keys.getSecond().size();
        if (count > 0) {
            int idx = count;
            String prefix = null;

            Iterator<String> iterator = keys.getSecond().iterator();
            while (iterator.hasNext()) {
                prefix = iterator.next();
                String urlPat = (String) configurationFacade.getProperty(keys.getFirst(), prefix + "urlPattern");
                if (urlPat.equals(urlPattern)) {
                    String[] split = prefix.split("\\.");
                    // The prefix has the form security.credentialStore.N., so splitting on dots
                    // puts the entry number at index 2; e.g. security.credentialStore.2. gives idx
                    // 2.
                    idx = Integer.valueOf(split[2]);

                    configurationFacade.removeProperty(keys.getFirst(), prefix + "urlPattern");
                    configurationFacade.removeProperty(keys.getFirst(), prefix + "userName");
                    configurationFacade.removeProperty(keys.getFirst(), prefix + "password");
                    break;
                }
            }
            // shift the following entries down to keep the numbering contiguous
            if (idx < count) {
                // Example: with count 4 and entry 2 deleted, entries 3 and 4 move to 2 and 3 in
                // turn. Each is read, removed, then written one number lower, so the old highest
                // number ends up with no properties.
                for (int i = (idx + 1); i <= count; i++) {
                    prefix = "security.credentialStore." + i + ".";
                    String urlPat = (String) configurationFacade.getProperty(keys.getFirst(), prefix + "urlPattern");
                    String name = (String) configurationFacade.getProperty(keys.getFirst(), prefix + "userName");
                    String psw = (String) configurationFacade.getProperty(keys.getFirst(), prefix + "password");

                    configurationFacade.removeProperty(keys.getFirst(), prefix + "urlPattern");
                    configurationFacade.removeProperty(keys.getFirst(), prefix + "userName");
                    configurationFacade.removeProperty(keys.getFirst(), prefix + "password");

                    prefix = "security.credentialStore." + (i - 1) + ".";
                    configurationFacade.setProperty(keys.getFirst(), prefix + "urlPattern", urlPat);
                    configurationFacade.setProperty(keys.getFirst(), prefix + "userName", name);
                    configurationFacade.setProperty(keys.getFirst(), prefix + "password", psw);
                }
            }
        }
    }

    public void saveOrUpdateItem(@NotNull String urlPattern, @NotNull Credential credential) {
        saveOrUpdateItem(urlPattern, getCurrentUserName(), credential);
    }

    /**
     * Throws AccessControlException when the store is disabled. getKeys with the exact pattern
     * finds an existing entry; if found, only the first prefix from the set is updated and its
     * urlPattern is kept. With no match, a new entry is appended.
     */
    public void saveOrUpdateItem(@NotNull String urlPattern, @NotNull String userName, @NotNull Credential credential) {
        if (!isEnabled())
            throw new AccessControlException(new L10nSecurity("credential.store.disabled.exception"));

        final Pair<Scope, Set<String>> result = getKeys(urlPattern, null, userName);
        if (result == null) return;
        if (result.getSecond().size() > 0) {
            String prefix = result.getSecond().iterator().next();
            configurationFacade.setProperty(result.getFirst(), prefix + "userName", credential.getUserName());
            // The password is stored after passing through getLegacyString with true as the last
            // argument; getCredential reads it back through the same call with false.
            configurationFacade.setProperty(result.getFirst(), prefix + "password", LegacySecurityUtils.getLegacyString(credential.getPassword(), 1, true));
        } else {
            final Pair<Scope, Set<String>> result2 = getKeys(null, null, userName);
            // The new number is the current entry count plus one, e.g. three entries give
            // security.credentialStore.4.; this relies on the numbers running 1..count, which
            // deleteItem keeps by shifting.
            String prefix = "security.credentialStore." + (result2.getSecond().size() + 1) + ".";
            configurationFacade.setProperty(result.getFirst(), prefix + "urlPattern", urlPattern);
            configurationFacade.setProperty(result.getFirst(), prefix + "userName", credential.getUserName());
            configurationFacade.setProperty(result.getFirst(), prefix + "password", LegacySecurityUtils.getLegacyString(credential.getPassword(), 1, true));
        }
    }

    /**
     * Returns the user's scope together with the set of entry prefixes that pass both filters;
     * each prefix is the text before "urlPattern", such as security.credentialStore.1. A null
     * urlPattern or url turns that filter off. A null userName falls back to the current user, and
     * null is returned only when that is also null. Keys are recognised by the substring
     * "urlPattern" anywhere in the name.
     */
    private Pair<Scope, Set<String>> getKeys(String urlPattern, URL url, String userName) {
        final Set<String> ret = new HashSet<String>();
        if (userName == null) {
            userName = getCurrentUserName();
            if (userName == null) return null;
        }
        final Scope userScope = scopeFactory.getUserScope(userName, "topLevelDomain");
        final Set<String> keys = configurationFacade.listProperties(userScope, "security.credentialStore.");
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int urlIdx;
            if ((urlIdx = key.indexOf("urlPattern")) > -1) {
                final String specificPrefix = key.substring(0, urlIdx);
                final String urlPat = (String) configurationFacade.getProperty(userScope, key);
                boolean urlMatches = true;
                if (url != null)
                    urlMatches = FilenameUtils.wildcardMatch(url.toString(), urlPat, IOCase.SENSITIVE);
                // The pattern filter is an exact, case-sensitive string comparison, unlike the
                // wildcard check used for URLs.
                if (urlMatches && (urlPattern == null || (urlPattern != null && urlPat.equals(urlPattern))))
                    ret.add(specificPrefix);
            }
        }
        return new Pair<Scope, Set<String>>(userScope, ret);
    }

    /**
     * Builds a Credential from the userName and password properties under the given prefix; the
     * stored password goes back through getLegacyString with false as the last argument.
     */
    private Credential getCredential(Scope userScope, String prefix) {
        final String usrName = (String) configurationFacade.getProperty(userScope, prefix + "userName");
        final String psw = LegacySecurityUtils.getLegacyString((String) configurationFacade.getProperty(userScope, prefix + "password"), 1, false);
        return new Credential(usrName, psw);
    }

    /**
     * Takes the name of the caller's SecurityContext from the SecurityManagerImpl singleton; every
     * overload without a user name uses it as the default user.
     */
    private String getCurrentUserName() {
        final com.hp.systinet.security.SecurityManager securityManager = SecurityManagerImpl.instance();
        final SecurityContext sc = securityManager.getCurrentSecurityContext();
        return sc.getName();
    }
}
