// Stand-in for the user management's LocalizedGroupException: a checked, localized error of the group store.
package com.hp.systinet.um.group;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

/**
 * Failure of a group operation, e.g. an unknown group name.
 */
public class LocalizedGroupException extends LocalizedException {

    private static final long serialVersionUID = -4021683447263412087L;

    public LocalizedGroupException(L10n message) {
        super(message);
    }

    public LocalizedGroupException(L10n message, Throwable cause) {
        super(message, cause);
    }
}
