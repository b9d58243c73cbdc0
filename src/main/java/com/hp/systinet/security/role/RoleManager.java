package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.security.exceptions.RoleException;

import java.util.Set;

/**
 * Role operation manager.
 * 
 */
public interface RoleManager {

    /**
     * @param roleId
     *            ID of the subject in the role.
     * @param domainId
     *            the iddentifier of the role domain as a security evaluation
     *            context
     * @return Unmodifiable set of {@link Principal} who are directly marked in
     *         the role-domain binding.
     */
    @NotNull
    Set<Principal> findPrincipals(@NotNull String roleId,
            @NotNull String domainId);

    /**
     * @param principal
     *            Principal to be asked.
     * @param domainId
     *            the identifier of the domain
     * @return Set of roles stored as Strings the user has assigned in the
     *         domain.
     */
    @NotNull
    Set<String> findRoles(@NotNull Principal principal, @NotNull String domainId);

    /**
     * @param principal
     *            Principal to be asked.
     * @param groups
     *            names of the groups of the principal
     * @param domainId
     *            the identifier of the domain
     * @return Set of roles stored as Strings the user or one of the
     *         <code>groups</code> has assigned in the domain.
     */
    @NotNull
    Set<String> findRoles(@NotNull Principal principal,
            @NotNull Set<String> groups, @NotNull String domainId);

    /**
     * Assigns role in the domain. If the role is already assigned in the domain
     * then if fails.
     * 
     * @param roleId
     *            Role in question.
     * @param principal
     *            The subject of the assignment. Marked by {{@link Principal}
     * @param domainId
     *            the iddentifier of the domain as a security evaluation context
     * @throws RoleException
     *             If the role assignment pair {@link Principal}, <code>role</code>
     *             exists. If the role is not defined.
     */
    void assignToRole(@NotNull String roleId, @NotNull Principal principal,
            @NotNull String domainId) throws RoleException;

    /**
     * Assigns a role to {@link Principal}s. If one of the principals is already
     * assigned in the domain then if fails.
     * 
     * @param roleId
     *            Role in question.
     * @param principals
     *            List of {@link Principal} subjects represented by the role
     * @param domainId
     *            the iddentifier of the domain as a security evaluation context
     * @throws RoleException
     *             If any of the role assignment pair {@link Principal} (one of
     *             <code>principals</code>), <code>role</code> exists. If the
     *             role is not defined.
     */
    void assignToRole(@NotNull String roleId,
            @NotNull Set<Principal> principals, @NotNull String domainId)
            throws RoleException;

    /**
     * Get <b>direct</b> role assignments of the role in the domain.
     * 
     * @param domainId
     *            The ID of requested domain.
     * @param roleId
     *            is the role label.
     * @return Unmodifiable set of pairs role label - {@link Principal}.
     */
    @NotNull
    Set<Pair<String, Principal>> getRoleAssignments(
            @NotNull String domainId, @NotNull String roleId);

    /**
     * 
     * Returns all the direct role associations in the given domain.
     * 
     * @param domainId
     *            The ID of requested domain.
     * @return Unmodifiable set of pairs role label - {@link Principal}.
     */
    @NotNull
    Set<Pair<String, Principal>> getRoleAssignmentsByDomain(
            @NotNull String domainId);

    /**
     * Removes a role of identifier <code>roleId</code> in the
     * <code>domainId</code> from the {@link Principal}.
     * 
     * @param roleId
     *            Role identifier in question.
     * @param principal
     *            The subject of the assignment. Marked by {{@link Principal}
     * @param domainId
     *            the iddentifier of the domain as a security evaluation context
     * @throws RoleException
     *             If the SecurityContext-role is not assigned in the domain.
     */
    void removeFromRole(@NotNull String roleId,
            @NotNull Principal principal, @NotNull String domainId)
            throws RoleException;

    /**
     * Removes a role of identifier <code>roleId</code> within the
     * <code>domainId</code> from the {@link Principal}.
     * 
     * @param roleId
     *            Role identifier in question.
     * @param principals
     *            List of {@link Principal} subjects represented by the role
     * @param domainId
     *            the iddentifier of the domain as a security evaluation context
     * @throws RoleException
     *             If the SecurityContext-role pair is not assigned in the
     *             domain.
     */
    void removeFromRole(@NotNull String roleId,
            @NotNull Set<Principal> principals, @NotNull String domainId)
            throws RoleException;

    /**
     * Obtain all direct role assignments of role labels of the principal
     * within the <code>domain</code>.
     * 
     * @param principal
     *            Principal checked against the <code>domain</code>.
     * @param domainId
     *            the identifier of the domain as a security evaluation context
     * @return Unmodifiable set of roles stored as Strings the principal
     *         has assigned.
     */
    @NotNull
    Set<String> getAssignedRoles(@NotNull Principal principal,
            @NotNull String domainId);

    /**
     * Checks that the role could be assignable in the domain. Assignable role
     * is a role which is not permanently assigned underlying role to the domain
     * by configuration.
     * 
     * @param roleId
     *            Role identifier.
     * @param domainId
     *            Domain identifier.
     * @return True if the role is assignable within domain pointed by the
     *         identifier, false otherwise.
     */
    boolean isAssignableRoleInDomain(@NotNull String roleId, @NotNull String domainId);
}
