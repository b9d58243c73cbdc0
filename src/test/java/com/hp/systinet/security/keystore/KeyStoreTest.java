/*
 * Tests the key store wrappers against the key and trust store resources of the HTTPS test server.
 * DetachedJavaKeyStore reads a stream in memory, JavaFileKeyStore is bound to a file, and
 * PlatformKeyStore to a database row found through KeyStoreDao by a fixed name. KeyStoreCopy moves
 * key entries and trusted certificates from a source store to a target store; nothing is written
 * until the target's save(). The static helpers are public so other tests can reuse them, and
 * cleanUp deletes both named rows after each test, so every test starts with no platform stores.
 */
package com.hp.systinet.security.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.keystore.dao.DBKeyStore;
import com.hp.systinet.security.keystore.dao.IKeyStoreDao;
import com.hp.systinet.security.keystore.dao.KeyStoreDao;
import com.hp.systinet.security.ssl.testutil.SimpleHttpsServer;

/** Key stores in memory, in a file and in the database rows, and copying between them. */
public class KeyStoreTest extends ContextTestBase {

    /**
     * Password of the test server's resources, reused here for every store and every key entry.
     */
    public static final char[] PW = SimpleHttpsServer.DEFAULT_PASSWORD;

    public static InputStream resource(String path) {
        // Resolved against SimpleHttpsServer's class, so paths are that class's resource names;
        // the result is null when the resource is missing.
        return SimpleHttpsServer.class.getResourceAsStream(path);
    }

    /** The server's key pair (PKCS12, alias localhost), type detected from the data. */
    public static DetachedJavaKeyStore serverKey() throws Exception {
        return new DetachedJavaKeyStore(resource(SimpleHttpsServer.DEFAULT_LOCALHOST_KEYSTORE), PW, null);
    }

    /** Deletes the rows a test made, through the DAO. */
    public static void deleteRows() {
        KeyStoreDao dao = KeyStoreDao.instance();
        for (String name : new String[] {IKeyStoreDao.KEYSTORE_NAME, IKeyStoreDao.TRUSTSTORE_NAME}) {
            // get returns null when no row has the name, which covers tests that never saved one.
            DBKeyStore row = dao.get(name);
            if (row != null) {
                dao.delete(row);
            }
        }
    }

    @After
    public void cleanUp() {
        deleteRows();
    }

    @Test
    public void fileTrustStoreCopiedIntoPlatformTrustStoreRow() throws Exception {
        KeyStoreDao dao = (KeyStoreDao) context.getBean("security.keyStoreDao");
        // The test depends on having no trust store row at the start, which the previous test's
        // cleanUp ensures.
        assertNull(dao.get(IKeyStoreDao.TRUSTSTORE_NAME));
        File file = File.createTempFile("ks-trust", ".jks");
        FileUtils.copyInputStreamToFile(resource(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE), file);
        // The last argument true marks the file as a source, so it must already exist.
        JavaFileKeyStore source = new JavaFileKeyStore(file, PW, "JKS", true);

        // With a null stream the platform store starts empty under the given name and password.
        KeyStoreCopy copy = new KeyStoreCopy(source, new PlatformKeyStore(IKeyStoreDao.TRUSTSTORE_NAME, null, PW));
        // The trust store resource holds one trusted certificate, so one is copied.
        assertEquals(1, copy.copyTrustedCertificates());
        // Time taken just before save, so the row's last-modified value can be checked as not
        // earlier.
        long before = System.currentTimeMillis();
        copy.save();

        DBKeyStore row = dao.get(IKeyStoreDao.TRUSTSTORE_NAME);
        assertEquals("changeit", row.getPassword());
        assertTrue(row.getLastModified() >= before);
        assertEquals("JKS", DetachedJavaKeyStore.detectFormat(row.getData()));
        PlatformKeyStore loaded = new PlatformKeyStore(row);
        assertEquals(1, loaded.getTrustedCertificatesCount());
        assertEquals("CN=localhost", loaded.getCertificate("localhost").getSubjectX500Principal().getName());
        // The loaded store reports the row's last-modified millis as its date.
        assertEquals(row.getLastModified(), loaded.getLastModified().getTime());
        file.delete();
    }

    @Test
    public void wrongPasswordsAndMissingFilesAreRefused() throws Exception {
        try {
            // A wrong store password fails during loading, as an IOException from the constructor.
            new DetachedJavaKeyStore(resource(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE), "wrong".toCharArray(), null);
            fail("wrong store password");
        } catch (IOException expected) {
        }
        try {
            // Changing the password needs the current one; a wrong old password gives
            // KeyStoreException.
            serverKey().changePassword("wrong".toCharArray(), "new".toCharArray());
            fail("wrong old password");
        } catch (KeyStoreException expected) {
        }
        // nanoTime makes the name unique, so the file surely doesn't exist yet.
        File missing = new File(FileUtils.getTempDirectory(), "ks-missing-" + System.nanoTime() + ".jks");
        try {
            new JavaFileKeyStore(missing, PW, "JKS", true);
            fail("a source file must exist");
        } catch (FileNotFoundException expected) {
        }
        // not a source: an empty store that save() writes to the file
        JavaFileKeyStore target = new JavaFileKeyStore(missing, PW, "JKS", false);
        assertEquals(0, target.getAliasCount());
        // PW both reads the source key and protects the copy.
        new KeyStoreCopy(serverKey(), target).copyKeyEntry("localhost", PW, PW);
        target.save();
        // Reopened as a source with a null type, so the format is detected from the written file.
        assertEquals(1, new JavaFileKeyStore(missing, PW, null, true).getKeyEntriesCount());
        missing.delete();
    }

