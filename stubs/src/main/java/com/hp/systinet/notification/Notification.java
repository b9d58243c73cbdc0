// Stand-in for the platform's Notification: one thing the notification service delivers (an audit event, a mail).
package com.hp.systinet.notification;

/**
 * A notification handed to {@link NotificationService#notify(Notification[])}.
 */
public interface Notification {
}
