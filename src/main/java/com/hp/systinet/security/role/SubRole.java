package com.hp.systinet.security.role;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Link from a role to one of its direct subroles. The foreign key to the containing role
 * (column parentRoleId) is mapped by {@link Role#getSubRoles()}.
 */
@Entity(name = "SubRole")
@Table(name = "shared_subrole")
public class SubRole implements Serializable {

    private static final long serialVersionUID = 2466025117003853140L;

    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    private Long id;

    /**
     * Role id of the subrole.
     */
    @Column(nullable = false, length = 255)
    private String child;

    public SubRole() {
    }

    public SubRole(String child) {
        this.child = child;
    }

    /**
     * Copy that keeps the id, so that it stands for the same stored row.
     */
    SubRole(SubRole subRole) {
        this.id = subRole.id;
        this.child = subRole.child;
    }

    public Long getId() {
        return id;
    }

    public String getChild() {
        return child;
    }

    /**
     * Two links are equal when they name the same subrole.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubRole)) {
            return false;
        }
        SubRole other = (SubRole) obj;
        return child == null ? other.child == null : child.equals(other.child);
    }

    @Override
    public int hashCode() {
        return child == null ? 0 : child.hashCode();
    }

    @Override
    public String toString() {
        return "SubRole[" + child + "]";
    }
}
