// Stand-in for the platform's licence limits: without a licence key no feature is enabled and no seat is granted.
package com.hp.systinet.license.limits;

import com.hp.systinet.license.features.LmFeatures.LmFeature;

/**
 * The limits of the installed licence. No licence key is installed here, so every limit is 0
 * (Integer.MAX_VALUE would mean unlimited) and no feature is enabled. Nothing can change them.
 */
public class ApplicationLimitsHolder {

    /**
     * @return the number of concurrent users allowed: 0
     */
    public int getCncLimit() {
        return 0;
    }

    /**
     * @return the number of unique named users allowed: 0
     */
    public int getUduLimit() {
        return 0;
    }

    /**
     * @return the number of named user seats allowed: 0
     */
    public int getLusLimit() {
        return 0;
    }

    /**
     * @return false: no feature is licensed
     */
    public boolean isFeatureEnabled(LmFeature feature) {
        return false;
    }
}
