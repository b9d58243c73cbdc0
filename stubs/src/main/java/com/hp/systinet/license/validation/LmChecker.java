// Stand-in for the platform's licence checker contract.
package com.hp.systinet.license.validation;

/**
 * The licence checker; {@link LmCheckerImpl} is the one implementation.
 */
public interface LmChecker {
}
