// Stand-in for the platform's mail sender: builds the MimeMessage, resolves recipients through NotificationSupport and, instead of a mail server, writes the message to a folder.
package com.hp.systinet.notification.email;

import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.NotificationException;
import com.hp.systinet.notification.NotificationSupport;
import com.hp.systinet.notification.l10n.L10nNotification;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends mail notifications. There is no mail server here: each message is written in RFC 822 form
 * to a file {@code mail-*.eml} in the folder named by the system property
 * {@value #MAIL_DIR_PROPERTY} (default {@value #DEFAULT_MAIL_DIR}).
 */
public class MailListener {

    static Log log = LogFactory.getLog(MailListener.class.getName());

    /** The setting naming the folder that receives the mails. */
    public static final String MAIL_DIR_PROPERTY = "notification.mail.dir";

    public static final String DEFAULT_MAIL_DIR = "target/mail";

    /** Domain in which role recipients are resolved when the notification names none. */
    public static final String DEFAULT_DOMAIN = "topLevelDomain";

    private static final AtomicLong counter = new AtomicLong();

    private String from = "systinet@localhost";

    private NotificationSupport notificationSupport;

    /**
     * @param from the sender address of every mail
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * @param notificationSupport the recipient resolver; by default the NotificationSupport bean of
     *        the running context
     */
    public void setNotificationSupport(NotificationSupport notificationSupport) {
        this.notificationSupport = notificationSupport;
    }

    public synchronized NotificationSupport getNotificationSupport() {
        if (notificationSupport == null) {
            notificationSupport = (NotificationSupport) BeanFactoryHelper.getBean(NotificationSupport.class);
        }
        return notificationSupport;
    }

    /**
     * Builds the mail and delivers it.
     *
     * @param notification the mail notification
     * @return the file written, or null when the mail has no recipients
     * @throws NotificationException if the mail cannot be built or written
     */
    public File send(EmailNotification notification) throws NotificationException {
        Locale locale = Locale.getDefault();
        String subject = notification.getSubject(locale);
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
            message.setFrom(new InternetAddress(from));
            message.setSubject(subject, "UTF-8");
            message.setText(notification.getBody(locale), "UTF-8");
            message.setSentDate(new Date());

            String domainId = notification.getDomainId() == null ? DEFAULT_DOMAIN : notification.getDomainId();
            List<? extends Address> recipients = notification.getRecipients();
            if (recipients != null) {
                for (Address address : recipients) {
                    getNotificationSupport().addAddress(message, address, domainId);
                }
            }
            removeDuplicates(message);
            if (message.getAllRecipients() == null || message.getAllRecipients().length == 0) {
                log.warn(new L10nNotification("Notification.runtime.warn.mail.noRecipients", subject));
                return null;
            }
            message.saveChanges();
            return write(message, subject);
        } catch (MessagingException e) {
            throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotProccess"), e);
        }
    }

    /**
     * An address resolved through several recipients (e.g. a user and a role of the user) gets one
     * copy per header.
     */
    private static void removeDuplicates(MimeMessage message) throws MessagingException {
        Message.RecipientType[] types = {Message.RecipientType.TO, Message.RecipientType.CC, Message.RecipientType.BCC};
        for (Message.RecipientType type : types) {
            javax.mail.Address[] addresses = message.getRecipients(type);
            if (addresses != null) {
                Set<javax.mail.Address> unique = new LinkedHashSet<javax.mail.Address>();
                for (javax.mail.Address address : addresses) {
                    unique.add(address);
                }
                List<javax.mail.Address> list = new ArrayList<javax.mail.Address>(unique);
                message.setRecipients(type, list.toArray(new javax.mail.Address[list.size()]));
            }
        }
    }

    private File write(MimeMessage message, String subject) throws NotificationException {
        File dir = new File(System.getProperty(MAIL_DIR_PROPERTY, DEFAULT_MAIL_DIR));
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        File file = new File(dir, "mail-" + stamp + "-" + counter.incrementAndGet() + ".eml");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir.getAbsolutePath());
            }
            OutputStream out = new FileOutputStream(file);
            try {
                message.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotWrite",
                subject, file.getAbsolutePath()), e);
        } catch (MessagingException e) {
            throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotWrite",
                subject, file.getAbsolutePath()), e);
        }
        log.info("Mail \"" + subject + "\" written to " + file.getAbsolutePath());
        return file;
    }
}
