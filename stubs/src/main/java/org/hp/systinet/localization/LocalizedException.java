// Stand-in for the platform's checked exception whose message is an L10n.
package org.hp.systinet.localization;

import java.util.Locale;

/**
 * Checked exception carrying a localizable message; the text is formatted when asked for.
 */
public class LocalizedException extends Exception {

    private static final long serialVersionUID = 6407128937416925405L;

    private final L10n message;

    public LocalizedException(L10n message) {
        this.message = message;
    }

    public LocalizedException(L10n message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    /**
     * Wraps another localized exception, keeping its message.
     */
    public LocalizedException(LocalizedException cause) {
        super(cause);
        this.message = cause == null ? null : cause.message;
    }

    public String getMessage() {
        return message == null ? null : message.getString(Locale.getDefault());
    }

    public String getLocalizedMessage() {
        return getMessage();
    }
}
