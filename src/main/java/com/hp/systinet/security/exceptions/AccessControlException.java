package com.hp.systinet.security.exceptions;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Thrown when the caller is not allowed to perform an operation.
 */
public class AccessControlException extends LocalizedRuntimeException {

    public AccessControlException(L10n message) {
        super(message);
    }

}
