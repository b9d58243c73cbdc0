package com.hp.systinet.security.keystore;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Contract for a keystore holding two kinds of entries, trusted certificates and private key
 * entries. Lookups by alias return null for an unknown alias. The setters may store under a
 * different alias when the given one is taken, and return the alias actually used, so callers must
 * not assume the requested alias. containsTrustedCertificate and containsKeyEntry match by
 * certificate rather than alias; KeyStoreCopy relies on this to skip content already present even
 * under another alias. generateNextAlias never returns null and supplies the replacement alias on
 * a clash. changePassword re-encrypts the keys that decrypt with the old password. save persists
 * to whatever backing store an implementation has, which may be a file or a database.
 */
public interface KeyStoreIface {
    /**
     * Returns the number of aliases in the keystore.
     *
     * @return the number of aliases in the keystore.
     */
    public int getAliasCount();

    /**
     * Returns the number of trusted certificates in the keystore.
     *
     * @return the number of trusted certificates in the keystore
     */
    public int getTrustedCertificatesCount();

    /**
     * Returns the number of key entries in the keystore.
     *
     * @return the number of key entries in the keystore
     */
    public int getKeyEntriesCount();

    /**
     * Changes the password of the keystore. Successfully decrypted private keys are re-encrypted with the new password.
     *
     *
     * @param oldPassword old keystore password
     * @param newPassword new keystore password
     * @throws KeyStoreException if a keystore entry cannot be retrieved for this keystore
     * @throws NoSuchAlgorithmException if the cipher specified when encrypting keys is invalid
     * @throws IOException if an I/O error occurs
     * @throws CertificateException force-saving the keystore fails
     * @throws UnrecoverableEntryException the keystore entry cannot be decrypted
     */
    public void changePassword(char[] oldPassword, char[] newPassword) throws KeyStoreException,
        NoSuchAlgorithmException, IOException, CertificateException, UnrecoverableEntryException;

    /**
     * Sets trusted certificate. In case that the keystore already contains an alias with the supplied name
     * the certificate is stored under another name.
     *
     * @param alias alias of the certificate, must not be <code>null</code>
     * @param certificate the certificate, must not be <code>null</code>
     * @return alias under which the certificate is stored, different from supplied alias if the certificate with such
     * alias exists in the keystore.
     * @throws KeyStoreException if it is not possible to set trusted certificate
     */
    public String setTrustedCertificate(String alias, X509Certificate certificate) throws KeyStoreException;

    /**
     * Sets key entry.
     *
     * @param alias alias of the certificate, must not be <code>null</code>
     * @param privateKey private key and associated certificate chain
     * @param password password required for encryption of the private key
     * @return alias under which the certificate is stored, different from supplied alias if the certificate with such
     * alias exists in the keystore.
     * @throws KeyStoreException if it is not possible to set key entry
     */
    public String setKeyEntry(String alias, KeyStore.PrivateKeyEntry privateKey, char[] password)
        throws KeyStoreException;

    /**
     * Deletes the keystore entry with the given alias.
     * 
     * @param alias
     * @throws KeyStoreException if it is not possible to delete the entry
     */
    void deleteEntry(String alias) throws KeyStoreException;

    /**
     * Get list of all trusted certificate entries in this KeyStore.
     *
     * @return List<KeyStoreEntry> of trusted certificate entries
     */
    public List<KeyStoreEntry> getTrustedCertificateEntries();

    /**
     * Get the list of all private key entries in this KeyStore.
     *
     * @return List<KeyStoreEntry> of key entries
     */
    public List<KeyStoreEntry> getKeyEntries();

    /**
     * Get a certificate entry from keystore.
     *
     * @param alias the alias the certificate is stored as
     * @return the keystore entry, may be <code>null</code>
     */
    public KeyStoreEntry getKeyStoreEntry(String alias);

    /**
     * Get a certificate chain from keystore.
     *
     * @param alias the alias the certificate is stored as
     * @return the certificate chain, may be <code>null</code>
     */
    public X509Certificate[] getCertificates(String alias);

    /**
     * Get a certificate from keystore.
     *
     * @param alias the alias the certificate is stored as
     * @return the certificate, may be <code>null</code>
     */
    public X509Certificate getCertificate(String alias);

    /**
     * Get a private key entry from the keystore.
     * 
     * @param alias
     * @param password
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableEntryException
     */
    public KeyStore.PrivateKeyEntry getKeyEntry(String alias, char[] password) throws KeyStoreException,
        NoSuchAlgorithmException, UnrecoverableEntryException;

    /**
     * Generate next alias.
     *
     * @return the alias, guaranteed not <code>null</code>
     */
    public String generateNextAlias();

    /**
     * Checks if the keystore contains the given trusted certificate.
     *
     * @param certificate
     * @return the checking result.
     */
    boolean containsTrustedCertificate(X509Certificate certificate);

    /**
     * Checks if the keystore contains a key entry for the given certificate.
     *
     * @param certificate
     * @return the checking result.
     */
    boolean containsKeyEntry(X509Certificate certificate);

    /**
     * Saves the keystore. If the keystore keeps a backing store such as a file, it may be saved.
     *
     * @throws Exception
     */
    void save() throws Exception;
}
