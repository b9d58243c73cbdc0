/*
 * Wraps a java.security.KeyStore held in memory and mirrors its aliases in a HashMap of
 * KeyStoreEntry objects. Listing, counting and certificate lookups read the map, while key access
 * goes to the KeyStore itself. init builds the KeyStore, detecting JKS or PKCS12 from the stream
 * bytes when no type is given, then fills the map and calls the afterInit hook. Mutators update
 * the KeyStore and the map together to keep them in step. One store password is the default for
 * key entries and for writing the store out; save does nothing here.
 */
package com.hp.systinet.security.keystore;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents java keystore loaded from stream in memory. Default implementation
 * has got <code>save()</code> method unimplemented.
 *
 */
public class DetachedJavaKeyStore implements KeyStoreIface {

    private static final Log log = LogFactory.getLog(DetachedJavaKeyStore.class);

    /**
     * Transient, so it is skipped by Java serialization; changePassword replaces it with a new
     * instance.
     */
    protected transient KeyStore keyStore;
    /**
     * password of single password keystore
     */
    protected char storepass[];

    /**
     * hash of all certificates (both trusted certificates and keypair
     * certificates) with corresponding alias
     */
    private HashMap<String, KeyStoreEntry> aliasToEntry;

    /**
     * Leaves every field null, so a subclass must call an init method before any other method,
     * since nearly all of them dereference keyStore or aliasToEntry.
     */
    protected DetachedJavaKeyStore() {
    }


    /**
     * Creates detached java keystore.
     *
     * @param keyStoreStream stream to load from. Can be <code>null</code>. If <code>null</code> then empty keystore is created.
     * @param storepass      password used to protect keystore.
     * @param storeType      keystore type to be loaded. If it is <code>null</code> then type of store is guessed from stream content.
     * @throws KeyStoreException        when problem to open keystore occurs
     * @throws NoSuchAlgorithmException required algorithm is not available
     * @throws IOException              causes:
     *                                  <ul>
     *                                  <li>error during reading</li>
     *                                  <li><code>storeType</code> is <code>null</code> and keystore type was not detected from <code>keyStoreStream</code></li>
     *                                  </ul>
     * @throws CertificateException     corrupted keystore
     */
    public DetachedJavaKeyStore(InputStream keyStoreStream, char storepass[], String storeType)
            throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException {
        init(keyStoreStream, storepass, storeType);
    }

    protected void init(InputStream keyStoreStream, char[] storepass, String storeType)
            throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException {
        // Loads the raw KeyStore first, then indexes it with the same password.
        init(getKeystore(keyStoreStream, storepass, storeType), storepass);
    }

