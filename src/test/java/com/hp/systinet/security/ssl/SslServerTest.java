/*
 * Supplies the TLS client context and the server start-up that the other SSL and web tests use,
 * and tests SimpleHttpsServer and the SslServerInfo probe directly. One test reads the server's
 * answer through HttpsURLConnection and through a raw TLS socket. The other starts a server for
 * each two-way SSL status and compares what the probe reports.
 */
package com.hp.systinet.security.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.hp.systinet.security.ssl.testutil.SimpleHttpsServer;
import com.hp.systinet.security.ssl.util.SslServerInfo;
import com.hp.systinet.security.ssl.util.TwoWaySslStatus;

/** Test HTTPS server and SSL server probe. */
public class SslServerTest {

    /** A TLS context that trusts the test store's certificate and shows the given keys, if any. */
    public static SSLContext trustingTestStore(KeyManager[] keys) throws Exception {
        // The truststore resource of SimpleHttpsServer, opened with its default password.
        KeyStore trustStore = KeyStore.getInstance("JKS");
        InputStream is = SimpleHttpsServer.class.getResourceAsStream(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE);
        trustStore.load(is, SimpleHttpsServer.DEFAULT_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // keys may be null, in which case no client certificate is offered; the null SecureRandom
        // selects the default source.
        context.init(keys, tmf.getTrustManagers(), null);
        return context;
    }

    static SimpleHttpsServer startServer(TwoWaySslStatus status) throws Exception {
        SimpleHttpsServer server = new SimpleHttpsServer();
        // The status is set before start, so the server asks for a client certificate, or not,
        // from its first connection on.
        server.setTwoWaySslStatus(status);
        server.start();
        return server;
    }

    @Test
    public void serverAnswersOkToAClientTrustingItsStore() throws Exception {
        // WANTED asks for but does not require a client certificate, so a client without keys
        // still gets 200.
        SimpleHttpsServer server = startServer(TwoWaySslStatus.WANTED);
        try {
            SSLContext trusting = trustingTestStore(null);
            HttpsURLConnection connection = (HttpsURLConnection) new URL(server.getTestUrl()).openConnection();
            connection.setSSLSocketFactory(trusting.getSocketFactory());
            assertEquals(200, connection.getResponseCode());
            assertEquals("OK", IOUtils.toString(connection.getInputStream(), "UTF-8").trim());
            // the server closes the connection once answered: the answer reads to the end of the stream
            Socket socket = trusting.getSocketFactory().createSocket("localhost", server.getPortInUse());
            // The timeout ends the read with an exception instead of blocking if the server keeps
            // the connection open.
            socket.setSoTimeout(5000);
            // An HTTP/1.0 request with no headers; the empty line ends it.
            socket.getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes());
            // The headers end with an empty line, followed directly by the body OK.
            assertTrue(IOUtils.toString(socket.getInputStream(), "UTF-8").endsWith("\r\n\r\nOK"));
            socket.close();
        } finally {
            server.stop();
        }
    }

    @Test
    public void probeReportsChainAndTwoWayStatus() throws Exception {
        for (TwoWaySslStatus status : new TwoWaySslStatus[] {
                TwoWaySslStatus.NOT_REQUESTED, TwoWaySslStatus.WANTED, TwoWaySslStatus.REQUIRED}) {
            SimpleHttpsServer server = startServer(status);
            try {
                SslServerInfo info = new SslServerInfo(InetAddress.getByName("localhost"), server.getPortInUse());
                // detect connects to the server and fills in status, certificate chain and
                // accepted issuers.
                info.detect();
                assertEquals(status, info.getTwoWaySslStatus());
                assertEquals("CN=localhost", info.getCertificateChain()[0].getSubjectX500Principal().getName());
                // Only a server that asks for a client certificate sends accepted issuers, here
                // the localhost certificate itself.
                if (status != TwoWaySslStatus.NOT_REQUESTED) {
                    assertEquals("CN=localhost", info.getAcceptedIssuers()[0].getName());
                } else {
                    assertEquals(0, info.getAcceptedIssuers().length);
                }
                String report = info.toString();
                // The text report names the status and carries the chain in PEM form.
                assertTrue(report, report.contains(status.toString()));
                assertTrue(report, report.contains("BEGIN CERTIFICATE"));
            } finally {
                server.stop();
            }
        }
    }
}
