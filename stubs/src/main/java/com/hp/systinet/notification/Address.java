// Stand-in for the platform's notification Address: a recipient of a notification.
package com.hp.systinet.notification;

/**
 * A notification recipient; mails use {@link com.hp.systinet.notification.email.MailAddress}.
 */
public interface Address {
}
