package com.hp.systinet.security.adapter;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedException;

/**
 * This exception can be thrown during initialization of Security Context, i.e.,
 * when retrieving initial data about user.
 * 
 */
public class SecurityContextInitializingException extends SecurityAdapterException {

    /**
     * Callers that catch SecurityAdapterException also catch this type. The constructors only pass
     * their arguments to the superclass.
     */
    public SecurityContextInitializingException(L10n message) {
        super(message);
    }

    public SecurityContextInitializingException(L10n message, Throwable cause) {
        super(message, cause);
    }

    public SecurityContextInitializingException(LocalizedException cause) {
        super(cause);
    }
}
