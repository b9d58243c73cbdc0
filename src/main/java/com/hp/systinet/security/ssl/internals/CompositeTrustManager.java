/*
 * Trusts a certificate chain when either of two X509 trust managers trusts it. The first manager
 * is tried, and the second is tried only if the first throws. When both reject the chain, the
 * first's failure is wrapped and thrown, and the second's is only logged at debug level. Accepted
 * issuers are the first's list followed by the second's, with duplicates kept.
 */
package com.hp.systinet.security.ssl.internals;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implemenetation of X509TrustManager to combine two X509TrustStores.
 *
 */
public class CompositeTrustManager implements X509TrustManager {
    private static final Log log = LogFactory.getLog(CompositeTrustManager.class);
    /**
     * Read once at class load, so later changes to the logger level are not seen unless this
     * public field is set.
     */
    public static boolean DEBUG = log.isDebugEnabled();

    private X509TrustManager first;
    private X509TrustManager second;

    /**
     * Creates a composite trust manager that trusts the certificates trusted by the first
     * trust manager and also those trusted by the second one.
     * @param first primary trust manager
     * @param second secondary trust maanger
     */
    public CompositeTrustManager(X509TrustManager first, X509TrustManager second) {
        this.first = first;
        this.second = second;
    }

    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        try {
            first.checkClientTrusted(x509Certificates, authType);
        } catch (Exception e) {
            if (DEBUG) log.debug("The first does not trust certs", e);
            try {
                second.checkClientTrusted(x509Certificates, authType);
            } catch (Exception e1) {
                if (DEBUG) log.debug("The second does not trust certs", e1);
                // The cause reported is the first manager's failure; the second's appears only in
                // the debug log.
                throw new CertificateException(e);
            }
        }
    }

    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        try {
            first.checkServerTrusted(x509Certificates, authType);
        } catch (Exception e) {
            if (DEBUG) log.debug("The first does not trust certs", e);
            try {
                second.checkServerTrusted(x509Certificates, authType);
            } catch (Exception e1) {
                if (DEBUG) log.debug("The second does not trust certs", e1);
                throw new CertificateException(e);
            }
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take addAll.
        List<X509Certificate> retVal = new ArrayList<X509Certificate>(Arrays.asList(first.getAcceptedIssuers()));
        retVal.addAll(Arrays.asList(second.getAcceptedIssuers()));
        return retVal.toArray(new X509Certificate[retVal.size()]);
    }
}
