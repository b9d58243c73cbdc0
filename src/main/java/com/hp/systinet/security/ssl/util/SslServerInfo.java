/*
 * Probes an SSL server at a given address and port and records three findings: its certificate
 * chain, whether it asks for client certificates, and which issuers it names as acceptable for
 * them. detect() opens a TLS 1.2 socket built from a detection key manager and trust manager, runs
 * one handshake, and reads what those managers observed. The getters return the results of the
 * last detect() call; before any call they return empty arrays and UNKNOWN. toString formats the
 * result with localized messages and appends the chain details.
 */
package com.hp.systinet.security.ssl.util;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.DetectionKeyManager;
import com.hp.systinet.security.ssl.internals.DetectionTrustManager;
import com.hp.systinet.security.ssl.internals.JSSEDefaults;
import com.hp.systinet.security.ssl.internals.SSJHostnameVerifier;

import java.net.InetAddress;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Detects Server certificate chain, if used protocol is SSL, if client certificates are requested...
 *
 */
public class SslServerInfo {

    private static final Log log = LogFactory.getLog(SslServerInfo.class);

    public static boolean DEBUG = log.isDebugEnabled();

    private X509Certificate EMPTY_CHAIN_ARRAY[] = new X509Certificate[0];

    private Principal EMPTY_PRINCIPAL_ARRAY[] = new Principal[0];

    protected InetAddress serverAddress;

    protected int port;

    protected X509Certificate[] chain = EMPTY_CHAIN_ARRAY;

    protected TwoWaySslStatus twoWaySslStatus = TwoWaySslStatus.UNKNOWN;

    protected Principal acceptedIssuers[] = EMPTY_PRINCIPAL_ARRAY;

    public SslServerInfo(InetAddress serverAddress, int port) {
        this.serverAddress = serverAddress;
        this.port = port;
    }

    /**
     * Results are reset first so values from an earlier run never survive; if this method throws,
     * the fields stay at these reset values.
     */
    public void detect() throws Exception {
        // Reset fields
        chain = EMPTY_CHAIN_ARRAY;
        twoWaySslStatus = TwoWaySslStatus.UNKNOWN;
        acceptedIssuers = EMPTY_PRINCIPAL_ARRAY;

        DetectionKeyManager keyManager = new DetectionKeyManager();
        DetectionTrustManager trustManager = new DetectionTrustManager();

        SSLSocketFactory sslSocketFactory = JSSEDefaults.getSSLSocketFactory(keyManager, trustManager);

        // The socket is connected here, before the protocol is pinned, so this can fail on
        // connection problems before any certificate request is seen.
        SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(serverAddress, port);
        // Under TLS 1.3 a server refuses a missing client certificate only after the handshake;
        // under TLS 1.2 it refuses it within the handshake, which is what the detection reads.
        sslSocket.setEnabledProtocols(new String[] {"TLSv1.2"});

        try {
            sslSocket.startHandshake();

            // Only the handshake is needed, so the connection is closed straight away.
            sslSocket.close();

            // A completed handshake means any certificate request was optional: a request seen
            // gives WANTED, no request gives NOT_REQUESTED.
            if (!keyManager.isClientCertificateRequested()) {
                twoWaySslStatus = TwoWaySslStatus.NOT_REQUESTED;
            } else {
                twoWaySslStatus = TwoWaySslStatus.WANTED;
            }
        } catch (Exception e) {
            if (DEBUG) {
                log.debug("Unable to finish SSL handshake", e);
            }
            // a failed handshake after a certificate request means the server requires one
            if (!keyManager.isClientCertificateRequested()) {
                // A failure with no certificate request seen is unrelated to client
                // authentication, so it is rethrown, with its stack trace refilled at this point.
                throw (Exception) e.fillInStackTrace();
            }
            // The server asked for a certificate and then aborted the handshake, which is taken to
            // mean it insists on one.
            twoWaySslStatus = TwoWaySslStatus.REQUIRED;
        }
        // Read after both outcomes, so for REQUIRED the issuers and the chain seen before the
        // failure are still reported.
        acceptedIssuers = keyManager.getAcceptedIssuers();
        chain = trustManager.getServerCertificates();
    }

    /**
     * @see {@link DetectionTrustManager#getServerCertificates()}
     */
    public X509Certificate[] getCertificateChain() {
        return chain;
    }

    /**
      * @see {@link DetectionKeyManager#isClientCertificateRequested()}
      */
    public TwoWaySslStatus getTwoWaySslStatus() {
        return twoWaySslStatus;
    }

    /**
     * @see {@link DetectionKeyManager#getAcceptedIssuers()}
     */
    public Principal[] getAcceptedIssuers() {
        return acceptedIssuers;
    }


    /**
     * Joins the subject alternative names with commas and falls back to the common name when there
     * are none, e.g. names "a.test" and "b.test" give "a.test,b.test".
     */
    public static String getHostnames(X509Certificate cert) {
        List<String> hostNames = SSJHostnameVerifier.getSubjectAlternativeNames(cert);
        if (hostNames.size() == 0) {
            hostNames.add(SSJHostnameVerifier.getCommonName(cert));
        }

        StringBuffer retVal = new StringBuffer();
        for (int i = 0; i < hostNames.size(); i++) {
            String hostName = hostNames.get(i);
            if (i > 0) retVal.append(',');
            retVal.append(hostName);
        }
        return retVal.toString();
    }

    public static boolean hostnameMatch(String hostname, X509Certificate certificate) {
        return SSJHostnameVerifier.verify(hostname, certificate);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder(1000);
        builder.append(new L10nSecurity("SSLServerInfo.info", serverAddress, port, twoWaySslStatus).toString());
        if (chain.length > 0) {
            // The match uses serverAddress.getHostName(), which may trigger a reverse DNS lookup
            // when the address was created without a name.
            builder.append(new L10nSecurity("SSLServerInfo.certificates", getHostnames(chain[0]), hostnameMatch(serverAddress.getHostName(), chain[0])).toString());
            if (acceptedIssuers.length > 0) {
                builder.append(new L10nSecurity("SSLServerInfo.accepted.issuers").toString());
                for (int i = 0; i < acceptedIssuers.length; i++) {
                    Principal acceptedIssuer = acceptedIssuers[i];
                    // Issuers are numbered from 1, one per line, e.g. "  1. CN=Root CA".
                    builder.append("  ").append(i + 1).append(". ").append(acceptedIssuer).append("\n");
                }
            }

            builder.append(new L10nSecurity("SSLServerInfo.server.certificates").toString()).append(new X509CertificateChainDetails(chain));
        }
        return builder.toString();
    }

}
