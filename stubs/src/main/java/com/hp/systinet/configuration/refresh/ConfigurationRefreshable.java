// Stand-in for the platform's marker of beans whose annotated fields follow configuration changes.
package com.hp.systinet.configuration.refresh;

/**
 * Marks a bean whose {@link com.hp.systinet.configuration.annotation.ConfigurationPropertyNameAware}
 * fields follow the configuration.
 */
public interface ConfigurationRefreshable {
}