    @Test
    public void copySkipsKnownCertificatesAndRenamesTakenAliases() throws Exception {
        DetachedJavaKeyStore trust = new DetachedJavaKeyStore(resource(SimpleHttpsServer.DEFAULT_LOCALHOST_TRUSTSTORE), PW, "JKS");
        // A null stream gives an empty in-memory JKS store.
        DetachedJavaKeyStore target = new DetachedJavaKeyStore(null, PW, "JKS");
        KeyStoreCopy keys = new KeyStoreCopy(serverKey(), target);
        assertEquals("localhost", keys.copyKeyEntry("localhost", PW, PW));
        // A key already present under the same alias is not copied again, and null is returned.
        assertNull("same key again", keys.copyKeyEntry("localhost", PW, PW));
        // The source's localhost alias holds a key entry, not a trusted certificate, so nothing is
        // copied.
        assertNull("not a trusted certificate", keys.copyTrustedCertificate("localhost"));

        KeyStoreCopy certs = new KeyStoreCopy(trust, target);
        // In the target, localhost is taken by the key entry, so the certificate is stored under
        // the returned alias 1.
        assertEquals("alias taken by the key entry", "1", certs.copyTrustedCertificate("localhost"));
        // A certificate the target already holds is skipped whatever its alias, so copying
        // everything again adds 0.
        assertNull("same certificate again", certs.copyTrustedCertificate("localhost"));
        assertEquals(0, certs.copyTrustedCertificates());
        assertEquals(1, target.getTrustedCertificatesCount());
        assertEquals(1, target.getKeyEntriesCount());
    }

    @Test
    public void platformStoreKeepsOnlyKeysOfItsPasswordAndReEncryptsThem() throws Exception {
        // a JKS whose key entry has another password than the store: dropped on load
        KeyStore jks = KeyStore.getInstance("JKS");
        // Loading with a null stream creates an empty store that entries can be set on.
        jks.load(null, PW);
        KeyStore.PrivateKeyEntry key = serverKey().getKeyEntry("localhost", PW);
        // The same key twice: "other" under a different password, "same" under the store password.
        jks.setEntry("other", key, new KeyStore.PasswordProtection("other".toCharArray()));
        jks.setEntry("same", key, new KeyStore.PasswordProtection(PW));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        jks.store(out, PW);
        PlatformKeyStore store = new PlatformKeyStore(IKeyStoreDao.KEYSTORE_NAME, new ByteArrayInputStream(out.toByteArray()), PW);
        // Only the entry protected by the store password survives loading into the platform store.
        assertEquals(1, store.getKeyEntriesCount());
        assertNotNull(store.getKeyStoreEntry("same"));

        // a key set with its own password is kept under the store password
        store.setKeyEntry("mine", key, "ignored".toCharArray());
        char[] newPw = "ks-new".toCharArray();
        // The password change re-encrypts every key, so after saving, the keys open with the new
        // password.
        store.changePassword(PW, newPw);
        store.save();

        DBKeyStore row = KeyStoreDao.instance().get(IKeyStoreDao.KEYSTORE_NAME);
        assertEquals("ks-new", row.getPassword());
        PlatformKeyStore loaded = new PlatformKeyStore(row);
        assertEquals(2, loaded.getKeyEntriesCount());
        // A null key password reads the key with the store password; passing newPw explicitly also
        // works.
        assertNotNull(loaded.getKeyEntry("mine", null));
        assertNotNull(loaded.getKeyEntry("same", newPw));
    }

    @Test
    public void fileStorePasswordChangeReEncryptsKeys() throws Exception {
        DetachedJavaKeyStore server = serverKey();
        KeyStore.PrivateKeyEntry key = server.getKeyEntry("localhost", PW);
        char[] newPw = "ks-new".toCharArray();
        // The same scenario runs for both formats, each in a fresh temporary file.
        for (String type : new String[] {"PKCS12", "JKS"}) {
            File file = new File(FileUtils.getTempDirectory(), "ks-pw-" + System.nanoTime());
            // false: the file need not exist, and the store starts empty.
            JavaFileKeyStore store = new JavaFileKeyStore(file, PW, type, false);
            // A null key password protects the entry with the store password.
            store.setKeyEntry("one", key, null);
            store.setKeyEntry("two", key, null);
            store.setTrustedCertificate("ca", server.getCertificate("localhost"));
            store.changePassword(PW, newPw);
            store.save();
            JavaFileKeyStore reopened = new JavaFileKeyStore(file, newPw, type, true);
            // The trusted certificate survives the password change along with both keys.
            assertEquals(1, reopened.getTrustedCertificatesCount());
            assertNotNull(reopened.getKeyEntry("one", null));
            assertNotNull(reopened.getKeyEntry("two", newPw));
            file.delete();
        }
    }
}
