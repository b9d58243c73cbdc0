package com.hp.systinet.security.ssl;

import com.hp.systinet.security.ssl.https.CustomizedHttpsProtocol;
import com.hp.systinet.security.ssl.spi.AllOrNothingSSLCustomizerSPI;

import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Static holder of the process-wide SSL customizer SPI; it cannot be instantiated.
 */
public class SSLCustomizer {

    /**
     * Set when the class loads, so the verifyCert system properties must be set before first use.
     * If verification is disabled, loading the class also registers the customized HTTPS protocol.
     */
    private static SSLCustomizerSPI spi = getSpiFromSystemProperties();

    protected SSLCustomizer() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns socket factory which can be used for socket connection creation
     * purpose. May return <code>null</code> when SSL customization is not applicable,
     * in which case direct use of SSLSocketFactory.getDefault() may be required.
     *
     * @return socket factory to be used
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        return getSPI().getSSLSocketFactory();
    }

    /**
     * Returns hostname verifier which can be used for client hostname
     * verification.
     *
     * @return hostname verifier to be used
     */
    public static HostnameVerifier getHostnameVerifier() {
        return getSPI().getHostnameVerifier();
    }

    /**
     * Connections other than HTTPS are left untouched. A null factory or verifier keeps the
     * connection's own default.
     */
    public static void customizeURLConnection(URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection con = (HttpsURLConnection) connection;
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
            if (sslSocketFactory != null) {
                con.setSSLSocketFactory(sslSocketFactory);
            }
            HostnameVerifier hostnameVerifier = getHostnameVerifier();
            if (hostnameVerifier != null) {
                con.setHostnameVerifier(hostnameVerifier);
            }
        }

    }

    public static synchronized void setSPI(SSLCustomizerSPI spi) {
        SSLCustomizer.spi = spi;
        // Becomes true after any explicit call, even one passing null.
        wasSPISet = true;
    }

    public static synchronized SSLCustomizerSPI getSPI() {
        return spi;
    }

    /**
     * Stays false while only the default built from system properties is in use.
     */
    private static boolean wasSPISet = false;

    public static boolean wasSPISet() {
        return wasSPISet;
    }

    public static SSLCustomizerSPI getSpiFromSystemProperties() {
        // The current property name wins. The legacy name is read only when the current one is
        // unset, and both unset means true.
        Boolean verifyCert = getSystemPropertyValue("com.hp.systinet.security.ssl.verifyCert");
        //also support the legacy property name
        if (verifyCert == null) {
            verifyCert = getSystemPropertyValue("com.systinet.platform.ssl.verifyCert");
        }
        if (verifyCert == null) {
            verifyCert = Boolean.TRUE;
        }
        // Replaces HttpClient's https protocol for the whole JVM.
        if (!verifyCert.booleanValue()) {
            CustomizedHttpsProtocol.registerHTTPS();
        }

        return new AllOrNothingSSLCustomizerSPI(verifyCert);
    }

    private static Boolean getSystemPropertyValue(String propertyName) {
        String valueStr = System.getProperty(propertyName);
        // Missing or empty means unset. "false" in any case means FALSE, and any other text, such
        // as "no" or "0", means TRUE.
        if (valueStr == null || valueStr.length() == 0) {
            return null;
        }

        if (valueStr.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

}
