// Stand-in for the platform's NotificationException: a checked, localized failure to notify.
package com.hp.systinet.notification;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

/**
 * Failure while building or delivering a notification.
 */
public class NotificationException extends LocalizedException {

    private static final long serialVersionUID = -1154723590398421653L;

    public NotificationException(L10n message) {
        super(message);
    }

    public NotificationException(L10n message, Throwable cause) {
        super(message, cause);
    }
}
