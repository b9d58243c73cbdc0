package com.hp.systinet.security.secctx;

import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.role.Principal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One principal of a stored security context: the user, one of its groups, or one of its roles in
 * a domain. The access filters of AclManager join these rows with shared_ace and with resource
 * owner columns.
 */
@Entity(name = "PrincipalMapping")
@Table(name = PrincipalMapping.TABLENAME)
public class PrincipalMapping {

    public static final String TABLENAME = "shared_secctx_principals";

    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    public long id;

    /**
     * Id of the owning {@link SecCtxAssignments}. The column is written through
     * SecCtxAssignments.principalMappings; it is mapped here read-only so that HQL can use it.
     */
    @Column(name = "ownerId", insertable = false, updatable = false)
    public Long ownerId;

    /**
     * USER, GROUP or ROLE, embedded as PrincipalCategory's own "category" column, like the
     * category of shared_ace.
     */
    @Embedded
    public PrincipalCategory category;

    /**
     * Principal name as in shared_ace.name.
     */
    @Column(nullable = false, length = 255)
    public String name;

    /**
     * Domain of a role; null for the user and its groups.
     */
    @Column(nullable = true, length = 255)
    public String domainId;

    /**
     * The principal encoded as a resource owner name, see {@link OwnerNameCodec}.
     */
    @Column(nullable = false, length = 255)
    public String encodedOwner;

    /**
     * Default constructor
     */
    public PrincipalMapping() {
    }

    public PrincipalMapping(String domainId, Principal principal) {
        this.domainId = domainId;
        this.category = principal.getPrincipalCategory();
        this.name = principal.getPrincipalName();
        this.encodedOwner = OwnerNameCodec.encodePrincipalAsOwnerName(principal);
    }
}
