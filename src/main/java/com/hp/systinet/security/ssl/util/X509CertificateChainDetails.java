/*
 * Holds a non-empty X.509 certificate chain, given as an array or parsed from a stream or file,
 * and renders it as PEM text or as a readable summary. Every constructor rejects an empty set,
 * which lets the first certificate act as the chain's identity: getCertificate, the summary in
 * toString, equals and hashCode look only at chain[0]. Parsing goes through loadCertificates, and
 * init applies the non-empty rule to stream and file input.
 */
package com.hp.systinet.security.ssl.util;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X509CertificateChainDetails {

    private static final Log log = LogFactory.getLog(X509CertificateChainDetails.class);

    private X509Certificate chain[];

    /**
     * The array reference is stored as given, so later changes by the caller show through here.
     */
    public X509CertificateChainDetails(X509Certificate... certs) {
        if (certs.length == 0) {
            throw new IllegalArgumentException(new L10nSecurity("X509CertificateChainDetails.CertificatesMustBeSupplied").getString());
        }
        this.chain = certs;
    }

    public X509CertificateChainDetails(InputStream is) throws CertificateException {
        init(is);
    }


    /**
     * A null file is rejected before opening, and the stream is closed in finally even when
     * parsing fails.
     */
    public X509CertificateChainDetails(File file) throws CertificateException, IOException {
        if (file == null) {
            throw new IllegalArgumentException(new L10nSecurity("X509CertificateChainDetails.NullCertificateFile").getString());
        }
        FileInputStream fis = new FileInputStream(file);
        try {
            init(fis);
        }
        finally {
            fis.close();
        }
    }

    /**
     * Turns an empty parse result into a CertificateException, so chain[0] exists for every
     * instance built from a stream.
     */
    protected void init(InputStream is) throws CertificateException {
        X509Certificate certificates[] = loadCertificates(is);
        if (certificates.length == 0) {
            throw new CertificateException(new L10nSecurity("X509CertificateChainDetails.noCertificatesAvailable").toString());
        }
        this.chain = certificates;
    }

    public X509Certificate getCertificate() {
        return chain[0];
    }

    /**
     * Returns a copy so callers cannot replace entries of the internal array.
     */
    public X509Certificate[] getCertificates() {
        X509Certificate retVal[] = new X509Certificate[chain.length];
        System.arraycopy(chain, 0, retVal, 0, chain.length);
        return retVal;
    }

    /**
     * Each certificate's DER bytes become Base64 in 76-character lines, each ending with CRLF,
     * between BEGIN and END markers; the final line break puts the END marker on its own line. If
     * any certificate fails to encode, the whole result is an empty string rather than a partial
     * chain.
     */
    public String toPemEncoded(boolean firstOnly) {
        StringBuilder builder = new StringBuilder(1000 * chain.length);
        for (X509Certificate certificate : chain) {
            try{
                String encodedCertificate = new String(Base64.encodeBase64Chunked(certificate.getEncoded()));
                builder.append("-----BEGIN CERTIFICATE-----\n");
                builder.append(encodedCertificate);
                builder.append("-----END CERTIFICATE-----\n");
            }catch (CertificateEncodingException e) {
                log.warn(new L10nSecurity("X509CertificateChainDetails.unableToEncodeCert_P1").arg(certificate.getSubjectDN()), e);
                return "";
            }
            // With firstOnly the loop stops after the leaf, so the output is a single PEM block.
            if (firstOnly) break; // Whole chain or only first cert
        }
        return builder.toString();
    }

    /**
     * Subject, issuer, validity and serial number come from the first certificate only, followed
     * by the PEM text of the whole chain.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Certificate Chain Details:\n  Subject: ");
        builder.append(chain[0].getSubjectDN());
        builder.append("\n  Issuer: ").append(chain[0].getIssuerDN());
        builder.append("\n  Valid from: ").append(chain[0].getNotBefore());
        builder.append("\n  Valid to:").append(chain[0].getNotAfter());
        builder.append("\n  Serial Number: ").append(chain[0].getSerialNumber());
        builder.append("\n").append(toPemEncoded(false));
        return builder.toString();
    }

    /**
     * Two chains with the same first certificate are equal even if their intermediates differ;
     * hashCode below uses the same certificate to stay consistent.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        X509CertificateChainDetails that = (X509CertificateChainDetails) o;

        if (!chain[0].equals(that.chain[0])) return false;

        return true;
    }

    public int hashCode() {
        return chain[0].hashCode();
    }

    /**
     * Loads X509 certificates from given input stream.
     *
     * @param inputStream input stream to read certificates from
     * @return certificates loaded
     * @throws java.security.cert.CertificateException on parse error
     */
    public static X509Certificate[] loadCertificates(InputStream inputStream) throws CertificateException {
        // CertificateFactory may accept several concatenated certificates in one stream; each is
        // cast to X509Certificate. An empty result comes back as a zero-length array, and callers
        // such as init decide whether to reject it.
        if (inputStream == null) {
            throw new IllegalArgumentException(new L10nSecurity("X509CertificateChainDetails.NullCertificateInputStream").getString());
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(inputStream);
        ArrayList<X509Certificate> retVal = new ArrayList<X509Certificate>(certificates.size());
        for (Certificate certificate : certificates) {
            retVal.add((X509Certificate)certificate);
        }
        return retVal.toArray(new X509Certificate[retVal.size()]);
    }
}
