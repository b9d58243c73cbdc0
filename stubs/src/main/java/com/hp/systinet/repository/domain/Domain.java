// Stand-in for the platform's repository domain: an id within a tree of domains.
package com.hp.systinet.repository.domain;

import java.io.Serializable;

/**
 * A domain of the repository; domains form a tree under {@code topLevelDomain}.
 */
public class Domain implements Serializable {

    private static final long serialVersionUID = 7166014958123476815L;

    private final String domainId;
    private final String parentDomainId;

    public Domain(String domainId, String parentDomainId) {
        this.domainId = domainId;
        this.parentDomainId = parentDomainId;
    }

    public String getDomainId() {
        return domainId;
    }

    /**
     * @return the parent's id, null for the root
     */
    public String getParentDomainId() {
        return parentDomainId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Domain)) {
            return false;
        }
        Domain other = (Domain) o;
        return domainId.equals(other.domainId)
                && (parentDomainId == null ? other.parentDomainId == null : parentDomainId.equals(other.parentDomainId));
    }

    public int hashCode() {
        return domainId.hashCode();
    }

    public String toString() {
        return "Domain[" + domainId + (parentDomainId == null ? "" : ", parent=" + parentDomainId) + "]";
    }
}
