// Stand-in for the platform's licence mail notification: a mail built from a named template of the licence module.
package com.hp.systinet.license.notification;

import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.email.EmailNotification;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A licence mail. Subject and body come from the keys {@code <template>.subject} and
 * {@code <template>.body} of the bundle {@code com.hp.systinet.license.notification.mailtemplates},
 * formatted with their arguments.
 */
public class MailNotification implements EmailNotification {

    private static final String BUNDLE_NAME = MailNotification.class.getPackage().getName() + ".mailtemplates";

    private final String template;
    private final List<Address> recipients;
    private final String domainId;
    private final Object[] subjectArgs;
    private final Object[] bodyArgs;

    /**
     * @param template the template name, e.g. {@code LicenseCncExceeded}
     * @param recipients the recipients
     * @param domainId the domain of role recipients, or null for the top-level domain
     * @param subjectArgs the arguments of the subject
     * @param bodyArgs the arguments of the body
     */
    public MailNotification(String template, List<? extends Address> recipients, String domainId,
        Object[] subjectArgs, Object[] bodyArgs) {
        this.template = template;
        this.recipients = recipients == null ? new ArrayList<Address>() : new ArrayList<Address>(recipients);
        this.domainId = domainId;
        this.subjectArgs = subjectArgs == null ? new Object[0] : subjectArgs.clone();
        this.bodyArgs = bodyArgs == null ? new Object[0] : bodyArgs.clone();
    }

    public List<Address> getRecipients() {
        return recipients;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getSubject(Locale locale) {
        return format(template + ".subject", subjectArgs, locale);
    }

    public String getBody(Locale locale) {
        return format(template + ".body", bodyArgs, locale);
    }

    private static String format(String key, Object[] args, Locale locale) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return new MessageFormat(pattern, locale).format(args);
    }
}
