/*
 * Merges two X509 key managers into one. Alias listing concatenates both results, alias choice
 * asks the first manager and falls back to the second, and key or chain lookup is routed by alias
 * prefix. The second manager is wrapped in a PrefixedKeyManager, so its aliases carry the prefix
 * and can be told apart from the first's when JSSE later asks for the key or chain of a chosen
 * alias. Routing depends on the prefix alone.
 */
package com.hp.systinet.security.ssl.internals;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Implemenetation of X509KeyManager to combine two X509KeyStores.
 * <p/>
 * The first key manager is searched first; the second one is searched for key pairs second,
 * and its aliases carry the given prefix.
 *
 */
public class CompositeKeyManager implements X509KeyManager {
    private X509KeyManager first;
    /**
     * Wraps the second manager so every alias it hands out starts with the prefix; it is also used
     * to test aliases for that prefix.
     */
    private PrefixedKeyManager second;

    public CompositeKeyManager(X509KeyManager first, X509KeyManager second, String prefix) {
        this.first = first;
        this.second = new PrefixedKeyManager(second, prefix);
    }

    public String[] getClientAliases(String keyType, Principal[] issuers) {
        String[] aliases1 = first.getClientAliases(keyType, issuers);
        String[] aliases2 = second.getClientAliases(keyType, issuers);
        return compose(aliases1, aliases2);
    }

    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        String alias = first.chooseClientAlias(keyType, issuers, socket);
        // The first manager wins; the second is asked only when the first returns null, meaning it
        // has no match.
        if (alias == null) alias = second.chooseClientAlias(keyType, issuers, socket);
        return alias;

    }

    public String[] getServerAliases(String keyType, Principal[] issuers) {
        String[] aliases1 = first.getServerAliases(keyType, issuers);
        String[] aliases2 = second.getServerAliases(keyType, issuers);
        return compose(aliases1, aliases2);
    }

    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        String alias = first.chooseServerAlias(keyType, issuers, socket);
        if (alias == null) alias = second.chooseServerAlias(keyType, issuers, socket);
        return alias;
    }

    public X509Certificate[] getCertificateChain(String alias) {
        // Aliases starting with the prefix belong to the second manager, which strips the prefix
        // before its delegate looks them up; all others go to the first manager unchanged.
        if (second.isPrefixedString(alias))
            return second.getCertificateChain(alias);
        else
            return first.getCertificateChain(alias);
    }

    public PrivateKey getPrivateKey(String alias) {
        if (second.isPrefixedString(alias))
            return second.getPrivateKey(alias);
        else
            return first.getPrivateKey(alias);
    }


    ///////////////////////////////////////////////// PRIVATE SUPPORT
    private String[] compose(String[] aliases1, String[] aliases2) {
        // Null means no aliases. If one side is null the other array itself is returned, and null
        // comes back only when both are null. Example with prefix "ext:": the first gives [a] and
        // the second's delegate gives [b], so the result is [a, ext:b].
        if (aliases1 == null)
            if (aliases2 == null)
                return null;
            else
                return aliases2;
        else if (aliases2 == null)
            return aliases1;
        else {
            // Order is kept: the first manager's aliases, then the second's.
            String[] newAliases = new String[aliases1.length + aliases2.length];
            System.arraycopy(aliases1, 0, newAliases, 0, aliases1.length);
            System.arraycopy(aliases2, 0, newAliases, aliases1.length, aliases2.length);
            return newAliases;
        }
    }
}
