/*
 * Renames a wrapped X509KeyManager's aliases by putting a fixed prefix in front of each. Alias
 * lists and chosen aliases come back prefixed, and key and chain lookups strip the prefix before
 * asking the delegate. An alias without the prefix maps to null, so the delegate is then asked
 * about a null alias. CompositeKeyManager calls isPrefixedString to decide which lookups to send
 * here.
 */
package com.hp.systinet.security.ssl.internals;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * PrefixedKeyManager wraps a standard X509KeyManager, and changes the key names of the keys that are 
 * stored in it by adding a prefix. Aliases without the prefix are not resolved by this key manager.
 *
 */
public class PrefixedKeyManager implements X509KeyManager {
    private X509KeyManager delegate;
    private String prefix;

    public PrefixedKeyManager(X509KeyManager delegate, String prefix) {
        this.delegate = delegate;
        this.prefix = prefix;
    }

    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return toPrefixedStrings(delegate.getClientAliases(keyType, issuers));
    }

    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return toPrefixedString(delegate.chooseClientAlias(keyType, issuers, socket));
    }

    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return toPrefixedStrings(delegate.getServerAliases(keyType, issuers));
    }

    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return toPrefixedString(delegate.chooseServerAlias(keyType, issuers, socket));
    }

    public X509Certificate[] getCertificateChain(String alias) {
        return delegate.getCertificateChain(fromPrefixedString(alias));
    }

    public PrivateKey getPrivateKey(String alias) {
        return delegate.getPrivateKey(fromPrefixedString(alias));
    }

    public boolean isPrefixedString(String value) {
        // Example with prefix "p:": "p:key" is prefixed, while "key" and null are not. An empty
        // prefix matches every non-null value.
        return value != null && value.startsWith(prefix);
    }

    public String toPrefixedString(String value) {
        return value == null ? null : prefix + value;
    }

    public String[] toPrefixedStrings(String[] strings) {
        // Null and empty arrays are returned as they are; otherwise a new array is built, and any
        // null entry stays null.
        if (strings != null && strings.length > 0) {
            String[] newStrings = new String[strings.length];
            for (int i = 0; i < strings.length; i++) newStrings[i] = toPrefixedString(strings[i]);
            return newStrings;
        } else
            return strings;
    }

    /**
     * Example with prefix "p:": "p:key" becomes "key", and "key" becomes null.
     */
    public String fromPrefixedString(String value) {
        return isPrefixedString(value)
                ? value.substring(prefix.length())
                : null;
    }
}
