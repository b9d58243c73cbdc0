// Stand-in for the user management's LocalizedAccountException: a checked, localized error of the account store.
package com.hp.systinet.um.account;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

/**
 * Failure of an account operation, e.g. an unknown login name or bad credentials.
 */
public class LocalizedAccountException extends LocalizedException {

    private static final long serialVersionUID = 6216372305935416553L;

    public LocalizedAccountException(L10n message) {
        super(message);
    }

    public LocalizedAccountException(L10n message, Throwable cause) {
        super(message, cause);
    }
}
