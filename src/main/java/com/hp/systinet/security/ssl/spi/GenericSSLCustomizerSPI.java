package com.hp.systinet.security.ssl.spi;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.SSLCustomizerSPI;
import com.hp.systinet.security.ssl.internals.HostnameVerifierFactory;
import com.hp.systinet.security.ssl.internals.JSSEDefaults;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.hp.systinet.localization.L10n;

/**
 * Allows to having Certificate and Trust managers configured as separated
 * classes.
 *
 */
public class GenericSSLCustomizerSPI implements SSLCustomizerSPI {

    private static final L10nSecurity DESCRIPTION =
            new L10nSecurity("GenericSSLCustomizerSPI.description");

    protected SSLSocketFactory sslSocketFactory;
    protected HostnameVerifier hostnameVerifier;
    protected X509KeyManager keyManager;
    protected X509TrustManager trustManager;

    protected GenericSSLCustomizerSPI() {
    }

    public GenericSSLCustomizerSPI(X509KeyManager keyManager,
                                   X509TrustManager trustManager,
                                   HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        this.keyManager = keyManager;
        this.trustManager = trustManager;
    }

    public synchronized SSLSocketFactory getSSLSocketFactory() {
        if (sslSocketFactory == null) {
            sslSocketFactory = JSSEDefaults.getSSLSocketFactory(keyManager,
                    trustManager);
        }
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        if (hostnameVerifier instanceof HostnameVerifierFactory) {
            return ((HostnameVerifierFactory) hostnameVerifier).getHostnameVerifier();
        } else {
            return hostnameVerifier;
        }
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public String getName() {
        return "generic[keyManager=" +
                keyManager +
                ", trustManager=" +
                trustManager +
                ", hostnameVerifier=" +
                hostnameVerifier +
                "]";
    }

    public L10n getDescription() {
        return DESCRIPTION;
    }

    public void reload() {
        // Nothing to reload.
    }

    public String toString() {
        return "GenericSSLCustomizerSPI[SSLSocketFactory=" +
                getSSLSocketFactory() +
                ", HostnameVerifier:" +
                getHostnameVerifier() +
                "]";
    }
}
