/*
 * Unchecked exception for role errors, passing a localized L10n message to its superclass.
 */
package com.hp.systinet.security.exceptions;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;

public class RoleException extends LocalizedRuntimeException {

    public RoleException(L10n message) {
        super(message);
    }

}
