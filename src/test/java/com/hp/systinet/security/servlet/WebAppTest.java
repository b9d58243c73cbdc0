/*
 * Runs the web app in Jetty for the test class and checks which user, working domain, groups and
 * roles each way of logging in yields, over plain HTTP and HTTPS. The first test to run grants
 * DomainUser in defaultDomain to every name in USERS and starts the server. stopWebApp stops it
 * after the class, revokes the grants and deletes the accounts and concurrent-user rows the
 * requests created. Each request goes through get or getHttps into read, which returns status,
 * body and session cookie as a three-element array.
 */
package com.hp.systinet.security.servlet;

import static com.hp.systinet.security.ssl.SslServerTest.trustingTestStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.sql.DataSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.hp.systinet.platform.web.WebAppServer;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.ssl.testutil.SimpleHttpsServer;

/**
 * The stand-in web app in Jetty on free ports, its root context over the test database,
 * and requests as a browser or a proxy sends them.
 */
public class WebAppTest extends ContextTestBase {

    /** users with DomainUser in defaultDomain for this class; "localhost" is the certificate's CN */
    private static final List<String> USERS = Arrays.asList("alice", "localhost", "web-bob", "web-carol");

    /**
     * Shared by all tests; null means not started, which is how startWebApp knows to do its setup
     * only once.
     */
    private static Server server;
    private static RoleManager roleManager;
    /**
     * Over the context's dataSource bean; used for the account and ry_values checks and for the
     * cleanup.
     */
    private static JdbcTemplate jdbc;

    @Before
    public void startWebApp() throws Exception {
        // Runs only for the first test of the class, since the field stays set until stopWebApp
        // clears it.
        if (server == null) {
            roleManager = bean(RoleManager.class);
            jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
            // The grants are made as administrator; without one a user has no default domain, as
            // the web-nobody case shows with its RoleException.
            asAdmin(() -> {
                for (String user : USERS) {
                    roleManager.assignToRole("DomainUser", Principal.getUserPrincipal(user), "defaultDomain");
                }
                return null;
            });
            // Set before WebAppServer.start, ahead of the requests that log in through sm-user and
            // sm-role headers.
            System.setProperty("security.web.siteminder.enabled", "true");
            // The ports are read back later with localPort(server, 0) for HTTP and
            // localPort(server, 1) for HTTPS.
            server = WebAppServer.start(0, 0);
        }
    }