    /**
     * Replaces the store, the password and the alias map together; calling init again discards the
     * previous map.
     */
    protected void init(KeyStore keyStore, char[] storepass) throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException {
        this.keyStore = keyStore;
        this.storepass = storepass;

        // Capacity size*4/3+1 holds every alias under HashMap's default 0.75 load factor without
        // rehashing; e.g. 6 aliases give capacity 9.
        aliasToEntry = new HashMap<String, KeyStoreEntry>(keyStore.size() * 4 / 3 + 1);
        Enumeration<String> enumeration = keyStore.aliases();
        while (enumeration.hasMoreElements()) {
            String alias = enumeration.nextElement();
            // Aliases whose certificate is not X509, and key entries without a chain, are left out
            // of the map, so counts and listings skip them even though they stay in the KeyStore.
            boolean trustedCertificate = keyStore.isCertificateEntry(alias);
            if (trustedCertificate) {
                Certificate certificate = keyStore.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    KeyStoreEntry toPut = new KeyStoreEntry(alias, (X509Certificate) certificate, trustedCertificate);
                    aliasToEntry.put(alias, toPut);
                }
            } else {
                Certificate[] certificates = keyStore.getCertificateChain(alias);
                if (certificates != null && certificates.length > 0 && certificates[0] instanceof X509Certificate) {
                    // Copies the chain into a typed X509Certificate array for KeyStoreEntry.
                    X509Certificate x509certs[] = new X509Certificate[certificates.length];
                    System.arraycopy(certificates, 0, x509certs, 0, certificates.length);
                    KeyStoreEntry toPut = new KeyStoreEntry(alias, x509certs, trustedCertificate);
                    aliasToEntry.put(alias, toPut);
                }
            }
        }
        // Hook for subclasses, run after the map is filled; empty here.
        afterInit();
    }


    protected void afterInit() {

    }

    /**
     * Tries to open each indexed key entry with the store password and returns those that fail,
     * logging a warning for each alias. Any exception counts as a mismatch. An empty list means
     * every indexed key entry shares the store password.
     */
    public List<KeyStoreEntry> checkSinglePasswordKeyStore() {
        List<KeyStoreEntry> retVal = new ArrayList<KeyStoreEntry>();
        List<KeyStoreEntry> storeEntries = getKeyEntries();
        for (KeyStoreEntry storeEntry : storeEntries) {
            String alias = storeEntry.getAlias();
            try {
                getKeyStore().getEntry(alias, new KeyStore.PasswordProtection(storepass));
            } catch (Exception e) {
                log.warn(new L10nSecurity("DetachedJavaKeyStore.passwordDifference", alias));
                log.debug("Password of key entry '" + alias + "' differs from keystore password", e);
                retVal.add(storeEntry);
            }
        }
        return retVal;
    }

    protected KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * Counts only aliases kept in the map, not every alias in the KeyStore.
     */
    public int getAliasCount() {
        return aliasToEntry.size();
    }

    public int getTrustedCertificatesCount() {
        int count = 0;
        for (KeyStoreEntry storeEntry : aliasToEntry.values()) {
            if (storeEntry.isTrustedCertificateEntry()) {
                count++;
            }
        }
        return count;
    }

    public int getKeyEntriesCount() {
        int count = 0;
        for (KeyStoreEntry storeEntry : aliasToEntry.values()) {
            if (!storeEntry.isTrustedCertificateEntry()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a fresh empty KeyStore of the same type and copies into it every trusted certificate
     * and key entry in the map. Each key entry is opened with the old password and re-protected
     * with the new one. getEntry fails for a key whose password differs from the old one, which
     * aborts the change. Both fields are swapped only after every copy succeeds, so a failure
     * leaves the current store in use. The map is not rebuilt, since aliases and certificates stay
     * the same.
     */
    public void changePassword(char[] oldPassword, char[] newPassword)
            throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException, UnrecoverableEntryException {
        if (!Arrays.equals(oldPassword, storepass)) {
            throw new KeyStoreException(new KeystoreL10n("AbstractJavaKeyStore.passwordsDiffer").toString());
        } else if (newPassword == null) {
            throw new KeyStoreException(new KeystoreL10n("AbstractJavaKeyStore.newPassordRequired").toString());
        }
        KeyStore newKeyStore = KeyStore.getInstance(getKeyStore().getType());
        newKeyStore.load(null, newPassword);
        for (KeyStoreEntry keyStoreEntry : getTrustedCertificateEntries()) {
            newKeyStore.setCertificateEntry(keyStoreEntry.getAlias(), keyStoreEntry.getCertificate());
        }
        for (KeyStoreEntry keyStoreEntry : getKeyEntries()) {
            String alias = keyStoreEntry.getAlias();
            KeyStore.Entry entry = getKeyStore().getEntry(alias, new KeyStore.PasswordProtection(oldPassword));
            newKeyStore.setEntry(alias, entry, new KeyStore.PasswordProtection(newPassword));
        }
        keyStore = newKeyStore;
        storepass = newPassword;
    }

    /**
     * Rejects a null certificate, and one already stored as a trusted entry under any alias
     * (compared with equals). A null alias gets the next free number. A given alias overwrites any
     * existing entry in both the KeyStore and the map.
     */
    public String setTrustedCertificate(String alias, X509Certificate cert) throws KeyStoreException {
        if (cert == null) {
            throw new IllegalArgumentException(new L10nSecurity("DetachedJavaKeyStore.nullCertificate").getString());
        } else if (containsTrustedCertificate(cert)) {
            throw new KeyStoreException(new KeystoreL10n("AbstractJavaKeyStore.certificateAlreadyTrusted_P1").arg(cert.getSubjectDN()).toString());
        }

        if (alias == null) {
            alias = generateNextAlias();
        }
        getKeyStore().setCertificateEntry(alias, cert);
        aliasToEntry.put(alias, new KeyStoreEntry(alias, cert, true));
        return alias;
    }

    /**
     * A null alias gets the next free number, and a null key password falls back to the store
     * password. The map entry is built from the first certificate of the chain, cast to
     * X509Certificate.
     */
    public String setKeyEntry(String alias, KeyStore.PrivateKeyEntry privateKeyEntry, char[] keyPassword)
            throws KeyStoreException {
        if (alias == null) {
            alias = generateNextAlias();
        }
        if (keyPassword == null) {
            keyPassword = storepass;
        }
        Certificate[] certificates = privateKeyEntry.getCertificateChain();
        getKeyStore().setKeyEntry(alias,
                privateKeyEntry.getPrivateKey(),
                keyPassword,
                certificates);
        aliasToEntry.put(alias, new KeyStoreEntry(alias, (X509Certificate) certificates[0], false));
        return alias;
    }

    /**
     * The KeyStore is changed first; if that throws, the map keeps the alias.
     */
    public void deleteEntry(String alias) throws KeyStoreException {
        getKeyStore().deleteEntry(alias);
        aliasToEntry.remove(alias);
    }

    /**
     * Returns a new sorted list, so callers may change it without touching the map; the order
     * comes from KeyStoreEntry's compareTo.
     */
    public List<KeyStoreEntry> getTrustedCertificateEntries() {
        List<KeyStoreEntry> retVal = new ArrayList<KeyStoreEntry>(aliasToEntry.size());
        for (KeyStoreEntry entry : aliasToEntry.values()) {
            if (entry.isTrustedCertificateEntry()) {
                retVal.add(entry);
            }
        }
        Collections.sort(retVal);
        return retVal;
    }

    public List<KeyStoreEntry> getKeyEntries() {
        List<KeyStoreEntry> retVal = new ArrayList<KeyStoreEntry>(aliasToEntry.size());
        for (KeyStoreEntry entry : aliasToEntry.values()) {
            if (!entry.isTrustedCertificateEntry()) {
                retVal.add(entry);
            }
        }
        Collections.sort(retVal);
        return retVal;
    }

    public KeyStoreEntry getKeyStoreEntry(String alias) {
        return aliasToEntry.get(alias);
    }

    /**
     * Returns null when the alias is not in the map.
     */
    public X509Certificate[] getCertificates(String alias) {
        KeyStoreEntry storeEntry = aliasToEntry.get(alias);
        if (storeEntry != null) {
            return storeEntry.getCertificates();
        }
        return null;
    }

    public X509Certificate getCertificate(String alias) {
        KeyStoreEntry storeEntry = aliasToEntry.get(alias);
        if (storeEntry != null) {
            return storeEntry.getCertificate();
        }
        return null;
    }

    /**
     * A null key password falls back to the store password. Returns null when the alias is not in
     * the map or its entry is not a private key entry; a wrong password makes getEntry throw.
     */
    public KeyStore.PrivateKeyEntry getKeyEntry(String alias, char[] keyPassword)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        if (keyPassword == null) {
            keyPassword = storepass;
        }
        KeyStoreEntry storeEntry = aliasToEntry.get(alias);
        if (storeEntry != null) {
            KeyStore.Entry entry = getKeyStore().getEntry(alias, new KeyStore.PasswordProtection(keyPassword));
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                return (KeyStore.PrivateKeyEntry) entry;
            }
        }
        return null;
    }


    /**
     * Tries "1", "2" and so on and returns the first name not in the map; e.g. with aliases 1, 2
     * and 4 it returns "3". Only the map is consulted, not the KeyStore.
     */
    public String generateNextAlias() {
        int i = 1;
        String retVal = String.valueOf(i);
        while ((getKeyStoreEntry(retVal)) != null) {
            retVal = String.valueOf(++i);
        }
        return retVal;
    }

    /**
     * Linear scan over trusted entries only, using X509Certificate.equals.
     */
    public boolean containsTrustedCertificate(X509Certificate cert) {
        if (cert != null) {
            for (KeyStoreEntry keyStoreEntry : aliasToEntry.values()) {
                if (keyStoreEntry.isTrustedCertificateEntry()
                        && cert.equals(keyStoreEntry.getCertificate())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as containsTrustedCertificate, but over key entries, comparing each entry's
     * getCertificate value.
     */
    public boolean containsKeyEntry(X509Certificate cert) {
        if (cert != null) {
            for (KeyStoreEntry keyStoreEntry : aliasToEntry.values()) {
                if (!keyStoreEntry.isTrustedCertificateEntry()
                        && cert.equals(keyStoreEntry.getCertificate())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the store with the store password into a buffer that starts at 4096 bytes and grows
     * as needed. Closing a ByteArrayOutputStream has no effect, so its bytes stay readable
     * afterwards.
     */
    public byte[] toByteArray()
            throws NoSuchAlgorithmException, IOException, CertificateException, KeyStoreException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);

        try {
            toOutputStream(baos);
        } finally {
            baos.close();
        }

        return baos.toByteArray();
    }

    /**
     * The stream is not closed here; the caller keeps ownership of it.
     */
    public void toOutputStream(OutputStream outputStream)
            throws NoSuchAlgorithmException, IOException, CertificateException, KeyStoreException {
        getKeyStore().store(outputStream, storepass);
    }

    /**
     * Reads whole stream content to memory.
     *
     * @param inputStream stream to be read
     * @return in memory copy of clients stream
     * @throws IOException some error during reading occurs
     */
    public static byte[] convertToBytes(InputStream inputStream)
            throws IOException {
        byte buff[] = new byte[4096];
        int length = 0;
        int readCount;
        // Each read fills the rest of the buffer. When the buffer is full, it is copied into one
        // 4096 bytes larger; e.g. a 5000-byte stream grows it to 8192. The requested length is
        // therefore never 0, so the loop ends at end of stream (-1). The input stream is left
        // open.
        while ((readCount = inputStream.read(buff, length, buff.length - length)) > 0) {
            length += readCount;
            if (length == buff.length) {
                byte newBuff[] = new byte[length + 4096];
                System.arraycopy(buff, 0, newBuff, 0, length);
                buff = newBuff;
            }
        }
        // make final copy
        byte newBuff[] = new byte[length];
        System.arraycopy(buff, 0, newBuff, 0, length);
        return newBuff;
    }

    /**
     * Detects format of keystore loaded into memory
     *
     * @param keyStoreData array of bytes with keystore to be read
     * @return KeyStore type in <code>KeyStore</code>: <code>JKS</code> or <code>PKCS12</code>
     * @throws IOException given data not seem to be keystore
     */
    public static String detectFormat(byte[] keyStoreData) throws IOException {
        // Null or fewer than two bytes cannot be classified. Only the leading bytes are checked,
        // so corrupt data with a valid start is accepted here and fails later in KeyStore.load.
        if (keyStoreData == null || keyStoreData.length < 2) {
            throw new IOException(new KeystoreL10n("AbstractJavaKeyStore.detectNoData").toString());
        } else if (keyStoreData[0] == (byte) 0xFE && keyStoreData[1] == (byte) 0xED) { // JKS
            return "JKS";
        } else if (keyStoreData[0] == (byte) 0x30) {
            return "PKCS12";
        }

        throw new IOException(new KeystoreL10n("AbstractJavaKeyStore.unknownFormat").toString());
    }

    /**
     * Gets the appropriate keystore object based on stream, password and type of store
     *
     * @param keyStoreStream stream to be loaded, can be <code>null</code>
     * @param storepass      password to store or <code>null</code>
     * @param storeType      Keystore type. If <code>null</code>, type detection is done
     * @throws KeyStoreException        Problem to open stream in defined type
     * @throws NoSuchAlgorithmException There is no suitable algorithm
     * @throws IOException              Problem during stream read
     * @throws CertificateException     key stores contains problem certificate (e.g. broken)
     */
    public static KeyStore getKeystore(InputStream keyStoreStream, char[] storepass, String storeType)
            throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException {
        // With an explicit type, the caller's stream is loaded directly. Without one, a null
        // stream yields an empty keystore of the platform default type. A non-null stream is read
        // fully into memory so its leading bytes can be inspected, and is then loaded from that
        // copy.
        InputStream toLoadFrom = keyStoreStream;

        if (storeType == null) {
            if (keyStoreStream == null) {
                storeType = KeyStore.getDefaultType();
            } else {
                byte[] keyStoreData = convertToBytes(keyStoreStream);
                storeType = detectFormat(keyStoreData);
                toLoadFrom = new ByteArrayInputStream(keyStoreData);
            }
        }
        KeyStore keyStore = KeyStore.getInstance(storeType);
        try {
            // KeyStore.load with a null stream initialises an empty store, which is how a null
            // keyStoreStream produces an empty keystore.
            keyStore.load(toLoadFrom, storepass);
        } finally {
            // Closes only the in-memory copy made here; the caller's stream stays open for the
            // caller to close.
            if (toLoadFrom != keyStoreStream) {
                toLoadFrom.close();
            }
        }
        return keyStore;
    }

    /**
     * Does nothing, this adapter saves nothing (unless override this method).
     *
     * @throws Exception Persistency of object is not implemented (overriden) or
     *                   some error during save occurs.
     */
    public void save() throws Exception {
    }
}
