// Stand-in for the platform's licence feature registry: the licensed features known by name.
package com.hp.systinet.license.features;

/**
 * Licensed features.
 */
public final class LmFeatures {

    /**
     * A feature that a licence may enable.
     */
    public enum LmFeature {

        CONTRACT_MANAGEMENT("Contract management");

        private final String featureName;

        LmFeature(String featureName) {
            this.featureName = featureName;
        }

        public String getFeatureName() {
            return featureName;
        }
    }

    private LmFeatures() {
    }

    /**
     * @param name the feature name, e.g. {@code Contract management}
     * @return the feature, or null if the name is unknown
     */
    public static LmFeature getFeature(String name) {
        for (LmFeature feature : LmFeature.values()) {
            if (feature.getFeatureName().equals(name)) {
                return feature;
            }
        }
        return null;
    }
}
