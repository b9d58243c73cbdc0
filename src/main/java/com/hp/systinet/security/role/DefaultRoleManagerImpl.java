package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.command.GetCommand;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.strategy.DefaultFallbackStrategy;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementation of {@link DefaultRoleManager}.
 * <p>
 * The default role of a domain is kept as a configuration property in the
 * configuration scope of that domain.
 *
 */
public class DefaultRoleManagerImpl implements DefaultRoleManager {

    @Autowired
    private ConfigurationFacade configuration;

    @Autowired
    private ScopeFactory scopes;

    /**
     * Configuration key for the default role. Reads and writes must use this same key and the same
     * domain scope, or a stored value will not be found.
     */
    private static final String DEFAULT_ROLE = "platform.catalog.defaultUiAdapter.assignRole";

    /**
     * 
     * @see com.hp.systinet.security.role.DefaultRoleManager#findDefaultRoleByDomain(java.lang.String)
     */
    public String findDefaultRoleByDomain(@NotNull String domainId) {
        final GetCommand command = new GetCommand(getScope(domainId),
                DEFAULT_ROLE);
        // The default fallback strategy is turned off for this read. The cast assumes the value
        // stored under the key is a String.
        command.setDefaultFallbackStrategy(DefaultFallbackStrategy.NO_DEFAULT);
        return (String) configuration.getProperty(command);
    }

    /**
     * 
     * @see com.hp.systinet.security.role.DefaultRoleManager#assignDefaultRoleToDomain(java.lang.String,
     *      java.lang.String)
     */
    public void assignDefaultRoleToDomain(@NotNull final String roleId,
            @NotNull final String domainId) {
        // Writes the key that findDefaultRoleByDomain reads, in the scope getScope builds for the
        // same domain ID.
        configuration.setProperty(getScope(domainId), DEFAULT_ROLE, roleId);
    }

    /**
     * @param domainId
     * @return Domain scope by its id
     */
    private Scope getScope(String domainId) {
        return scopes.getDomainScope(domainId);
    }

}
