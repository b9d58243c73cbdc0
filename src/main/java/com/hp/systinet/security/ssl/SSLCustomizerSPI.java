package com.hp.systinet.security.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.hp.systinet.localization.L10n;

/**
 * Service provider interface for client SSL parameters.
 */
public interface SSLCustomizerSPI {

    /**
     * Returns an SSL socket factory object.
     * @return SSL socket factory object
     */
    SSLSocketFactory getSSLSocketFactory();

    /**
     * Returns hostname verifier object to be used to
     * verify server host name.
     * @return host name verifier
     */
    HostnameVerifier getHostnameVerifier();

    /**
     * Returns short, unique, human readable name of this SPI implementation.
     * @return human readable name of SPI
     */
    String getName();

    /**
     * Returns human readable description of this SPI implementation.
     * @return human readable description
     */
    L10n getDescription();

    /**
     * Notification about updated configuration. A factory obtained from {@link #getSSLSocketFactory()}
     * before this call will be no longer valid.
     */
    void reload();
}
