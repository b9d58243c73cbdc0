package com.hp.systinet.security.ssl.spi;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.AcceptHostnameVerifier;
import com.hp.systinet.security.ssl.internals.AcceptTrustManager;

import org.hp.systinet.localization.L10n;

/**
 * Simple SSLCustomizerSPI with skipped certificate and hostname validation.
 */
public class SkippedValidationSSLCustomizerSPI extends GenericSSLCustomizerSPI {

    private static final L10nSecurity DESCRIPTION =
            new L10nSecurity("SkippedValidationSSLCustomizerSPI.description");

    public static final String NAME = "skipped";

    public SkippedValidationSSLCustomizerSPI() {
        super(null, new AcceptTrustManager(), AcceptHostnameVerifier.INSTANCE);
    }

    public String getName() {
        return NAME;
    }

    public L10n getDescription() {
        return DESCRIPTION;
    }

    public String toString() {
        return "SkippedValidationSSLCustomizerSPI[SSLSocketFactory=" +
                getSSLSocketFactory() +
                ", HostnameVerifier:" +
                getHostnameVerifier() +
                "]";
    }

}
