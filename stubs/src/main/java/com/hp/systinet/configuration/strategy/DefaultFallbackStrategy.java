// Stand-in for the platform's choice of falling back to a property's default value.
package com.hp.systinet.configuration.strategy;

/**
 * Whether a read falls back to a default value when the scope has none.
 */
public enum DefaultFallbackStrategy {
    /** A property the scope does not hold reads as null. */
    NO_DEFAULT
}
