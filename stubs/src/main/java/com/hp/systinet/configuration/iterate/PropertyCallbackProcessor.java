// Stand-in for the platform's callback over stored configuration properties.
package com.hp.systinet.configuration.iterate;

import com.hp.systinet.configuration.scope.Scope;

/**
 * Gets each stored property from {@link com.hp.systinet.configuration.ConfigurationFacade#iterateAll}.
 */
public interface PropertyCallbackProcessor {

    void onProperty(Scope scope, String name, Object value);
}
