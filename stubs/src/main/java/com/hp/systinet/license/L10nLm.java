// Stand-in for the platform's licence messages: L10n texts of the licence module.
package com.hp.systinet.license;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Provides l10n strings of the licence module.
 */
public final class L10nLm extends L10n {

    private static final long serialVersionUID = 3015926719580247411L;

    /**
     * Message bundle package and file name prefix.
     */
    private static final String BUNDLE_NAME = L10nLm.class.getPackage().getName() + ".lmmessages";

    public L10nLm(String key) {
        super(key);
    }

    public L10nLm(String key, Object... args) {
        super(key, args);
    }

    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
