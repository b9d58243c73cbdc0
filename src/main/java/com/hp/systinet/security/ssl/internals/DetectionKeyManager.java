package com.hp.systinet.security.ssl.internals;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * DetectionKeyManager records whether the server asked for a client certificate during a handshake
 * and which issuers it accepts. It holds no keys, so no certificate is sent.
 * Counterpart of {@link DetectionTrustManager}.
 */
public class DetectionKeyManager implements X509KeyManager {
    private boolean clientCertificateRequested;

    private Principal[] acceptedIssuers;

    public DetectionKeyManager() {
        reset();
    }

    public void reset() {
        this.clientCertificateRequested = false;
        this.acceptedIssuers = new Principal[0];
    }

    /** True once the server has requested a client certificate. */
    public boolean isClientCertificateRequested() {
        return clientCertificateRequested;
    }

    /** Returns the issuers given with the certificate request; never null. */
    public Principal[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    /** Called by JSSE when the server requests a client certificate; records the request. */
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        clientCertificateRequested = true;
        if (issuers != null) {
            acceptedIssuers = new Principal[issuers.length];
            for (int i = 0; i < issuers.length; i++) {
                acceptedIssuers[i] = issuers[i];
            }
        }
        return null;
    }

    public String[] getClientAliases(String keyType, Principal[] issuers) {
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
