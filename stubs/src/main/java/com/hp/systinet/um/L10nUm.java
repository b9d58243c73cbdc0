// Stand-in for the user management module's message class: L10n texts of the account and group store.
package com.hp.systinet.um;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Provides l10n strings of the user management (accounts, groups, directory).
 */
public final class L10nUm extends L10n {

    private static final long serialVersionUID = -1716026443213046392L;

    /**
     * Message bundle package and file name prefix.
     */
    private static final String BUNDLE_NAME = L10nUm.class.getPackage().getName() + ".ummessages";

    public L10nUm(String key) {
        super(key);
    }

    public L10nUm(String key, Object... args) {
        super(key, args);
    }

    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
