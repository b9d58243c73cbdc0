package com.hp.systinet.security.ssl.testutil;

import com.hp.systinet.security.ssl.internals.JSSEDefaults;
import com.hp.systinet.security.ssl.util.TwoWaySslStatus;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * Simple HTTPS server which can optionally request or require client certificates.
 * Useful for test purposes when valid SSL server is needed but real one is not available.
 *
 * This server first tries port 2968; if that port is already in use, consecutive ports are tried
 * until a free one is found. The port actually used is returned by getPortInUse().
 * <PRE>
 * Example:
 * {@code
 *      SimpleHttpsServer server = new SimpleHttpsServer();
 *      server.setTwoWaySslStatus(TwoWaySslStatus.WANTED);
 *      server.start();
 *      System.out.println("Server runs on port: " + server.getPortInUse());
 *      server.stop();
 * }
 * </PRE>
 *
 */
public class SimpleHttpsServer {

    public static final String DEFAULT_LOCALHOST_KEYSTORE = "/com/hp/systinet/security/ssl/testutil/localhost.p12";

    public static final String DEFAULT_LOCALHOST_TRUSTSTORE = "/com/hp/systinet/security/ssl/testutil/truststore.jks";

    /**
     * This password opens every key and trust store loaded through setKeyStore and setTrustStore,
     * including caller-supplied ones.
     */
    public static final char[] DEFAULT_PASSWORD = "changeit".toCharArray();

    /**
     * Port used for first accept tries. Consecutive free ports shall be used when needed
     * if binding to this port failed.
     */
    public static final int FIRST_ACCEPT_PORT_TO_TRY = 2968;

    /**
     * Hard coded simple HTTP response.
     */
    private static final byte[] DEFAULT_RESPONSE = "HTTP/1.0 200 OK\r\nContent-Length: 2\r\nContent-Type: text/plain\r\n\r\nOK".getBytes();

    /**
     * All Server workers share this one socket. Closing it in stop() makes each blocked accept
     * throw, which ends every worker loop.
     */
    private ServerSocket serverSocket;

    private X509KeyManager x509KeyManager = null;
    private X509TrustManager x509TrustManager = null;

    private TwoWaySslStatus twoWaySslStatus = TwoWaySslStatus.NOT_REQUESTED;

    private boolean disableSSL = false;

    /**
     * Bytes set through setResponse are written as they are, with no headers added. In the
     * default, Content-Length 2 matches the two body bytes "OK".
     */
    private byte[] response = DEFAULT_RESPONSE; // default response if not overriden

    /**
     * This is the next port to try before start, and the bound port after it. It is never reset,
     * so a second start on the same instance begins at the last port used.
     */
    private int portInUse = FIRST_ACCEPT_PORT_TO_TRY;

    /**
     * Zero, negative and 1 all run a single unpooled thread, and executorService then stays null.
     */
    private int maxParallelRequests = 1; // zero or 1 means only one request run at once
    private ExecutorService executorService = null;

    /**
     * Use defined key store; the default one is used if none is set before start.
     * Useful only when server socket is not initialized(started).
     *
     * @param keyStoreResource key store resource to be used
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.io.IOException
     * @throws java.security.cert.CertificateException
     * @throws java.security.UnrecoverableKeyException
     * @throws java.security.KeyStoreException
     */
    public void setKeyStore(String keyStoreResource) throws NoSuchAlgorithmException, IOException, CertificateException, UnrecoverableKeyException, KeyStoreException {
        InputStream asStream = getClass().getResourceAsStream(keyStoreResource);
        // The store type comes only from the resource name: a name ending in "p12" is PKCS12 and
        // anything else is JKS.
        String type = keyStoreResource.endsWith("p12") ? "PKCS12" : "JKS";
        if (asStream == null) {
            throw new IllegalArgumentException("resource does not exists!");
        }
        try {
            // The stream is closed in the finally block even when building the key manager throws.
            x509KeyManager = JSSEDefaults.getKeyManager(asStream, DEFAULT_PASSWORD, type);
        } finally {
            asStream.close();
        }
    }

