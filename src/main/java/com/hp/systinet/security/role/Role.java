package com.hp.systinet.security.role;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Persistent role definition.
 */
@Entity(name = "Role")
@Table(name = "shared_role")
public class Role implements Serializable {

    private static final long serialVersionUID = -1420541877950911633L;

    /**
     * Only NONSYSTEM roles may be created, changed or deleted through the role definition manager.
     */
    public static enum RoleType {SYSTEM, NONSYSTEM};

    @Id
    @Column(length = 255)
    private String roleId;

    @Column(length = 255)
    private String name;

    @Column(length = 1024)
    private String description;

    @Column(nullable = false, length = 15)
    @Enumerated(EnumType.STRING)
    private RoleType roleType;

    /**
     * Name of the licence feature the role needs; null or empty for unlicensed roles.
     */
    @Column(length = 255)
    private String licenseFeature;

    @Column(nullable = false)
    private boolean visible;

    /**
     * Direct subroles, loaded with the role and saved or deleted with it. The foreign key
     * parentRoleId sits on the subrole rows.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinColumn(name = "parentRoleId")
    private Set<SubRole> subRoles = new HashSet<SubRole>();

    /**
     * Ids of all direct and indirect subroles, computed by the role definition manager; not
     * stored.
     */
    @Transient
    private Set<String> flatSubRoles = new HashSet<String>();

    public Role() {
    }

    /**
     * Copy of the given role, including its flat subroles. The subroles are copied with their ids,
     * so the copy can be passed to update or delete.
     */
    public Role(Role role) {
        this.roleId = role.roleId;
        this.name = role.name;
        this.description = role.description;
        this.roleType = role.roleType;
        this.licenseFeature = role.licenseFeature;
        this.visible = role.visible;
        if (role.subRoles != null) {
            for (SubRole subRole : role.subRoles) {
                this.subRoles.add(new SubRole(subRole));
            }
        }
        if (role.flatSubRoles != null) {
            this.flatSubRoles.addAll(role.flatSubRoles);
        }
    }

    public Role(String roleId, String name, String description, RoleType roleType, String licenseFeature,
            boolean visible, Set<SubRole> subRoles) {
        this.roleId = roleId;
        this.name = name;
        this.description = description;
        this.roleType = roleType;
        this.licenseFeature = licenseFeature;
        this.visible = visible;
        if (subRoles != null) {
            this.subRoles = subRoles;
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public String getLicenseFeature() {
        return licenseFeature;
    }

    public boolean isVisible() {
        return visible;
    }

    public Set<SubRole> getSubRoles() {
        return subRoles;
    }

    public Set<String> getFlatSubRoles() {
        return flatSubRoles;
    }

    public void setFlatSubRoles(Set<String> flatSubRoles) {
        this.flatSubRoles = flatSubRoles;
    }

    @Override
    public String toString() {
        return "Role[" + roleId + ", name=" + name + ", type=" + roleType + ", visible=" + visible
                + ", licenseFeature=" + licenseFeature + ", subRoles=" + subRoles + "]";
    }
}
