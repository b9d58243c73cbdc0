// Stand-in for the platform's mail notification contract: what the mail listener needs to build a mail.
package com.hp.systinet.notification.email;

import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.Notification;

import java.util.List;
import java.util.Locale;

/**
 * A notification delivered as a mail.
 */
public interface EmailNotification extends Notification {

    /**
     * @return the recipients, resolved through the NotificationSupport
     */
    List<? extends Address> getRecipients();

    /**
     * @return the domain in which role recipients are resolved, or null for the top-level domain
     */
    String getDomainId();

    String getSubject(Locale locale);

    String getBody(Locale locale);
}
