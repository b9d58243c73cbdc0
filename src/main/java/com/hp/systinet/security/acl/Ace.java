package com.hp.systinet.security.acl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent access control entry of a resource: one action granted to one principal. An entry
 * created from a default ACE keeps a link to it.
 */
@Entity(name = "Ace")
@Table(name = "shared_ace")
public class Ace implements Serializable {

    private static final long serialVersionUID = -6104352729468851727L;

    /**
     * Null until the entry is saved.
     */
    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    private Long id;

    @Column(nullable = false)
    private long resourceId;

    @Column(nullable = false, length = 255)
    private String name;

    /**
     * Embedded as PrincipalCategory's own "category" column.
     */
    @Embedded
    private PrincipalCategory category;

    /**
     * Set for role entries only; null for users and groups.
     */
    @Column(nullable = true, length = 31)
    private String roleDomainId;

    /**
     * Embedded as Action's own "action" column.
     */
    @Embedded
    private Action action;

    /**
     * The default ACE this entry was created from, if any. The column name defaultAceId is used
     * by raw queries in DefaultAceDao.
     */
    @ManyToOne
    @JoinColumn(name = "defaultAceId", nullable = true)
    private DefaultAce defaultAce;

    public Ace() {
    }

    /**
     * Entry for the first action of the given principal, linked to that action's default ACE.
     */
    public Ace(long resourceId, PrincipalWithActions principalWithActions) {
        this.resourceId = resourceId;
        this.name = principalWithActions.getPrincipal();
        this.category = principalWithActions.getPrincipalCategory();
        this.roleDomainId = principalWithActions.getRoleDomainId();
        this.action = principalWithActions.getActions().get(0);
        this.defaultAce = principalWithActions.getDefaultAce(this.action);
    }

    public Ace(long resourceId, String name, PrincipalCategory category, String roleDomainId, Action action) {
        this.resourceId = resourceId;
        this.name = name;
        this.category = category;
        this.roleDomainId = roleDomainId;
        this.action = action;
    }

    public Long getId() {
        return id;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    public String getRoleDomainId() {
        return roleDomainId;
    }

    public void setRoleDomainId(String roleDomainId) {
        this.roleDomainId = roleDomainId;
    }

    public Action getAction() {
        return action;
    }

    public DefaultAce getDefaultAce() {
        return defaultAce;
    }

    public void setDefaultAce(DefaultAce defaultAce) {
        this.defaultAce = defaultAce;
    }

    /**
     * Returns the principal of this entry with this entry's action. The actions list is a new
     * mutable list, so further actions may be added to it. The default ACE link is not carried
     * over.
     */
    public PrincipalWithActions getPrincipalWithActions() {
        List<Action> actions = new ArrayList<Action>();
        actions.add(action);
        if (PrincipalCategory.ROLE.equals(category)) {
            return new PrincipalWithActions(name, roleDomainId, actions);
        }
        return new PrincipalWithActions(name, category, actions);
    }

    private String getDefaultAceId() {
        return defaultAce == null ? null : defaultAce.getId();
    }

    /**
     * Compares the content, not the id, so an unsaved entry equals the stored entry with the same
     * resource, principal, domain, action and default ACE.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (!(obj instanceof Ace)) {
            return false;
        }
        Ace rhs = (Ace) obj;
        return new EqualsBuilder()
            .append(this.resourceId, rhs.resourceId)
            .append(this.name, rhs.name)
            .append(this.category, rhs.category)
            .append(this.roleDomainId, rhs.roleDomainId)
            .append(this.action, rhs.action)
            .append(this.getDefaultAceId(), rhs.getDefaultAceId())
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.resourceId)
            .append(this.name)
            .append(this.category)
            .append(this.roleDomainId)
            .append(this.action)
            .append(this.getDefaultAceId())
            .toHashCode();
    }

    /**
     * E.g. "Ace[id=12, resourceId=7, ROLE:Shared@defaultDomain, action=READ, defaultAceId=null]".
     */
    @Override
    public String toString() {
        return "Ace[id=" + id
            + ", resourceId=" + resourceId
            + ", " + category + ":" + name + (roleDomainId != null ? "@" + roleDomainId : "")
            + ", action=" + action
            + ", defaultAceId=" + getDefaultAceId()
            + "]";
    }
}
