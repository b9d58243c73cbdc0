/*
 * Checks how the SSLCustomizerSPIManager singleton switches the SSL settings that SSLCustomizer
 * applies, using both HttpsURLConnection and Commons HttpClient against a local SimpleHttpsServer.
 * Before each test a fresh server starts that asks for no client certificate, and tests pick an
 * SPI by name through use. The database SPIs read trust and keys from rows written through
 * PlatformKeyStore and KeyStoreCopy. After each test the server stops, the key store rows and the
 * certVerification setting are deleted, the reload interval is restored and the default SPI is set
 * again. Also covered are hostname matching on fixed certificates and following SPI switches
 * stored by another node.
 */
package com.hp.systinet.security.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.keystore.DetachedJavaKeyStore;
import com.hp.systinet.security.keystore.KeyStoreCopy;
import com.hp.systinet.security.keystore.KeyStoreTest;
import com.hp.systinet.security.keystore.PlatformKeyStore;
import com.hp.systinet.security.keystore.dao.IKeyStoreDao;
import com.hp.systinet.security.ssl.internals.HostnameVerifierFactory;
import com.hp.systinet.security.ssl.internals.SSJHostnameVerifier;
import com.hp.systinet.security.ssl.internals.dn.CommonNameParser;
import com.hp.systinet.security.ssl.spi.SSLCustomizerSPIManager;
import com.hp.systinet.security.ssl.spi.adaptive.SetupEffectiveSPIOnChange;
import com.hp.systinet.security.ssl.testutil.SimpleHttpsServer;
import com.hp.systinet.security.ssl.util.TwoWaySslStatus;

/**
 * The SPI manager bean switches the SSL settings of SSLCustomizer, HttpsURLConnection and
 * Commons-HttpClient; the database SPIs read the key store rows. Ends on the default SPI.
 */
public class ClientSslTest extends ContextTestBase {

    /**
     * Started by startServer before each test and stopped in restoreDefaultSpi.
     */
    private SimpleHttpsServer server;
    /**
     * The process-wide instance; a switch made through it changes what every SSLCustomizer call
     * uses, hence the reset after each test.
     */
    private SSLCustomizerSPIManager manager;

    @Before
    public void startServer() throws Exception {
        manager = SSLCustomizerSPIManager.instance();
        server = SslServerTest.startServer(TwoWaySslStatus.NOT_REQUESTED);
    }

    @After
    public void restoreDefaultSpi() throws Exception {
        server.stop();
        KeyStoreTest.deleteRows();
        // switchesAreStoredAndOtherNodesSwitchesFollowed sets the interval to 0; this puts a
        // longer one back.
        bean(SetupEffectiveSPIOnChange.class).setReloadInterval(30000);
        // Each test ends on the default SPI, which the first assertion of
        // databaseSpiReachesServerOnceTheTruststoreRowTrustsIt expects.
        manager.setEffectiveSpi(manager.getSpiByName("default"));
        jdbc().update("delete from systemConfiguration where name=?", "platform.certVerification");
    }

    /**
     * A new template over the dataSource bean on each call; none is kept between tests.
     */
    private JdbcTemplate jdbc() {
        return new JdbcTemplate((javax.sql.DataSource) context.getBean("dataSource"));
    }

    private void use(String spiName) {
        // After this SSLCustomizer.getSPI returns the named SPI, as the first test checks.
        manager.setEffectiveSpi(manager.getSpiByName(spiName));
    }

    /**
     * Returns the status; releaseConnection in finally hands the connection back to its pool even
     * when the request throws, which is why the pool holds one idle connection afterwards.
     */
    private int httpClientGet(HttpClient client, String url) throws IOException {
        GetMethod get = new GetMethod(url);
        try {
            return client.executeMethod(get);
        } finally {
            get.releaseConnection();
        }
    }

    private int httpClientGet(String url) throws IOException {
        // Uses the shared MultiThreadedHttpConnectionManager bean, whose pool the switch test
        // watches.
        return httpClientGet(new HttpClient(bean(MultiThreadedHttpConnectionManager.class)), url);
    }

