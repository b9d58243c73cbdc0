/*
 * Persistent snapshot of one user's security context: the user, the groups and the visible roles
 * per domain, flattened into principal mappings and summarised by a SHA digest. The constructor
 * builds the mappings in sorted order and hashes them, so two contexts with the same name and
 * grants get the same digest, and equals and hashCode compare only name and digest. The static
 * role definition manager, set through the DAO, decides which roles count as visible and must be
 * set before the constructor runs.
 */
package com.hp.systinet.security.secctx;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.systinet.uddi.account.config.AccountConfiguration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.GenericGenerator;

/**
 * Canonical security context object for cached security context.
 *
 */
@Entity
@Table(name=SecCtxAssignments.TABLENAME)
public class SecCtxAssignments {

    /**
     * Stored name for a context whose getName returns null.
     */
    public static final String ANONYMOUS_NAME = "systinet:anonymous";

    public static final String TABLENAME = "shared_secctx";

    /**
     * Surrogate key produced by the named generator class; it plays no part in equals or hashCode.
     */
    @Id
    @GenericGenerator(name = "GeneratorBridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    @GeneratedValue(generator = "GeneratorBridge")
    public long id;

    /**
     * Name of the user, on which {@link SecurityContext} is assigned.
     */
    @Column(nullable=false, length=255)
    public String name;

    /**
     * Principal assignments for every domain.
     * simplified model
     * <pre>
     *   parentId    --   (domainId)?     --principalId
     *  (empty)             u
     *  (empty)             g*..g
     *    d*
     *    d                 r*
     * </pre>
     */
    @OneToMany(fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinColumn(name="ownerId")
    public List<PrincipalMapping> principalMappings;

    /**
     * Message digest of evaluated security context
     */
    @Column(nullable=false, length=127)
    public String digest;

    
    /**
     * Shared by every instance and set by the DAO; a static field is not a persistent column.
     */
    @Transient    
    private static RoleDefinitionManager roleDefinitionManager;

    
    synchronized private RoleDefinitionManager getRoleDefinitionManager() {
      return roleDefinitionManager;
    }
    

    /**
     * RoleDefinitionManager instance used to leave out roles that are not visible.
     * It is injected by {@link com.hp.systinet.security.secctx.SecCtxAssignmentsDao} bean
     * 
     * @param rdm RoleDefinitionManager instance.
     */
    public static void setRoleDefinitionManager(RoleDefinitionManager rdm) {
      roleDefinitionManager = rdm;
    }

    /**
     * Default contructor
     */
    public SecCtxAssignments() {
    }


    /**
     * Copy construct from secCtx as a name with digest of approprite SecutityContext assignments
     *
     * @param secCtx
     */
    public SecCtxAssignments(SecurityContext secCtx) {
        name = secCtx.getName();
        if (name == null) {
            name = ANONYMOUS_NAME;
        }
        // With case-insensitive logins the name is lowercased, so logging in as User or user
        // yields the same stored name and digest.
        if (isCaseInsensitiveLoginName()) {
          name = name.toLowerCase();
        }
        principalMappings = new LinkedList<PrincipalMapping>();
        principalMappings.add(new PrincipalMapping(null, Principal.getUserPrincipal(name)));
        // Groups are sorted so that the same set of groups always gives the same mapping order and
        // therefore the same digest.
        LinkedList<String> tempGroups = new LinkedList<String>(secCtx.getGroups());
        Collections.sort(tempGroups);
        for (String groupId : tempGroups) {
            principalMappings.add(new PrincipalMapping(null, Principal.getGroupPrincipal(groupId)));
        }
        // Requires setRoleDefinitionManager to have run; only roles in this list are recorded, so
        // hidden roles change neither the mappings nor the digest.
        List<String> visibleRoles = getRoleDefinitionManager().listVisibleRoleIds();
        Map<String, Collection<String>> allRoles = secCtx.getAllRoles();
        List<String> domainIds = new LinkedList<String>(allRoles.keySet()); // it is required to sort list for digest calculation
        Collections.sort(domainIds);
        for (String domainId : domainIds) {
            LinkedList<String> roles = new LinkedList<String>(allRoles.get(domainId));
            Collections.sort(roles);
            for (String roleId : roles) {
                if (visibleRoles.contains(roleId)) {
                  principalMappings.add(new PrincipalMapping(domainId, Principal.getRolePrincipal(roleId)));
                }
            }
        }
        try {
            // User and group mappings carry a null domain id, which string concatenation renders
            // as "null"; if SHA is unavailable the exception is swallowed and digest stays null.
            MessageDigest md = MessageDigest.getInstance("SHA");
            for (PrincipalMapping pm : principalMappings) {
                md.update(("&" + pm.category + "&" + pm.domainId + "@" + pm.encodedOwner).getBytes());
            }
            digest = "";
            // Each byte is masked to the range 0 to 255 and appended in hex, e.g. a byte of -1
            // becomes "ff".
            for (byte b : md.digest()) {
                digest += Integer.toHexString(b & 0xff);
            }
        } catch (NoSuchAlgorithmException e) {
            // no digest
        }
    }
    
    
    /**
     * Delegates to the account configuration, which decides whether login names are compared
     * without regard to case.
     */
    public static boolean isCaseInsensitiveLoginName() {
      return AccountConfiguration.isCaseInsensitiveLoginName();
    }

    public List<PrincipalMapping> getPrincipalMappings() {
        return principalMappings;
    }

    public void setPrincipalMappings(List<PrincipalMapping> principalMappings) {
        this.principalMappings = principalMappings;
    }

    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only digest and name contribute, matching equals, so id and the mapping list are
        // ignored.
        result = prime * result + ((digest == null) ? 0 : digest.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Two assignments are equal when both name and digest match, with null equal only to null.
        SecCtxAssignments other = (SecCtxAssignments) obj;
        if (digest == null) {
            if (other.digest != null)
                return false;
        } else if (!digest.equals(other.digest))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
