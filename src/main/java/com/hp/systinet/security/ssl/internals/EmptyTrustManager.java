package com.hp.systinet.security.ssl.internals;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * This trust manager does not trust client and server certificates.
 *
 */
public class EmptyTrustManager implements X509TrustManager {

    /**
     * Throws the exception for all client certificates.
     *
     * @throws CertificateException
     */
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType)
        throws CertificateException {
        String subjectDn = "";
        if (x509Certificates != null && x509Certificates.length > 0) subjectDn = x509Certificates[0].getSubjectDN().getName();

        throw new CertificateException(new L10nSecurity("EmptyTrustManager.clientCertificateNotTrusted_P1")
                                       .arg(subjectDn).toString());
    }

    /**
     * Throws the exception for all server certificates.
     *
     * @throws CertificateException
     */
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        String subjectDn = "";
        if (x509Certificates != null && x509Certificates.length > 0) subjectDn = x509Certificates[0].getSubjectDN().getName();

        throw new CertificateException(new L10nSecurity("EmptyTrustManager.serverCertificateNotTrusted_P1")
                                       .arg(subjectDn).toString());
    }

    /**
     * Returns empty array of accepted issuers.
     */
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
