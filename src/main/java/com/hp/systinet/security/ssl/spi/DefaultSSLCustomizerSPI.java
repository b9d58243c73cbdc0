package com.hp.systinet.security.ssl.spi;

import com.hp.systinet.security.l10n.L10nSecurity;

import javax.net.ssl.SSLSocketFactory;

import org.hp.systinet.localization.L10n;

/**
 * Provides defaults (java defaults) for SSL configuration.
 *
 */
public class DefaultSSLCustomizerSPI extends GenericSSLCustomizerSPI {

    private static final L10nSecurity DESCRIPTION =
            new L10nSecurity("DefaultSSLCustomizerSPI.description");

    public static final String NAME = "default";

    public SSLSocketFactory getSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    public String getName() {
        return NAME;
    }

    public L10n getDescription() {
        return DESCRIPTION;
    }

    public String toString() {
        return "DefaultSSLCustomizerSPI[SSLSocketFactory=" +
                getSSLSocketFactory() +
                ", HostnameVerifier:" +
                getHostnameVerifier() +
                "]";
    }

}
