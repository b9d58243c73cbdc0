// Stand-in for the platform's configuration scope: a domain, optionally narrowed to one user.
package com.hp.systinet.configuration.scope;

import java.io.Serializable;

/**
 * Where a configuration property lives: a domain, or a user within a domain. Made by
 * {@link com.hp.systinet.configuration.ScopeFactory}; equal to a scope with the same values.
 */
public class Scope implements Serializable {

    private static final long serialVersionUID = -2000919853453573049L;

    private final String domainId;
    private final String userName;

    /**
     * @param domainId the domain, not null
     * @param userName the user, null for the domain scope
     */
    public Scope(String domainId, String userName) {
        if (domainId == null) {
            throw new IllegalArgumentException("domainId is null");
        }
        this.domainId = domainId;
        this.userName = userName;
    }

    /**
     * @return the scope's value in that dimension, null if the scope does not have it
     */
    public String getDimensionValue(ScopeDimension dimension) {
        switch (dimension) {
        case DOMAIN:
            return domainId;
        case USER:
            return userName;
        default:
            return null;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Scope)) {
            return false;
        }
        Scope other = (Scope) o;
        return domainId.equals(other.domainId)
                && (userName == null ? other.userName == null : userName.equals(other.userName));
    }

    public int hashCode() {
        return 31 * domainId.hashCode() + (userName == null ? 0 : userName.hashCode());
    }

    public String toString() {
        return userName == null ? "Scope[domain=" + domainId + "]"
                : "Scope[domain=" + domainId + ", user=" + userName + "]";
    }
}
