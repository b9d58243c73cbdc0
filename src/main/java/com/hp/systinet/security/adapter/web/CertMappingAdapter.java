package com.hp.systinet.security.adapter.web;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.WebSecurityAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.dn.RDNExtractor;

import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps a client X.509 certificate onto a user name of the security context.
 */
public class CertMappingAdapter extends WebSecurityAdapter {
    //
    // Constants
    //

    private static final Log log = LogFactory.getLog(CertMappingAdapter.class);

    public static final String CTX_PROPERTY_CERTIFICATE = "CertMappingAdapter.X509Certificate";

    //
    // Member variables
    //

    protected boolean enabled = false;
    protected String issuer = null;
    protected String subjectField = null;
    protected String pattern = null;
    protected boolean warnIfMappingFails = false;
    protected boolean requireAuthentication = false;


    //
    // Class implementerions
    //

    public CertMappingAdapter() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIssuer(String issuerDN) {
        // If the issuer parameter is not specified, all certificates issued by all
        // authorities are accepted and mapped into ossp accounts
        if ("".equals(issuerDN)) {
            issuer = null;
        } else {
            issuer = issuerDN;
        }
    }

    public void setSubjectField(String field) {
        if ("DN".equals(field)) {
            subjectField = null;
        } else {
            subjectField = field;
        }
    }

    public void setPattern(String pattern) {
        if (".*".equals(pattern)) {
            this.pattern = null;
        } else {
            this.pattern = pattern;
        }
    }

    public void setWarnIfMappingFails(boolean warnIfMappingFails) {
        this.warnIfMappingFails = warnIfMappingFails;
    }

    public void setRequireAuthentication(boolean requireAuthentication) {
        this.requireAuthentication = requireAuthentication;
    }

    public void init() {
        log.debug("enabled = " + enabled);
        log.debug("subjectField = " + subjectField);
        log.debug("issuer = " + issuer);
        log.debug("pattern = " + pattern);
        log.debug("requireAuthentication = " + requireAuthentication);
        log.debug("warnIfMappingFails = " + warnIfMappingFails);
    }

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env) throws SecurityAdapterException {
        log.trace("BEGIN : performAdoption()");

        // run this adapter only if it is enabled and no user has been authenticated yet
        if (enabled && secCtx.getName() == null) {
            final HttpServletRequest request = env.getRequest();
            // get the client certificate
            final Object attrVal = request.getAttribute("javax.servlet.request.X509Certificate");
            if (log.isTraceEnabled())
                log.trace("Client certs received: " + attrVal);
            if (attrVal != null && attrVal instanceof X509Certificate[]) {
                final X509Certificate[] certs = (X509Certificate[]) attrVal;
                if (certs.length > 0 && certs[0] != null) {
                    secCtx = performMapping(secCtx, certs[0]);
                    if (requireAuthentication && secCtx.getName() == null) {
                        final L10nSecurity message = new L10nSecurity("CertMappingAdapter.failedMapping_P1", certs[0].getSubjectDN());
                        throw new SecurityAdapterException(message);
                    }
                } else if (requireAuthentication) {
                    throw new SecurityAdapterException(new L10nSecurity("CertMappingAdapter.noClientCerts"));
                }
            } else if (requireAuthentication) {
                throw new SecurityAdapterException(new L10nSecurity("CertMappingAdapter.noClientCerts"));
            }

            // if there's no certificate, we have no need for acting ...
        }

        log.debug("END : performAdoption()");

        return secCtx;
    }

    protected SecurityContextImpl performMapping(SecurityContextImpl secCtx, final X509Certificate cert) throws SecurityAdapterException {
        if (log.isTraceEnabled())
            log.trace("Mapping performed using: " + cert);

        final String subjectDN = cert.getSubjectDN().getName();
        final String issuerDN = cert.getIssuerDN().getName();

        if (log.isTraceEnabled())
            log.trace("Using " + this.toString() + "against subject '" + subjectDN + "' and  issuer '" + issuerDN + "'");
        // only certificates signed by defined issuer are authenticated
        if (issuer == null || issuer.equalsIgnoreCase(issuerDN)) {
            String userName;
            // if no subject field is set, use the whole subject as user name
            if (subjectField == null || subjectField.length() == 0) {
                userName = subjectDN;
            } else {
                final RDNExtractor extractor = new RDNExtractor(subjectDN, subjectField);
                userName = extractor.getValue();
            }
            log.trace("base user name: " + userName);
            // if the user name value could not be extracted, proceed as unauthenticated
            if (userName == null) {
                // if mapping fails, log a warning
                if (warnIfMappingFails) {
                    log.warn(new L10nSecurity("CertMappingAdapter.unableToExtractUserName_P2").
                            arg(subjectDN).arg(this.toString()).getString(Locale.getDefault()));
                }
            } else {
                // if required, try to apply the pattern
                if (this.pattern != null) {
                    try {
                        // shared certs patterns(starting with cn=) wont mach because of casing.
                        final Pattern pattern = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE);
                        final Matcher matcher = pattern.matcher(userName);
                        final boolean matches = matcher.find();
                        if (matches) {
                            // if the pattern doesnt contain groups, whole subject DN is used as a user name
                            if (matcher.groupCount() == 0) {
                                log.trace("SubjectDN matches pattern, since it has no group " +
                                        "inside the whole subject DN is used for user name");
                            } else {
                                // otherwise the pattern has to have at least one matching group
                                // and the content of the first group is used as user's name
                                userName = matcher.group(1);
                            }
                            // everything has gone OK (all required values were found and user name was created)
                            log.trace("Mapping of a certificate (with pattern) resulted in user name : " + userName);
                            secCtx.getContextProperties().put(CTX_PROPERTY_CERTIFICATE, cert);
                            secCtx.setName(userName);

                        } else {
                            // if mapping fails, log a warning
                            log.trace("Pattern " + pattern + " did not match " + userName);
                            if (warnIfMappingFails) {
                                log.warn(new L10nSecurity("CertMappingAdapter.unableToExtractUserName_P2").
                                        arg(subjectDN).arg(this.toString()).getString(Locale.getDefault()));
                            }
                        }
                    } catch (PatternSyntaxException e) {
                        // this exception is thrown if a pattern is wrongly specified
                        log.error(new L10nSecurity("CertMappingAdapter.unableToExtractUserName_WrongPattern_P1").
                                arg(this.pattern).getString(Locale.getDefault()), e);
                    }
                } else {
                    secCtx.getContextProperties().put(CTX_PROPERTY_CERTIFICATE, cert);
                    log.trace("Mapping of a certificate (without pattern) resulted in user name : " + userName);
                    secCtx.setName(userName);

                }

            }
        }
        return secCtx;
    }

    @Override
    public String toString() {
        return "CertMappingAdapter[subjectField=" + this.subjectField + ", pattern=" + this.pattern + ",issuer=" + this.issuer + "]";
    }
}
