package com.hp.systinet.security.keystore;

import com.hp.systinet.security.keystore.dao.DBKeyStore;
import com.hp.systinet.security.keystore.dao.KeyStoreDao;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A logical platform keystore backed by a database.
 */
public class PlatformKeyStore extends DetachedJavaKeyStore {
    private static final Log log = LogFactory.getLog(PlatformKeyStore.class);

    /** 
     * A keystore name.
     */
    private String name;

    /**
     * Last update timestamp. Will be <code>null</code> if the PlatformKeyStore is not bound to a
     * DBKeyStore table row.
     */
    private Date lastModified = null;

    /**
     * Creates an instance of PlatformKeyStore using a given input stream and password.
     *
     * @param name this PlatformKeyStore name, must not be <code>null</code>
     * @param keyStoreStream java keystore input stream in JKS format, may be <code>null</code> - creates an empty keystore
     * @param password This PlatformKeyStore's password, may be <code>null</code>
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     */
    public PlatformKeyStore(String name, InputStream keyStoreStream, char[] password) throws KeyStoreException,
        NoSuchAlgorithmException, IOException, CertificateException {
        init(name, keyStoreStream, password);
    }

    /**
     * Creates a PlatformKeyStore instance from an instance of DBKeyStore table.
     *
     * @param dbKeyStore a database table instance of a keystore, must not be <code>null</code>
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     * @throws KeyStoreException
     */
    public PlatformKeyStore(DBKeyStore dbKeyStore) throws NoSuchAlgorithmException, IOException, CertificateException,
        KeyStoreException {
        if (dbKeyStore == null) {
            throw new IllegalArgumentException(new KeystoreL10n("PlaformKeystore.nullKeystore").getString());
        }
        byte[] bytes = dbKeyStore.getData();
        InputStream iStream = null;
        if (bytes != null) {
            iStream = new ByteArrayInputStream(bytes);
        }
        try {
            // A null data column gives a null stream and an empty keystore; a null stored password
            // is passed through as null.
            init(dbKeyStore.getName(), iStream, dbKeyStore.getPassword() != null ? dbKeyStore.getPassword().toCharArray() : null);
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        // lastModified is set only when loading from a database row; the stream constructor leaves
        // it null.
        lastModified = new Date(dbKeyStore.getLastModified());
    }

    protected void init(String name, InputStream keyStoreStream, char[] password) throws KeyStoreException, NoSuchAlgorithmException,
        IOException, CertificateException {
        if (name == null) {
            throw new IllegalArgumentException(new KeystoreL10n("PlaformKeystore.nullKeystoreName").getString());
        }
        this.name = name;
        // The type is fixed to JKS whatever the source data was, and the name is validated before
        // loading.
        init(keyStoreStream, password, "JKS"); // platform keystores are always JKS
    }

    @Override
    protected void afterInit() {
        // delete entries without keystore password from a keystore
        List<KeyStoreEntry> storeEntries = checkSinglePasswordKeyStore();
        // A failed deletion is logged and the loop goes on, so one bad entry does not abort
        // loading the keystore.
        for (KeyStoreEntry storeEntry : storeEntries) {
            String alias = storeEntry.getAlias();
            try {
                log.info("[" + name + "] deleting key entry: " + alias);
                deleteEntry(alias);
            } catch (KeyStoreException e) {
                log.warn(new L10nSecurity("PlatformKeyStore.entryDeleteFails", name, alias), e);
            }
        }
    }

    /**
     * Get the name of this keystore.
     *
     * @return the name of this keystore, may be <code>null</code>
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this keystore.
     *
     * @param name the name of this keystore, may be <code>null</code>
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns last modified date of this platform keystore. If there is no date specified, returns <code>null</code>.
     *
     * @return last modified date of this platform keystore
     */
    public Date getLastModified() {
        return lastModified;
    }

    /**
     * Changes the password of this platform keystore.
     *
     * @param oldPassword old keystore password
     * @param newPassword new keystore password
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws CertificateException
     * @throws UnrecoverableEntryException the keystore entry cannot be decrypted
     */
    @Override
    public void changePassword(char[] oldPassword, char[] newPassword)
        throws KeyStoreException, NoSuchAlgorithmException, IOException, CertificateException,
        UnrecoverableEntryException {
        // The parent change runs first and re-encrypts each key with newPassword; the store is then
        // rebuilt as JKS, with each key read using newPassword and stored under it.
        KeyStore oldKeyStore = keyStore;
        super.changePassword(oldPassword, newPassword);
        // Platform keystores are always JKS, force keystore instance regeneration.
        // NOTE: The process is similar of that from super#changePassword method, except the keystore type.
        boolean keyStoreRegenerated = false;
        try {
            KeyStore newKeyStore = KeyStore.getInstance("JKS");
            // Loading with a null stream creates an empty keystore protected by newPassword.
            newKeyStore.load(null, newPassword);
            for (KeyStoreEntry keyStoreEntry : getTrustedCertificateEntries()) {
                newKeyStore.setCertificateEntry(keyStoreEntry.getAlias(), keyStoreEntry.getCertificate());
            }
            for (KeyStoreEntry keyStoreEntry : getKeyEntries()) {
                String alias = keyStoreEntry.getAlias();
                KeyStore.Entry entry = getKeyStore().getEntry(alias, new KeyStore.PasswordProtection(newPassword));
                newKeyStore.setEntry(alias, entry, new KeyStore.PasswordProtection(newPassword));
            }
            // The field is replaced only after every entry has been copied; an exception before
            // this point restores the instance from before the parent change.
            keyStore = newKeyStore;
            keyStoreRegenerated = true;
        } finally {
            // On failure storepass reverts to oldPassword and keyStore to its old instance, so the
            // password saved by toDBKeyStore stays paired with the unchanged keyStore.
            if (!keyStoreRegenerated) {
                keyStore = oldKeyStore;
                storepass = oldPassword;
            }
        }
    }

    /**
     * Sets key entry to this platform keystore. The password isn't used  because
     * the platform keystores have one password shared for the store and all keys stored in it.
     *
     * {@inheritDoc}
     */
    @Override
    public String setKeyEntry(String alias, KeyStore.PrivateKeyEntry privateKey, char[] password)
        throws KeyStoreException {
        // The caller's password is always discarded, because the store password protects every key
        // in a platform keystore.
        return super.setKeyEntry(alias, privateKey, null);

    }
    /**
     * Persists updated content of this keystore to a DBKeyStore instance.
     *
     *
     * @throws Exception
     */
    @Override
    public void save() throws Exception {
        KeyStoreDao storeDao = KeyStoreDao.instance();
        // The row is newly built, so lastModified is not carried over from this instance.
        DBKeyStore store = toDBKeyStore();
        storeDao.save(store);
    }

    public DBKeyStore toDBKeyStore() throws NoSuchAlgorithmException, IOException, CertificateException,
        KeyStoreException {
        // Store changes
        byte[] data = toByteArray();
        // Build the DB representation
        DBKeyStore dbKeyStore = new DBKeyStore();
        dbKeyStore.setName(name);
        dbKeyStore.setData(data);
        // The store password is persisted as a String alongside the serialized data.
        dbKeyStore.setPassword(new String(storepass));
        return dbKeyStore;
    }
}