    @AfterClass
    public static void stopWebApp() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
            asAdmin(() -> {
                for (String user : USERS) {
                    roleManager.removeFromRole("DomainUser", Principal.getUserPrincipal(user), "defaultDomain");
                }
                return null;
            });
            // Requests create accounts and concurrent-user rows named CNC_ plus the login name
            // (see count); both are removed for each name so the next run starts without them.
            for (String user : USERS) {
                jdbc.update("delete from accounts where loginName = ?", user);
                jdbc.update("delete from ry_values where name = ?", "CNC_" + user);
            }
        }
    }

    @Test
    public void containerLoginGivesUserAndMappedRoles() throws Exception {
        // read skips a null header value, so this request carries no Authorization header and is
        // answered with 401.
        assertEquals("401", get("/login/x", "Authorization", null)[0]);
        // Basic credentials are Base64 of the UTF-8 bytes of user and password joined by a colon,
        // here "alice:alice".
        String[] page = get("/login/x", "Authorization", "Basic " + Base64.encodeBase64String("alice:alice".getBytes("UTF-8")));
        // The body is the failure message, so a wrong status shows what the server answered.
        assertEquals(page[1], "200", page[0]);
        assertTrue(page[1], page[1].contains("remoteUser: alice\nworkingDomain: defaultDomain\n"));
        // container role manager -> UserGroupManager (J2EERoleAdapter), after the working domain is set
        assertTrue(page[1], page[1].contains("roles: [DomainUser, UserGroupManager]"));
        assertTrue(page[1], page[1].contains("isUserInRole(UserGroupManager): true\n"));
        assertTrue(page[1], page[1].contains("isUserInRole(Administrator): false\n"));
        // the external user got an account (UserAttributesAdapter createAccount)
        assertEquals(Boolean.TRUE, jdbc.queryForObject("select external from accounts where loginName = ?", Boolean.class, "alice"));
    }

    @Test
    public void siteminderHeadersGiveUserGroupsAndGroupRole() throws Exception {
        // The sm-role header carries two group names joined by "^"; both appear in the groups list
        // next to the system groups.
        String[] page = get("/x", "sm-user", "web-bob", "sm-role", "managers^web-dev");
        assertTrue(page[1], page[1].contains("remoteUser: web-bob\n"));
        assertTrue(page[1], page[1].contains("groups: [managers, system#everyone, system#registered, web-dev]"));
        // group managers -> UserGroupManager (RoleAssignmentAdapter)
        assertTrue(page[1], page[1].contains("roles: [DomainUser, UserGroupManager]"));
        // a user without a role assignment has no default domain: the chain's RoleException
        page = get("/x", "sm-user", "web-nobody");
        // web-nobody is not in USERS, so it has no DomainUser grant and the request fails with
        // 500.
        assertEquals("500", page[0]);
        assertTrue(page[1], page[1].contains("RoleException"));
        // Deleted here because stopWebApp only removes names in USERS.
        jdbc.update("delete from accounts where loginName = ?", "web-nobody");
    }

    @Test
    public void clientCertificateMapsToItsCommonName() throws Exception {
        // The client certificate's CN is localhost, which is in USERS and so has defaultDomain.
        String[] page = getHttps(true);
        assertTrue(page[1], page[1].contains("remoteUser: localhost\nworkingDomain: defaultDomain\n"));
        assertTrue(page[1], page[1].contains("roles: [DomainUser]"));
        // Without key managers the client offers no certificate and the request stays anonymous.
        assertTrue(getHttps(false)[1].contains("remoteUser: null\n"));
    }

    @Test
    public void securedPrefixNeedsAUser() throws Exception {
        String[] page = get("/secure/x");
        assertEquals("500", page[0]);
        assertTrue(page[1], page[1].contains("SecurityAdapterException: " + new com.hp.systinet.security.l10n.L10nSecurity(
            "UserNameValidatorAdapter.noUserName").getString()));
        assertTrue(get("/secure/x", "sm-user", "web-bob")[1].contains("remoteUser: web-bob\n"));
        String anonymous = get("/x")[1];
        // Outside /secure an anonymous request goes through with no user, no domain, only
        // system#everyone and no roles.
        assertTrue(anonymous, anonymous.contains("remoteUser: null\nworkingDomain: null\ngroups: [system#everyone]\nroles: []"));
    }

    @Test
    public void sessionKeepsTheContextAndLicenceRefusesLoggedInRequests() throws Exception {
        String[] first = get("/x", "sm-user", "web-carol");
        // The name=value part of Set-Cookie, sent back below as the Cookie header to stay in the
        // same session.
        String session = first[2];
        // same user in the same session: the cached context, so a new sm-role header is not read
        String[] cached = get("/x", "Cookie", session, "sm-user", "web-carol", "sm-role", "managers");
        // The managers group from the new sm-role header is missing, which shows the context came
        // from the session and not from the headers.
        assertTrue(cached[1], cached[1].contains("groups: [system#everyone, system#registered]"));
        // no user on a static file of an externally authenticated session: the cached context too
        assertTrue(get("/style.css", "Cookie", session)[1].contains("remoteUser: web-carol\n"));
        // Unlike the static file, a page request in that session without sm-user gets no user.
        assertTrue(get("/x", "Cookie", session)[1].contains("remoteUser: null\n"));

        File mails = new File(System.getProperty("notification.mail.dir", "target/mail"));
        // Counted before the refused request; a missing directory counts as zero mails.
        int mailsBefore = mails.exists() ? mails.list().length : 0;
        // Same session and user as before, now with an isLoggedIn=true cookie added; the licence
        // check turns this request away.
        String[] refused = get("/x", "Cookie", session + "; isLoggedIn=true", "sm-user", "web-carol");
        assertEquals("500", refused[0]);
        assertTrue(refused[1], refused[1].contains("No valid licence is installed."));
        // the concurrent-user ticket is kept and the limit (0) is reported by mail
        assertEquals(1, count("CNC_web-carol"));
        // The directory must exist by now, since File.list returns null for a path that is not a
        // directory.
        assertEquals(mailsBefore + 1, mails.list().length);
        // session end frees the ticket (LmConcurrentUsersListener)
        assertTrue(get("/x?logout=1", "Cookie", session, "sm-user", "web-carol")[1].contains("session: ended"));
        assertEquals(0, count("CNC_web-carol"));
        assertFalse(get("/x", "Cookie", "isLoggedIn=1", "sm-user", "web-carol")[0].equals("200"));
    }

    /**
     * Number of ry_values rows with exactly this name, for example 1 for CNC_web-carol while its
     * ticket is held.
     */
    private static int count(String name) {
        return jdbc.queryForObject("select count(*) from ry_values where name = ?", Integer.class, name);
    }

    /** @return status, body, session cookie */
    private static String[] get(String path, String... headers) throws Exception {
        URL url = new URL("http://localhost:" + WebAppServer.localPort(server, 0) + WebAppServer.CONTEXT_PATH + path);
        return read((HttpURLConnection) url.openConnection(), headers);
    }

    private static String[] getHttps(boolean withCertificate) throws Exception {
        // Loads the PKCS12 localhost key store resource of SimpleHttpsServer, with its default
        // password for both store and key.
        char[] password = SimpleHttpsServer.DEFAULT_PASSWORD;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(SimpleHttpsServer.class.getResourceAsStream(SimpleHttpsServer.DEFAULT_LOCALHOST_KEYSTORE), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // withCertificate false gives null key managers, so only trust is set up and no client
        // certificate is offered.
        SSLContext ssl = trustingTestStore(withCertificate ? kmf.getKeyManagers() : null);
        URL url = new URL("https://localhost:" + WebAppServer.localPort(server, 1) + WebAppServer.CONTEXT_PATH + "/x");
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        return read(connection);
    }

    /**
     * headers holds names at even and values at odd positions; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static String[] read(HttpURLConnection connection, String... headers) throws Exception {
        for (int i = 0; i < headers.length; i += 2) {
            if (headers[i + 1] != null) {
                connection.setRequestProperty(headers[i], headers[i + 1]);
            }
        }
        int status = connection.getResponseCode();
        // For status 400 and above the body comes from the error stream, which may be null and
        // then gives an empty body.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // getHeaderField returns only the last Set-Cookie value; splitting at ';' keeps name=value
        // and drops attributes such as Path.
        String cookie = connection.getHeaderField("Set-Cookie");
        return new String[] {String.valueOf(status), in == null ? "" : IOUtils.toString(in, "UTF-8"),
            cookie == null ? null : cookie.split(";")[0]};
    }
}