    private static int urlConnectionGet(String url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        // Applies the effective SPI's SSL settings before connecting; getResponseCode then
        // connects, so a handshake failure shows up there as SSLException.
        SSLCustomizer.customizeURLConnection(connection);
        return connection.getResponseCode();
    }

    /** The test certificate into the truststore row, as an administrator would do it. */
    private static void trustTestCertificate() throws Exception {
        PlatformKeyStore trust = new PlatformKeyStore(IKeyStoreDao.TRUSTSTORE_NAME, null, KeyStoreTest.PW);
        KeyStoreCopy copy = new KeyStoreCopy(new DetachedJavaKeyStore(
                KeyStoreTest.resource(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE), KeyStoreTest.PW, "JKS"), trust);
        // Copies only the trusted certificate entries of the JKS resource; save then writes the
        // truststore row.
        copy.copyTrustedCertificates();
        copy.save();
    }

    @Test
    public void databaseSpiReachesServerOnceTheTruststoreRowTrustsIt() throws Exception {
        assertEquals("default", manager.getEffectiveSpi().getName());
        use("database");
        assertEquals("database", SSLCustomizer.getSPI().getName());
        String url = server.getTestUrl();
        // Before the server's certificate is in the truststore row, both clients fail the
        // handshake under the database SPI.
        try {
            httpClientGet(url);
            fail("HttpClient: certificate not trusted");
        } catch (SSLException expected) {
        }
        try {
            urlConnectionGet(url);
            fail("HttpsURLConnection: certificate not trusted");
        } catch (SSLException expected) {
        }

        // Once the row holds the certificate, the same URL succeeds through both clients without
        // switching SPI again.
        trustTestCertificate();
        assertEquals(200, httpClientGet(url));
        assertEquals(200, urlConnectionGet(url));
    }

    @Test
    public void keystoreRowGivesTheClientCertificate() throws Exception {
        // A second server that demands a client certificate, stopped in finally; the default
        // server keeps running alongside it.
        SimpleHttpsServer required = SslServerTest.startServer(TwoWaySslStatus.REQUIRED);
        try {
            use("database");
            trustTestCertificate();
            PlatformKeyStore keys = new PlatformKeyStore(IKeyStoreDao.KEYSTORE_NAME, null, KeyStoreTest.PW);
            KeyStoreCopy copy = new KeyStoreCopy(KeyStoreTest.serverKey(), keys);
            // The localhost key entry, with the same password for store and key, gives the client
            // the certificate the REQUIRED server asks for.
            copy.copyKeyEntry("localhost", KeyStoreTest.PW, KeyStoreTest.PW);
            copy.save();
            assertEquals(200, urlConnectionGet(required.getTestUrl()));
        } finally {
            required.stop();
        }
    }

    @Test
    public void hostNotInTheCertificateIsRefusedUnlessValidationIsSkipped() throws Exception {
        String otherHost = "https://127.0.0.2:" + server.getPortInUse() + "/";
        // own pool with a connect timeout: the unconnected-socket path of CustomizedHttpsProtocol
        HttpClient client = new HttpClient();
        client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
        use("composite");
        trustTestCertificate();
        assertEquals(200, httpClientGet(client, server.getTestUrl()));
        try {
            httpClientGet(client, otherHost);
            fail("127.0.0.2 is not in the certificate");
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("does not match host 127.0.0.2"));
        }

