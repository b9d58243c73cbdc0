package com.hp.systinet.security.keystore;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Defines operations for copying keystore entries between keystores.
 *
 */
public class KeyStoreCopy {
    /**
     * Both references are non-null once the constructor returns, as it rejects null for either.
     */
    private KeyStoreIface source;
    private KeyStoreIface target;

    public KeyStoreCopy(KeyStoreIface source, KeyStoreIface target) {
        if (source == null) {
            throw new IllegalArgumentException(new KeystoreL10n("KeystoreCopy.nullSourceKeystore").getString());
        }
        if (target == null) {
            throw new IllegalArgumentException(new KeystoreL10n("KeystoreCopy.nullTargetKeystore").getString());
        }
        this.source = source;
        this.target = target;
    }

    public KeyStoreIface getSource() {
        return source;
    }

    public KeyStoreIface getTarget() {
        return target;
    }

    /**
     * Copies a trusted certificate with the given alias from the source key store to the target keystore.
     *
     * @param alias
     * @return assigned alias in the target keystore, or <code>null</code> if the certificate was not copied (because
     * it is not present in the keystore or the target keystore already contains equivalent certificate)
     * @throws KeyStoreException
     */
    public String copyTrustedCertificate(String alias) throws KeyStoreException {
        // A missing alias or a key entry yields null and leaves the target untouched.
        KeyStoreEntry keyStoreEntry = source.getKeyStoreEntry(alias);
        if (keyStoreEntry != null && keyStoreEntry.isTrustedCertificateEntry()) {
            X509Certificate toCopy = keyStoreEntry.getCertificate();
            // target does not contain this certificate
            if (!target.containsTrustedCertificate(toCopy)) {
                // The duplicate test is by certificate, not alias; an alias already taken in the
                // target gets a generated alias instead of overwriting that entry, so callers must
                // use the returned alias.
                if (target.getKeyStoreEntry(alias) != null) {
                    alias = target.generateNextAlias();
                }
                target.setTrustedCertificate(alias, toCopy);
                return alias;
            }
        }
        return null;
    }

    /**
     * Copies all trusted certificates from the source keystore to the target keystore.
     *
     * @return number of copied certificates
     * @throws KeyStoreException
     */
    public int copyTrustedCertificates() throws KeyStoreException {
        // Certificates the target already holds, by content, are skipped and not counted; the
        // result counts only new entries written.
        List<KeyStoreEntry> toCopy = source.getTrustedCertificateEntries();
        int retVal = 0;
        for (KeyStoreEntry keyStoreEntry : toCopy) {
            X509Certificate certificate = keyStoreEntry.getCertificate();
            if (!target.containsTrustedCertificate(certificate)) {
                String alias = keyStoreEntry.getAlias();
                if (target.getKeyStoreEntry(alias) != null) {
                    // retain the alias, generate new if already there
                    alias = target.generateNextAlias();
                }
                target.setTrustedCertificate(alias, certificate);
                retVal++;
            }
        }
        return retVal;
    }

    /**
     * Copies the key entry with the given alias from the source keystore to the target keystore.
     *
     * @param alias
     * @param sourcePassword password for decrypting of the retrieved private key, cannot be <code>null</code>
     * @param targetPassword password for encrypting the private key before storing in the target keystore, cannot be
     *        <code>null</code>
     * @return assigned alias in the target keystore, could be <code>null</code> if the key was not copied (because it
     * is not present in the source key or the target keystore already contains an equivalent key)
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     */
    public String copyKeyEntry(String alias, char[] sourcePassword, char[] targetPassword) throws KeyStoreException,
        NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStoreEntry keyStoreEntry = source.getKeyStoreEntry(alias);
        // Only key entries are copied here; trusted certificate entries yield null.
        if (keyStoreEntry != null && !keyStoreEntry.isTrustedCertificateEntry()) {
            X509Certificate certificate = keyStoreEntry.getCertificate();
            // target does not contain this certificate
            if (!target.containsKeyEntry(certificate)) {
                // The target alias is chosen before the key is read, while the source is still
                // read by the original alias.
                String targetAlias = alias;
                if (target.getKeyStoreEntry(targetAlias) != null) {
                    targetAlias = target.generateNextAlias();
                }
                // If sourcePassword cannot decrypt the key, UnrecoverableEntryException is thrown
                // before the target is modified.
                KeyStore.PrivateKeyEntry privateKeyEntry = source.getKeyEntry(alias, sourcePassword);
                target.setKeyEntry(targetAlias, privateKeyEntry, targetPassword);
                return targetAlias;
            }
        }
        return null;
    }

    /**
     * Saves the the modified target keystore.
     *
     * @throws Exception
     */
    public void save() throws Exception {
        // Persistence is left entirely to the target's own save implementation.
        target.save();
    }
}
