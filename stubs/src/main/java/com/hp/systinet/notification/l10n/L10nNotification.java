// Stand-in for the platform's notification messages: L10n texts of the notification module.
package com.hp.systinet.notification.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Provides l10n strings of the notification module.
 */
public final class L10nNotification extends L10n {

    private static final long serialVersionUID = -6357127047093620016L;

    /**
     * Message bundle package and file name prefix.
     */
    private static final String BUNDLE_NAME = L10nNotification.class.getPackage().getName() + ".notificationmessages";

    public L10nNotification(String key) {
        super(key);
    }

    public L10nNotification(String key, Object... args) {
        super(key, args);
    }

    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
