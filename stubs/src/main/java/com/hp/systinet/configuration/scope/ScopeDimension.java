// Stand-in for the platform's configuration scope dimensions.
package com.hp.systinet.configuration.scope;

/**
 * The dimensions a configuration scope is made of.
 */
public enum ScopeDimension {
    DOMAIN, USER
}
