package com.hp.systinet.security.ssl.internals;

import java.net.Socket;
import java.security.Principal;

/**
 * DetectionKeyManager records whether the server asked for a client certificate during a handshake
 * and which issuers it accepts. Like {@link EmptyKeyManager} it holds no keys, so no certificate is sent.
 * Counterpart of {@link DetectionTrustManager}.
 */
public class DetectionKeyManager extends EmptyKeyManager {
    private boolean clientCertificateRequested;

    private Principal[] acceptedIssuers = new Principal[0];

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
            acceptedIssuers = issuers.clone();
        }
        return null;
    }
}
