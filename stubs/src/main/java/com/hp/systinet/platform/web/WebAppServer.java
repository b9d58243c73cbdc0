// Stand-in for the platform's servlet container deployment: starts the stand-in web app (platform-webapp/) in Jetty 9.4.
package com.hp.systinet.platform.web;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;

import com.hp.systinet.security.ssl.testutil.SimpleHttpsServer;

/**
 * Runs the web app of {@code platform-webapp/WEB-INF/web.xml} (on the class path) under context
 * path {@value #CONTEXT_PATH}: an HTTP connector on setting {@value #PORT_PROPERTY} (default 8080)
 * and an HTTPS connector on setting {@value #SSL_PORT_PROPERTY} (default 8443) that wants a client
 * certificate. The HTTPS connector uses the test stores of SimpleHttpsServer (CN=localhost,
 * password changeit). The container login (BASIC) checks the users of
 * {@code platform-realm.properties}. Port 0 takes a free port.
 */
public class WebAppServer {

    public static final String PORT_PROPERTY = "security.web.port";

    public static final String SSL_PORT_PROPERTY = "security.web.sslPort";

    public static final String CONTEXT_PATH = "/web";

    public static final String REALM = "platform";

    /**
     * @return the started server; its connectors are the HTTP one, then the HTTPS one
     */
    public static Server start(int port, int sslPort) throws Exception {
        Server server = new Server();

        ServerConnector http = new ServerConnector(server);
        http.setPort(port);
        server.addConnector(http);

        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStoreResource(Resource.newClassPathResource(SimpleHttpsServer.DEFAULT_LOCALHOST_KEYSTORE));
        ssl.setKeyStoreType("PKCS12");
        ssl.setKeyStorePassword(new String(SimpleHttpsServer.DEFAULT_PASSWORD));
        ssl.setTrustStoreResource(Resource.newClassPathResource(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE));
        ssl.setTrustStoreType("JKS");
        ssl.setTrustStorePassword(new String(SimpleHttpsServer.DEFAULT_PASSWORD));
        ssl.setWantClientAuth(true);
        HttpConfiguration httpsConfig = new HttpConfiguration();
        httpsConfig.addCustomizer(new SecureRequestCustomizer());
        ServerConnector https = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"),
            new HttpConnectionFactory(httpsConfig));
        https.setPort(sslPort);
        server.addConnector(https);

        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath(CONTEXT_PATH);
        webapp.setBaseResource(Resource.newClassPathResource("/platform-webapp"));
        webapp.setParentLoaderPriority(true);
        webapp.setThrowUnavailableOnStartupException(true);
        HashLoginService realm = new HashLoginService(REALM,
            Resource.newClassPathResource("/platform-realm.properties").getURI().toString());
        webapp.getSecurityHandler().setLoginService(realm);
        server.setHandler(webapp);

        server.start();
        return server;
    }

    /** @return the port of the server's HTTP (0) or HTTPS (1) connector */
    public static int localPort(Server server, int connector) {
        return ((ServerConnector) server.getConnectors()[connector]).getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        Server server = start(Integer.getInteger(PORT_PROPERTY, 8080).intValue(),
            Integer.getInteger(SSL_PORT_PROPERTY, 8443).intValue());
        System.out.println("Web app: http://localhost:" + localPort(server, 0) + CONTEXT_PATH
            + "/ and https://localhost:" + localPort(server, 1) + CONTEXT_PATH + "/");
        server.join();
    }
}
