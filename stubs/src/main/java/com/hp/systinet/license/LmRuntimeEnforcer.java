// Stand-in for the platform's licence enforcer: without a licence server or key here, every licence check fails.
package com.hp.systinet.license;

import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Checks that a valid licence is in force. There is no licence server and no licence key in this
 * build, so no licence is ever valid and {@link #checkLicense()} always refuses.
 */
public class LmRuntimeEnforcer {

    /**
     * @throws LocalizedRuntimeException always: no valid licence is installed
     */
    public void checkLicense() {
        throw new LocalizedRuntimeException(new L10nLm("LICENSE_noValidLicense"));
    }
}
