/*
 * Implements the JSSE X509KeyManager with every method returning null, so no client or server
 * alias is ever chosen and no certificate chain or private key is supplied during a handshake;
 * subclasses override single callbacks to observe the handshake.
 */
package com.hp.systinet.security.ssl.internals;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Key manager holding no keys: it offers no alias, so no certificate is sent.
 */
public class EmptyKeyManager implements X509KeyManager {

    public EmptyKeyManager() {
    }

    /**
     * Null, not an empty array, is what X509KeyManager returns when no alias matches.
     */
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return null;
    }

    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    public X509Certificate[] getCertificateChain(String alias) {
        return null;
    }

    public PrivateKey getPrivateKey(String alias) {
        return null;
    }
}
