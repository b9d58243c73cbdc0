/*
 * Maps one default access control entry of a domain to the shared_default_ace table. It holds a
 * principal, its category, one action, an optional role domain, the owning domain, and an eagerly
 * loaded set of conditions that are saved together with the entry.
 */
package com.hp.systinet.security.acl;

import com.hp.systinet.lang.StringUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Persistent default access control entry of a domain.
 */
@Entity
@Table(name = "shared_default_ace")
public class DefaultAce implements Serializable {
    public static final String ROLEDOMAIN_WORKING_DOMAIN = "<working-domainId>";

    /**
     * Has no generated value, so the id must be set through setId before the entry is persisted;
     * the constructors leave it null.
     */
    @Id
    private String id;

    @Column(nullable = false, length = 255)
    private String name;

    /**
     * Nullable, unlike the owning domain id below.
     */
    @Column(nullable = true, length = 31)
    private String roleDomainId;

    /**
     * The owning domain that DefaultAceAccessChecker checks for the DomainUser or
     * DomainAdministrator role.
     */
    @Column(nullable = false, length = 31)
    private String defaultAceDomainId;

    /**
     * Stored as the enum constant's name, so a name must fit in 15 characters.
     */
    @Column(nullable = false, length = 15)
    @Enumerated(value = EnumType.STRING)
    private PrincipalCategory category;

    /**
     * Embedded, so the action string lives in this entry's own row.
     */
    @Embedded
    private Action action;

    /**
     * Cascade ALL saves and deletes the conditions together with the entry; the join column ACE_ID
     * sits on the condition rows. The set starts empty, so a new entry has no conditions.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name="ACE_ID")
    private Set<DefaultAceCondition> conditions = new HashSet<DefaultAceCondition>();

    public DefaultAce() {
    }

    /**
     * Leaves id unset and conditions empty; both must be filled separately.
     */
    public DefaultAce(String principalName, PrincipalCategory principalCategory, Action action, String roleDomainId, 
    		String defaultAceDomainId) {
        this.name = principalName;
        this.category = principalCategory;
        this.action = action;
        this.roleDomainId = roleDomainId;
        this.defaultAceDomainId = defaultAceDomainId;
    }

    public String getName() {
        return this.name;
    }

    public String getRoleDomainId() {
		return roleDomainId;
	}

	public void setRoleDomainId(String roleDomainId) {
		this.roleDomainId = roleDomainId;
	}

	public String getDefaultAceDomainId() {
		return defaultAceDomainId;
	}

	public void setDefaultAceDomainId(String defaultAceDomainId) {
		this.defaultAceDomainId = defaultAceDomainId;
	}

	public PrincipalCategory getCategory() {
        return category;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live set, so adding to it changes what is saved with this entry.
     */
    public Set<DefaultAceCondition> getConditions() {
        return this.conditions;
    }

    public void setConditions(Set<DefaultAceCondition> conditions) {
        this.conditions = conditions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(PrincipalCategory category) {
        this.category = category;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }


    @Override
	public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        // Requires the exact same class, so a subclass instance never equals a DefaultAce.
        if (obj.getClass() != getClass()) {
			return false;
		}
        DefaultAce rhs = (DefaultAce) obj;
        // Compares every field, including id and conditions, so two unsaved entries with the same
        // data are equal because both ids are null.
        return new EqualsBuilder()

		.append(this.id, rhs.id)
		.append(this.name, rhs.name)
		.append(this.roleDomainId, rhs.roleDomainId)
		.append(this.defaultAceDomainId, rhs.defaultAceDomainId)
		.append(this.category, rhs.category)
		.append(this.action, rhs.action)
		.append(this.conditions, rhs.conditions)
		.isEquals();
     }
    
    @Override
	public int hashCode() {
        // Uses the same fields as equals, so changing any of them, for example calling setId after
        // putting the entry in a HashSet, changes its hash.
        return new HashCodeBuilder()
                        
			.append(this.id)
			.append(this.name)
			.append(this.roleDomainId)
			.append(this.defaultAceDomainId)
			.append(this.category)
			.append(this.action)
	            .append(this.conditions)
	            .toHashCode();
    }

    @Override
	public String toString() {
		return StringUtil.createToString(this);
	}
}
