/*
 * Records the certificate chain a server offers during a handshake instead of judging it:
 * checkServerTrusted copies the chain without throwing a CertificateException, and
 * getServerCertificates returns the last chain copied. reset, which the constructor also runs,
 * puts back an empty array, so the getter returns an empty array rather than null before any
 * handshake. A single field holds the chain, so each handshake overwrites the previous one.
 */
package com.hp.systinet.security.ssl.internals;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * DetectionTrustManasger stores certificate chain.
 */
public class DetectionTrustManager implements X509TrustManager {
    private X509Certificate[] chain;

    public DetectionTrustManager() {
        reset();
    }

    public void reset() {
        this.chain = new X509Certificate[0];
    }

    /** Returns the certificates sent to this trust manager during a handshake. */
    public X509Certificate[] getServerCertificates() {
        return chain;
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /** This implementation does nothing. */
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        // Copies into a new array so later changes to the caller's array do not alter the stored
        // chain; the certificate objects themselves are shared.
        chain = new X509Certificate[x509Certificates.length];
        for (int i = 0; i < x509Certificates.length; i++) {
            chain[i] = x509Certificates[i];
        }
    }
}