    /**
     * Use defined trust store; the default one is used if none is set before start.
     * Useful only when server socket is not initialized(started).
     *
     * @param trustStoreResource trust store resource to be used
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.io.IOException
     * @throws java.security.cert.CertificateException
     * @throws java.security.UnrecoverableKeyException
     * @throws java.security.KeyStoreException
     */
    public void setTrustStore(String trustStoreResource) throws NoSuchAlgorithmException, IOException, CertificateException, UnrecoverableKeyException, KeyStoreException {
        InputStream asStream = getClass().getResourceAsStream(trustStoreResource);
        String type = trustStoreResource.endsWith("p12") ? "PKCS12" : "JKS";
        if (asStream == null) {
            throw new IllegalArgumentException("resource does not exists!");
        }
        try {
            x509TrustManager = JSSEDefaults.getTrustManager(asStream, DEFAULT_PASSWORD, type);
        } finally {
            asStream.close();
        }
    }

    /**
     * Sets required status of two-way SSL. Default value is NOT_REQUESTED. It is not possible
     * to change this value after server started through this instance of the server.
     *
     * @param twoWaySslStatus TwoWaySSLStatus value
     */
    public void setTwoWaySslStatus(TwoWaySslStatus twoWaySslStatus) {
        this.twoWaySslStatus = twoWaySslStatus;
    }

    /**
     * Gets required status of two-way SSL.
     *
     * @return TwoWaySslStatus value
     */
    public TwoWaySslStatus getTwoWaySslStatus() {
        return twoWaySslStatus;
    }

    /**
     * Returns the port this server listens on after it is started. It may differ from
     * FIRST_ACCEPT_PORT_TO_TRY when that port was already in use.
     *
     * @return port number where this server listens on
     */
    public int getPortInUse() {
        return portInUse;
    }

    /**
     * As getPortInUse() except URL form is returned, i.e. https://localhost:2968/
     *
     * @see #getPortInUse()
     * @return URL where this server listens on
     */
    public String getTestUrl() {
        // The scheme is always https, even when SSL is disabled.
        return "https://localhost:" + this.getPortInUse() + "/";
    }

    /**
     * Disables SSL. If true, server will not use SSL as its ServerSocket.
     *
     * @param disableSSL if SSL shall be disabled
     */
    public void setDisableSsl(boolean disableSSL) {
        // With SSL disabled, start also skips loading the key and trust stores and setting client
        // authentication.
        this.disableSSL = disableSSL;
    }

    /**
     * Sets response which shall be returned back to the requests by this server. By default simple
     * HTTP 200 and text response 'OK' is used.
     *
     * @param response text, blob, ...
     */
    public void setResponse(byte[] response) {
        this.response = response;
    }

    /**
     * Sets count of requests to be started at once. If defaulted or lower than 2, only one request at once
     * can be performed.
     * Always set this before calling start()!
     *
     * @param maxParallelRequests how many requests can be processed together
     */
    public void setMaxParallelRequests(int maxParallelRequests) {
        this.maxParallelRequests = maxParallelRequests;
    }

    /**
     * Start this server and create its ThreadPool if needed. The server listens on the in-use
     * port (@see getPortInUse()).
     *
     * @throws java.security.NoSuchAlgorithmException on start socket problem
     * @throws java.security.KeyManagementException on start socket problem
     * @throws java.io.IOException on start socket problem
     * @throws java.security.cert.CertificateException on start socket problem
     * @throws java.security.UnrecoverableKeyException on start socket problem
     * @throws java.security.KeyStoreException on start socket problem
     */
    public void start() throws NoSuchAlgorithmException, KeyManagementException, IOException, CertificateException, UnrecoverableKeyException, KeyStoreException {
        // The socket is bound before any worker starts, so portInUse is final when printed and
        // every accept loop has a socket.
        initServerSocket();
        System.out.println(" Simple server listens at localhost: " + portInUse + " (" + (disableSSL ? "plain" : "SSL") + ")");

        // new Thread or ThreadPool
        if (maxParallelRequests < 2) {
            // This thread is not kept. stop() ends it only by closing the socket.
            new Thread(new Server()).start();
        } else {
            executorService = Executors.newFixedThreadPool(maxParallelRequests);
            // One Server per pool thread, all accepting on the same socket, gives at most
            // maxParallelRequests connections handled at once.
            for (int i = 0; i < maxParallelRequests; i++) {
                executorService.submit(new Server());
            }
        }
    }

