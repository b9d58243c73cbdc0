package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;

/**
 * Manager for a default roles assignment for every domain.
 * <p>
 * Default role is a role which is assigned to every subject who acts in the
 * domain and hasn't assigned any other assignable role. It should be understand
 * as traild role, which can be used for UI information only (as inspection or
 * introspection).
 *
 */
public interface DefaultRoleManager {
    /**
     * Returns the role ID stored for the domain by assignDefaultRoleToDomain, which uses the same
     * domain ID as the key.
     */
    String findDefaultRoleByDomain(@NotNull final String domainId);

    void assignDefaultRoleToDomain(@NotNull final String roleId, @NotNull final String domainId);
}
