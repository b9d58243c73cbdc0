// Stand-in for the platform's configuration read request.
package com.hp.systinet.configuration.command;

import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.strategy.DefaultFallbackStrategy;

/**
 * A read of one property in one scope, for
 * {@link com.hp.systinet.configuration.ConfigurationFacade#getProperty(GetCommand)}.
 */
public class GetCommand {

    private final Scope scope;
    private final String name;
    private DefaultFallbackStrategy defaultFallbackStrategy;

    public GetCommand(Scope scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    public Scope getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public void setDefaultFallbackStrategy(DefaultFallbackStrategy defaultFallbackStrategy) {
        this.defaultFallbackStrategy = defaultFallbackStrategy;
    }
}