    private void initServerSocket() throws NoSuchAlgorithmException, IOException, CertificateException, UnrecoverableKeyException, KeyStoreException, KeyManagementException {
        ServerSocketFactory socketFactory;
        if (!disableSSL) {
            // The default stores are loaded only when SSL is on and none was set. Setters called
            // after start do not affect the bound socket.
            if (x509KeyManager == null) {
                setKeyStore(DEFAULT_LOCALHOST_KEYSTORE);
            }
            if (x509TrustManager == null) {
                setTrustStore(DEFAULT_LOCALHOST_TRUSTSTORE);
            }
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(new KeyManager[]{x509KeyManager}, new TrustManager[]{x509TrustManager}, null);
            socketFactory = sslContext.getServerSocketFactory();
        } else {
            socketFactory = ServerSocketFactory.getDefault();
        }

        // try consecutive ports until binding succeeds
        while (true) {
            try {
                serverSocket = socketFactory.createServerSocket(portInUse);
            } catch (BindException be) {
                System.out.println(" Port " + portInUse + " already in use, trying localhost:" + (portInUse + 1));
                portInUse++;
                continue;
            }
            if (!disableSSL) {
                // Client auth is set on the listening socket, so it applies to every accepted
                // connection. REQUIRED aborts the handshake when no client certificate is sent,
                // WANTED continues without one, and NOT_REQUESTED and UNKNOWN leave the defaults.
                if (twoWaySslStatus == TwoWaySslStatus.REQUIRED) {
                    ((SSLServerSocket) serverSocket).setNeedClientAuth(true);
                } else if (twoWaySslStatus == TwoWaySslStatus.WANTED) {
                    ((SSLServerSocket) serverSocket).setWantClientAuth(true);
                }
            }
            break;
        }
    }

    /**
     * Stop server. If server is running in background(@see start() method) this method stops it too.
     *
     * @throws java.io.IOException IO problem
     */
    public void stop() throws IOException {
        // serverSocket is null if start was never called or failed before binding.
        if (serverSocket != null) { // cleanup if server was started
            serverSocket.close();
        }
        if (executorService != null) {
            // shutdownNow does not interrupt a blocked accept. Closing the socket first is what
            // releases the workers. Nulling the pool makes a repeated stop do nothing more.
            executorService.shutdownNow();
            executorService = null;
        }
    }

    class Server implements Runnable {

        public void run() {
            Socket client;
            while (!serverSocket.isClosed()) {
                try {
                    // Any accept failure, including the one caused by close, ends this worker for
                    // good, and it is never restarted.
                    client = serverSocket.accept();
                } catch (IOException e) {
                    return;
                }
                handleResponse(client);
            }
        }
    }

    private void handleResponse(Socket client) {
        // The handler runs on the calling worker thread, so that worker accepts nothing new until
        // this response is written.
        RequestHandler handler = new RequestHandler(client);
        handler.run();
    }


    private class RequestHandler implements Runnable {

        Socket client;

        public RequestHandler(Socket client) {
            this.client = client;
        }

        public void run() {
            try {
                client.setKeepAlive(false);

                // Read from client and do nothing
                InputStream inputStream = client.getInputStream();
                byte buff[] = new byte[100];
                // available() counts only bytes already received. Request data that has not
                // arrived yet is not waited for and is never parsed.
                while (inputStream.available() > 0) {
                    inputStream.read(buff);
                }

                // Emit hard-coded text
                BufferedOutputStream out = new BufferedOutputStream(client.getOutputStream());
                out.write(response);
                out.flush();

            } catch (SSLHandshakeException ex) {
                // This is expected when client certificates are REQUIRED and the client sends
                // none. Only this connection fails, and the worker keeps accepting.
                System.out.println("SSL handshake exception received, ignoring: " + ex.getMessage());
            } catch (IOException ex) {
                System.out.println("IOException during processing: " + ex.getMessage());
            } finally {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void main(String args[]) throws Exception {
        SimpleHttpsServer server = new SimpleHttpsServer();
        // Nothing here calls stop, so the server runs until the process ends.
        server.setTwoWaySslStatus(TwoWaySslStatus.WANTED); // optional
        server.start();
    }
}
