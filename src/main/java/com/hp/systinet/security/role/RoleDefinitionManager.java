package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.security.exceptions.RoleException;

import java.util.List;

/**
 * Manager for role definitions.
 * 
 */
public interface RoleDefinitionManager {

    /**
     * @return List of all <code>Role</code>s defined in the database.
     */
    @NotNull
    List<Role> listRoles();

    /**
     * @param domainId
     *            The ID of the domain.
     * @return List of all <code>Role</code>s that are visible in the domain
     *         with id identifier <code>domainId</code>. If the requested role
     *         is visible but is restricted to be only in a specific domain,
     *         then the role is returned only if the restriction matches
     *         <code>domainId</code>.
     */
    @NotNull
    List<Role> listVisibleRoles(@NotNull String domainId);

    /**
     * @return list of IDs for all visible roles.
     */
    @NotNull
    List<String> listVisibleRoleIds();

    /**
     * @param roleId
     *            The ID of the looked role.
     * @return <code>Role</code> of identifier <code>roleId</code> or
     *         <code>null</code> if a role of such identifier does not exist
     *         in the database.
     */
    @Nullable
    Role findRole(@NotNull String roleId);

    /**
     * @param roleId
     *            ID of the role.
     * @param directOnly
     *            if <code>true</code> then the result will contain only
     *            direct subroles.
     * @return List of subroles of this role. If <code>roleId</code> does not
     *         exist then empty list will be returned.
     */
    @NotNull
    List<Role> findContainingRoles(@NotNull String roleId, boolean directOnly);

    /**
     * @param role
     *            Role to be added.
     * @return <code>role</code> added to the database. Validation of the role
     *         definition is done here.
     * @throws RoleException
     *             if a role definition is invalid, because of multiple reasons.
     */
    @NotNull
    Role createRole(@NotNull Role role) throws RoleException;

    /**
     * @param role
     *            Role with updated properties.
     * @return Role after update. Validation of the role definition is done
     *         here. The role of the same <code>roleId</code> has to exist.
     * @throws RoleException
     *             if a role definition is invalid, because of multiple reasons.
     */
    @NotNull
    Role updateRole(@NotNull Role role) throws RoleException;

    /**
     * Deletes a role of selected id. It also deletes acces contol entries from
     * the <code>roleId</code> principal and clean default ACEs of the role.
     * 
     * @param roleId
     *            Role ID.
     * @throws RoleException
     *             if the role is a system role.
     */
    void deleteRole(@NotNull String roleId) throws RoleException;
}