        use("skipped");
        assertEquals(200, httpClientGet(client, otherHost));
    }

    @Test
    public void hostnameVerifiersMatchWildcardsAndExcludedHosts() throws Exception {
        Iterator<? extends Certificate> certs = CertificateFactory.getInstance("X.509")
                .generateCertificates(getClass().getResourceAsStream("wildcards.pem")).iterator();
        // wildcards.pem holds three certificates, read in order: CN=*, CN=*example.com and one
        // with a subject alternative name.
        X509Certificate lone = (X509Certificate) certs.next();
        X509Certificate partial = (X509Certificate) certs.next();
        X509Certificate alternativeName = (X509Certificate) certs.next();
        assertEquals("CN=*, CN=*example.com", lone.getSubjectDN() + ", " + partial.getSubjectDN());
        assertFalse(SSJHostnameVerifier.verify("www.example.com", lone));
        // *example.com without a dot does not cover badexample.com.
        assertFalse(SSJHostnameVerifier.verify("badexample.com", partial));
        // subject alternative name *.example.com
        assertTrue(SSJHostnameVerifier.verify("WWW.example.com", alternativeName));
        assertFalse(SSJHostnameVerifier.verify("example.com", alternativeName));
        // common names with literal characters and with escaped UTF-8 bytes
        assertEquals("Zo\u00eb \u017d", new CommonNameParser("CN=Zo\u00eb \u017d,O=x").getCommonName());
        assertEquals("Zo\u00eb", new CommonNameParser("CN=Zo\\C3\\AB,O=x").getCommonName());

        HostnameVerifierFactory excluding = new HostnameVerifierFactory();
        // A comma-separated list; surrounding spaces and letter case are ignored, so
        // build.example.COM counts as excluded.
        excluding.setExcludeHostsAsString("Build.Example.com, other");
        // An excluded host passes even with a null session.
        assertTrue(excluding.verify("build.example.COM", null));
    }

    @Test
    public void managerWithoutInitialSpiAndUnconnectedSockets() throws Exception {
        // A second manager built from the same SPIs, so the singleton stays unchanged.
        SSLCustomizerSPIManager unnamed = new SSLCustomizerSPIManager();
        unnamed.setSPIs(manager.getSPIs());
        unnamed.setInitialSpiName("ssl-unknown");
        unnamed.afterPropertiesSet();
        // An initial name that no configured SPI has leaves no effective SPI instead of failing
        // afterPropertiesSet.
        assertNull(unnamed.getEffectiveSpi());

        // an unconnected socket, as a client with a connect timeout makes it
        Socket socket = CustomizedSSLSocketFactory.getDefault().createSocket();
        socket.connect(new InetSocketAddress("localhost", server.getPortInUse()), 5000);
        assertTrue(socket.isConnected());
        socket.close();
    }

    @Test
    public void switchesAreStoredAndOtherNodesSwitchesFollowed() throws Exception {
        SetupEffectiveSPIOnChange sync = bean(SetupEffectiveSPIOnChange.class);
        MultiThreadedHttpConnectionManager pool = bean(MultiThreadedHttpConnectionManager.class);
        use("skipped");
        // use also stores the chosen name in the database, where other nodes read it.
        assertEquals("skipped", sync.spiNameFromDb());
        assertEquals(200, httpClientGet(server.getTestUrl()));
        // The released connection stays idle in the shared pool.
        assertEquals(1, pool.getConnectionsInPool());
        use("default");
        assertEquals("idle connections closed", 0, pool.getConnectionsInPool());

        // another node stores a name and a timestamp; the next use of SSLCustomizer follows it
        sync.setReloadInterval(0);
        // With interval 0, the next SSLCustomizer use looks for a changed name and timestamp in
        // the database.
        sync.spiNametoDb("database");
        sync.lastModifiedToDb("ssl-other-node-1");
        Thread.sleep(5);
        // Any SSLCustomizer call triggers the check; the returned factory is not used.
        SSLCustomizer.getSSLSocketFactory();
        assertEquals("database", manager.getEffectiveSpi().getName());
        // Following a change must leave the other node's timestamp as it was.
        assertEquals("not written back", "ssl-other-node-1", jdbc().queryForObject(
                "select sValue from systemConfiguration where name=?", String.class, "shared.ssl.lastModified"));

        // a name this node does not know keeps the current SPI
        sync.spiNametoDb("ssl-unknown");
        sync.lastModifiedToDb("ssl-other-node-2");
        Thread.sleep(5);
        // Here getHostnameVerifier triggers the check; ssl-unknown matches no SPI, so database
        // stays effective.
        SSLCustomizer.getHostnameVerifier();
        assertEquals("database", manager.getEffectiveSpi().getName());
    }
}
