/*
 * Localized exception that adapters throw when a security context cannot be adapted; each
 * constructor only hands its arguments to LocalizedException.
 */
package com.hp.systinet.security.adapter;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

public class SecurityAdapterException extends LocalizedException {

    public SecurityAdapterException(L10n message) {
        super(message);
    }

    public SecurityAdapterException(L10n message, Throwable cause) {
        super(message, cause);
    }

    public SecurityAdapterException(LocalizedException cause) {
        super(cause);
    }
}
