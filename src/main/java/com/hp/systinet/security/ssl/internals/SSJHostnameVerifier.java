package com.hp.systinet.security.ssl.internals;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.dn.CommonNameParser;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  SSL Hostname Verifier implementation.<br><br>
 *
 *  The verification is done by comparing the subject alternative names of the
 *  server certificate with the actual hostname. If the certificate has no
 *  subject alternative names, the commonName stored in the Subject field is
 *  used instead. The commonName may contain a leading wildcard
 *  (e.g. "*.example.com") or a full qualified name (e.g. "www.example.com").
 *
 */
public class SSJHostnameVerifier implements HostnameVerifier {

    private static final Log log =
            LogFactory.getLog(SSJHostnameVerifier.class);

    public boolean verify(String host, SSLSession sslSession) {
        X509Certificate serverCert = getServerCertificate(sslSession);
        if (null != serverCert && null != host)
            return verify(host, serverCert);

        return false;
    }

    /**
     * Compare hostname with names stored in certificate.
     * <p/>
     * Test passes if the commonName stored in cert
     * is equal to hostname. Wildcards are supported.
     * Subject alternative names are supported too.
     * <p/>
     * If both (cn and alternative names) present then
     * alternative names are used and cn is ignored.
     *
     * @param hostname
     * @param certificate
     * @return false if hostname doesn't match cert's common name
     */
    public static boolean verify(String hostname,
                                 X509Certificate certificate) {
        hostname = hostname.toLowerCase();

        List<String> subjectAlternativeNames =
                getSubjectAlternativeNames(certificate);
        if (subjectAlternativeNames.size() > 0) {
            for (String subjectAlternativeName : subjectAlternativeNames) {
                log.debug(" certSubjectAlternativeName: " +
                        subjectAlternativeName);

                if (wildcardMatch(subjectAlternativeName.toLowerCase(), hostname))
                    return true;
            }
            return false;
        }

        String commonName = getCommonName(certificate);
        if (commonName.length() > 0) {
            return wildcardMatch(commonName.toLowerCase(), hostname);
        }
        log.warn(new L10nSecurity("SSJHostnameVerifier.wrongServerCert").toString());
        return false;
    }

    public static X509Certificate getServerCertificate(SSLSession sslSession) {
        Certificate[] peerCertificates;
        try {
            peerCertificates = sslSession.getPeerCertificates();
        } catch (SSLException e) {
            log.warn(new L10nSecurity("SSJHostnameVerifier.unableGettingPeerCerts_P1")
                            .arg(e.getMessage())
                            .toString(),
                    e
            );
            return null;
        }
        if (peerCertificates == null || peerCertificates.length == 0) {
            log.warn(new L10nSecurity("SSJHostnameVerifier.noAvailablePeerCerts").toString());
            return null;
        }

        if (!(peerCertificates[0] instanceof X509Certificate)) {
            log.warn(new L10nSecurity("SSJHostnameVerifier.invalidX509Cert_P1")
                            .arg(peerCertificates[0])
                            .toString()
            );
            return null;
        } else {
            return (X509Certificate) peerCertificates[0];
        }
    }

    /**
     * Gets subject of server certificate (usually from the 1st element of peer
     * certificate chain). Note: The subject represents the server identity.
     *
     * @param sslSession
     * @return The subject of the 1st certificate in the peer certificate chain
     *         or null
     */
    public static Principal getServerCertificateSubject(
            SSLSession sslSession) {
        X509Certificate cert = getServerCertificate(sslSession);

        return (cert == null ? null : cert.getSubjectDN());
    }

    /**
     * Returns the string-valued subject alternative names of the certificate,
     * or an empty list if there are none or they can't be parsed.
     */
    public static List<String> getSubjectAlternativeNames(
            X509Certificate cert) {
        try {
            Collection<List<?>> altNames =
                    cert.getSubjectAlternativeNames();
            if (altNames != null) {
                List<String> altNamesAsStr =
                        new ArrayList<String>(altNames.size());
                for (List altName : altNames) {
                    Object altNameValue = altName.get(1);
                    if (altNameValue instanceof String)
                        altNamesAsStr.add((String) altNameValue);
                }
                return altNamesAsStr;
            }
        } catch (CertificateParsingException e) {
            log.warn(new L10nSecurity("SSJHostnameVerifier.failedGettingSubjectAlternativeNames_P1")
                            .arg(e.toString())
                            .toString()
            );
        }
        return new ArrayList<String>(0);
    }

    /**
     * Gets cn from certificate's subject.
     */
    public static String getCommonName(X509Certificate cert) {
        String subject = cert.getSubjectDN().getName();
        return new CommonNameParser(subject).getCommonName();
    }

    /**
     * A leading wildcard stands for whole labels only: "*.example.com" matches "www.example.com"
     * but neither "example.com" nor "badexample.com"; a lone "*" matches no host.
     */
    private static boolean wildcardMatch(String certName, String hostname) {
        if (certName.startsWith("*")) {
            if (certName.length() == 1)
                return false;
            else {
                int matchStringLength = certName.length() - 1;
                return certName.charAt(1) == '.' && certName.regionMatches(
                        1,
                        hostname,
                        hostname.length() - matchStringLength,
                        matchStringLength
                );
            }
        } else {
            return certName.equals(hostname);
        }
    }

    public static final SSJHostnameVerifier INSTANCE = new SSJHostnameVerifier();

    public String toString() {
        return "SSJHostnameVerifier";
    }
}
