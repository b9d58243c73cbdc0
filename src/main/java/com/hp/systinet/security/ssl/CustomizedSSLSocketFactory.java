/*
 * SSL socket factory that holds no factory of its own. Each method looks up SSLCustomizer's
 * current factory at the moment of the call and forwards to it. Because of this, a newly set
 * customizer SPI takes effect on the next socket created, without replacing this object. The
 * lookup assumes the customizer returns a non-null factory.
 */
package com.hp.systinet.security.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory that delegates every call to the socket factory
 * currently provided by {@link SSLCustomizer}.
 */
public class CustomizedSSLSocketFactory extends SSLSocketFactory {
    private static CustomizedSSLSocketFactory INSTANCE = new CustomizedSSLSocketFactory();

    /**
     * Static lookup method that hands out the single shared instance created at class load.
     */
    public static SocketFactory getDefault() {
        return INSTANCE;
    }

    public String[] getDefaultCipherSuites() {
        return SSLCustomizer.getSSLSocketFactory().getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return SSLCustomizer.getSSLSocketFactory().getSupportedCipherSuites();
    }

    public Socket createSocket() throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket();
    }

    /**
     * Layers SSL over an already connected socket; autoClose decides whether closing the result
     * also closes that socket.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    public Socket createSocket(InetAddress address, int port) throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket(address, port);
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return SSLCustomizer.getSSLSocketFactory().createSocket(address, port, localAddress, localPort);
    }
}
