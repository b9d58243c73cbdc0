package com.hp.systinet.security.keystore;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * Representation of a keystore key or trusted certificates entry.
 */
public class KeyStoreEntry implements Serializable, Comparable<KeyStoreEntry> {
    /**
     * Must stay unchanged so that entries serialized earlier can still be deserialized.
     */
    static final long serialVersionUID = -7459868996148433327L;

    /**
     * The alias of the keystore entry.
     */
    private String alias;

    /**
     * The certificate(s). First certificate is the seller/client leaf certificate,
     * the rest are certificate authorities up the chain. The certificate array may contain one certificate.
     */
    private X509Certificate[] certificates;

    /**
     * True for trusted certificates, false otherwise (key entries).
     */
    private boolean trustedCertificateEntry;

    /**
     * Creates a KeyStoreEntry instance.
     *
     * @param alias The alias of the entry, must not be <code>null</code>
     * @param certificates The certificate(s), must not be <code>null</code>
     * @param trustedCertificateEntry True for trusted certificates, false for private key entry
     */
    public KeyStoreEntry(String alias, X509Certificate[] certificates, boolean trustedCertificateEntry) {

        if (alias == null) {
            throw new IllegalArgumentException(new KeystoreL10n("KeystoreEntry.unspecifiedAlias").getString());
        }
        // Guarantees a non-null leaf certificate, which getCertificate, toString, equals, hashCode
        // and compareTo all dereference; later chain elements are not checked.
        if (certificates == null || certificates.length == 0 || certificates[0] == null) {
            throw new IllegalArgumentException(new KeystoreL10n("KeystoreEntry.noCertificate").getString());
        }

        this.alias = alias;
        this.trustedCertificateEntry = trustedCertificateEntry;
        // The array is kept as given, not copied, so it is the same array getCertificates returns.
        this.certificates = certificates;
    }

    /**
     * Creates a KeyStoreEntry instance.
     *
     * @param alias The alias of the entry, must not be <code>null</code>
     * @param certificate The certificate
     * @param trustedCertificateEntry True for trused certificates
     */
    public KeyStoreEntry(String alias, X509Certificate certificate, boolean trustedCertificateEntry) {
        // A null certificate is rejected by the array constructor's check of the first element.
        this(alias, new X509Certificate[]{certificate}, trustedCertificateEntry);
    }

    /**
     * Gets the alias of the entry.
     *
     * @return The alias for the keystore entry
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Gets the (first, leaf) certificate for this keystore entry.
     *
     * @return The certificate for this keystore entry
     */
    public X509Certificate getCertificate() {
        return certificates[0];
    }

    /**
     * Gets the certificate chain for this keystore entry.
     *
     * @return The certificate(s) for this keystore entry. First certificate is the
     * seller/client leaf certificate, the rest are certificate authorities up the chain.
     */
    public X509Certificate[] getCertificates() {
        return certificates;
    }

    /**
     * Returns true for trusted certificate entry.
     *
     * @return True for trusted certificate entry, false for key entry
     */
    public boolean isTrustedCertificateEntry() {
        return trustedCertificateEntry;
    }

    @Override
    public String toString() {
        return "Entry[alias=" + alias + ", trustedCerticate=" + trustedCertificateEntry
            + ", certificate.subject=" + certificates[0].getSubjectDN() + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyStoreEntry entry = (KeyStoreEntry) o;

        // Equality uses only alias, entry type and leaf certificate; the rest of the chain is
        // ignored, matching hashCode.
        return trustedCertificateEntry == entry.trustedCertificateEntry
                && alias.equals(entry.alias) && certificates[0].equals(entry.certificates[0]);
    }

    @Override
    public int hashCode() {
        int result = alias.hashCode();
        result = 31 * result + certificates[0].hashCode();
        result = 31 * result + (trustedCertificateEntry ? 1 : 0);
        return result;
    }

    /**
     * Implementation of {@link Comparable} interface.
     * It compares the string representations of the subject DNs.
     */
    public int compareTo(KeyStoreEntry entry) {
        // Ordering is by the leaf subject DN string alone. Two entries with the same subject but
        // different aliases compare as 0 although equals is false, so a sorted set keeps only one
        // of them.
        return getCertificate().getSubjectDN().getName()
                .compareTo(entry.getCertificate().getSubjectDN().getName());
    }
}
