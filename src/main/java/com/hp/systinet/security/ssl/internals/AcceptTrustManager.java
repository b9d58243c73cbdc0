package com.hp.systinet.security.ssl.internals;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * This class is used to simulate accept all certificates behaviour.
 * It implements {@link X509TrustManager}, but does not perform any check
 * of X509 certificates of peers. Only {@link #getAcceptedIssuers} 
 * method is forwarded to argument trust manager.
 * 
 * NOTE: The class should be never used in production environment.
 * The reason is it is security hole.   
 *
 */
public class AcceptTrustManager implements X509TrustManager {
    protected X509TrustManager defaultTrustMan = null;
    
    /**
     * Constructs a default trust manager for accept all certificates behaviour.
     * It get default certificates via {@link JSSEDefaults#getDefaultTrustManager}.
     *
     * @see #getAcceptedIssuers
     * @see JSSEDefaults#getDefaultTrustManager
     */
    public AcceptTrustManager() {
        this(JSSEDefaults.getDefaultTrustManager());
    }

    public AcceptTrustManager(X509TrustManager defaultTrustMan) {
        this.defaultTrustMan = defaultTrustMan;
    }

    /** @return an array of certificates according to this trust manager. */
    public X509Certificate[] getAcceptedIssuers() {
        if (defaultTrustMan == null)
            return new X509Certificate[0];
        else
            return defaultTrustMan.getAcceptedIssuers();
    }

    /**
     * Does nothing.
     */
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
    }

    /**
     * Does nothing.
     */
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
    }
}
