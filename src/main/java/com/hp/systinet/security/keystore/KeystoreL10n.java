/*
 * Supplies the message bundle for keystore message keys, loading keystoremessages from this
 * package for the requested locale.
 */
package com.hp.systinet.security.keystore;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * L10n related class for keystore.
 */
public class KeystoreL10n extends L10n {

    private static final long serialVersionUID = 5095292784061537042L;

    /**
     * Derived from the package, so it resolves to
     * com.hp.systinet.security.keystore.keystoremessages.
     */
    private final static String BUNDLE_NAME = KeystoreL10n.class.getPackage().getName() + "." + "keystoremessages";

    public KeystoreL10n(String key) {
        super(key);
    }

    /**
     * {@inheritDoc}
     */
    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }
}
