/*
 * Supplies a HostnameVerifier whose verify method returns true for every hostname and session,
 * shared through the static INSTANCE.
 */
package com.hp.systinet.security.ssl.internals;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier accepting all hosts
 *
 */
public class AcceptHostnameVerifier implements HostnameVerifier {
    public static final HostnameVerifier INSTANCE = new AcceptHostnameVerifier();

    public boolean verify(String hostname, SSLSession sslSession) {
        return true;
    }
}
