/*
 * Persistent row assigning a principal to a role id in a domain. The principal is stored as a name
 * plus an embedded category, and getPrincipal rebuilds it from those two columns. Equality and
 * hashing use the content but not the id, so an unsaved assignment equals the stored row with the
 * same values.
 */
package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.PrincipalCategory;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent assignment of a principal (user, group or role) to a role in a domain.
 */
@Entity(name = "RoleAssignment")
@Table(name = "shared_role_assignment")
public class RoleAssignment implements Serializable {

    private static final long serialVersionUID = 5081431764120950718L;

    /**
     * Filled in by the GeneratorBridge generator; it takes no part in equals or hashCode.
     */
    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    private Long id;

    @Column(nullable = false, length = 255)
    private String roleId;

    @Column(nullable = false, length = 255)
    private String domain;

    /**
     * Name of the assigned principal.
     */
    @Column(nullable = false, length = 255)
    private String name;

    /**
     * Category of the assigned principal, embedded as PrincipalCategory's own "category" column.
     */
    @Embedded
    private PrincipalCategory category;

    public RoleAssignment() {
    }

    /**
     * The principal must not be null; only its name and category are kept.
     */
    public RoleAssignment(String roleId, String domain, Principal principal) {
        this.roleId = roleId;
        this.domain = domain;
        this.name = principal.getPrincipalName();
        this.category = principal.getPrincipalCategory();
    }

    public Long getId() {
        return id;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    /**
     * The assigned principal; its category is one of the PrincipalCategory constants.
     */
    public Principal getPrincipal() {
        // The Principal constructor swaps an equal category for its constant and rejects a null
        // category with an IllegalArgumentException.
        return new Principal(category, name);
    }

    /**
     * Compares role id, domain, principal name and category; the id is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoleAssignment)) {
            return false;
        }
        RoleAssignment other = (RoleAssignment) obj;
        return eq(roleId, other.roleId) && eq(domain, other.domain) && eq(name, other.name)
                && eq(category, other.category);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Each step multiplies by 31 and adds the next field's hash. With all four fields null,
        // the result is 1, 31, 961, 29791 and finally 923521.
        int result = 1;
        result = prime * result + (roleId == null ? 0 : roleId.hashCode());
        result = prime * result + (domain == null ? 0 : domain.hashCode());
        result = prime * result + (name == null ? 0 : name.hashCode());
        // A category that is null, or whose inner getCategory() value is null, adds 0.
        result = prime * result + (category == null || category.getCategory() == null ? 0 : category.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // E.g. "RoleAssignment[USER:john -> Reviewer@defaultDomain]".
        return "RoleAssignment[" + category + ":" + name + " -> " + roleId + "@" + domain + "]";
    }
}
