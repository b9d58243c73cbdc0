// Stand-in for the platform's unchecked exception whose message is an L10n.
package org.hp.systinet.localization;

import java.util.Locale;

/**
 * Unchecked exception carrying a localizable message; the text is formatted when asked for.
 */
public class LocalizedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -1795207370283637367L;

    private final L10n message;

    public LocalizedRuntimeException(L10n message) {
        this.message = message;
    }

    public LocalizedRuntimeException(L10n message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    public String getMessage() {
        return message == null ? null : message.getString(Locale.getDefault());
    }

    public String getLocalizedMessage() {
        return getMessage();
    }
}
