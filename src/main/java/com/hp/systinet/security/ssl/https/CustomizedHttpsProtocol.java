package com.hp.systinet.security.ssl.https;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.SSLCustomizer;
import com.hp.systinet.security.ssl.internals.SSJHostnameVerifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Provides secure protocol socket factory for Apache Commons HttpClient
 */
public class CustomizedHttpsProtocol implements SecureProtocolSocketFactory {
    /**
     * Single instance installed by registerHTTPS.
     */
    private static CustomizedHttpsProtocol instance = new CustomizedHttpsProtocol();

    private static final int DEFAULT_SSL_PORT = 443;

    /**
     * Replaces the global "https" protocol for all HttpClient use in this JVM, with 443 as the
     * default port.
     */
    public static void registerHTTPS() {
        final Protocol protocol = new Protocol("https",
                instance, DEFAULT_SSL_PORT);
        Protocol.registerProtocol("https", protocol);
    }

    public static boolean isRegistered() {
        Protocol protocol = Protocol.getProtocol("https");

        // True when the registered https factory is any instance of this class.
        return protocol.getSocketFactory() instanceof CustomizedHttpsProtocol;
    }

    /**
     * Bean-style hook; passing false does not unregister an existing registration.
     */
    public void setAutoRegister(boolean autoRegister) {
        if (autoRegister) {
            registerHTTPS();
        }
    }


    /**
     * Constructor for CustomizedHttpsProtocol.
     */
    public CustomizedHttpsProtocol() {
        super();
    }

    /**
     * Gets an SSLSocket using the customized SSL socket factory.
     *
     * @param host the host to connect to.
     * @param port the port on the host.
     * @return a resulting socket.
     * @throws java.io.IOException          may get thrown during socket creation.
     * @throws java.net.UnknownHostException may get thrown.
     */
    public Socket createSocket(final String host, final int port, final InetAddress clientHost, final int clientPort) throws IOException {
        final Socket retVal = SSLCustomizer.getSSLSocketFactory()
                .createSocket(host, port, clientHost, clientPort);
        // The hostname is checked after the socket exists; a mismatch surfaces as
        // SSLPeerUnverifiedException from this call.
        performHostnameVerification(host, retVal);
        return retVal;
    }

    /**
     * Attempts to get a new socket connection to the given host within the given time limit.
     *
     * @param host         the host to connect to
     * @param port         the port on the host
     * @param localAddress the local host name/address to bind the socket to
     * @param localPort    the port on the local machine
     * @param params       {@link org.apache.commons.httpclient.params.HttpConnectionParams Http connection parameters}
     * @return Socket a new socket
     * @throws java.io.IOException          if an I/O error occurs while creating the socket
     * @throws java.net.UnknownHostException if the IP address of the host cannot be
     *                                      determined
     */
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {

        int timeout = params.getConnectionTimeout();
        // A timeout of 0 means no limit, so the plain connect path is used.
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        } else {
            // The socket is created unconnected so the connect timeout can apply. Name resolution
            // below happens first and is not bounded by that timeout.
            Socket retVal = SSLCustomizer.getSSLSocketFactory().createSocket();
            InetSocketAddress remote = new InetSocketAddress(InetAddress.getByName(host), port);
            InetSocketAddress local = new InetSocketAddress(localAddress, localPort);

            // A null localAddress binds to the wildcard address, and localPort 0 picks any free
            // port.
            retVal.bind(local);
            retVal.connect(remote, timeout);
            // Verification uses the host name as given, not the resolved address.
            performHostnameVerification(host, retVal);
            return retVal;
        }
    }

    public Socket createSocket(final String host, final int port) throws IOException {
        final Socket retVal = SSLCustomizer.getSSLSocketFactory().createSocket(host, port);
        performHostnameVerification(host, retVal);
        return retVal;
    }

    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        final Socket retVal = SSLCustomizer.getSSLSocketFactory()
                .createSocket(socket, host, port, autoClose);
        performHostnameVerification(host, retVal);
        return retVal;
    }

    public void performHostnameVerification(String host, Socket socket) throws SSLPeerUnverifiedException {
        // Sockets that are not SSL are returned without any check.
        if (socket instanceof SSLSocket) {
            HostnameVerifier hostnameVerifier = SSLCustomizer.getHostnameVerifier();
            if (hostnameVerifier == null) {
                // Falls back to a fixed verifier, so SSL sockets are never left unverified for
                // lack of one.
                hostnameVerifier = SSJHostnameVerifier.INSTANCE;
            }

            SSLSocket sslSocket = (SSLSocket) socket;
            // Obtaining the session completes the handshake if it has not run yet.
            SSLSession session = sslSocket.getSession();
            // fails with SSLPeerUnverifiedException when the peer has not been verified
            session.getPeerCertificates();
            boolean verified = hostnameVerifier.verify(host, session);

            // SSLPeerUnverifiedException
            if (!verified) {
                // The error message names both the certificate subject and the requested host.
                Object certSubject = SSJHostnameVerifier.getServerCertificateSubject(session);
                L10nSecurity detail = new L10nSecurity("CustomizedSSLProtocol.cannotVerifyCertificate_P2");
                detail.arg(String.valueOf(certSubject));
                detail.arg(host);
                throw new SSLPeerUnverifiedException(detail.toString());
            }
        }
    }

}
