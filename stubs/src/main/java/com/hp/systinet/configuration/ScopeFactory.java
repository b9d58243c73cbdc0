// Stand-in for the platform's factory of configuration scopes.
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.scope.Scope;

/**
 * Makes configuration scopes (a bean, META-INF/configurationContext.xml).
 */
public class ScopeFactory {

    /**
     * @return the scope of a domain
     */
    public Scope getDomainScope(String domainId) {
        return new Scope(domainId, null);
    }

    /**
     * @return the scope of a user within a domain
     */
    public Scope getUserScope(String userName, String domainId) {
        if (userName == null || userName.length() == 0) {
            throw new IllegalArgumentException("userName is empty");
        }
        return new Scope(domainId, userName);
    }
}
