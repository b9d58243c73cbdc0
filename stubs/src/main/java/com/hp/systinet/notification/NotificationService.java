// Stand-in for the platform's notification API: delivers notifications (audit events through the audit dispatcher, mails through the mail listener).
package com.hp.systinet.notification;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.notification.audit.AuditNotification;
import com.hp.systinet.notification.email.EmailNotification;
import com.hp.systinet.notification.email.MailListener;
import com.hp.systinet.notification.impl.NotificationFailedAuditEvent;
import com.hp.systinet.notification.l10n.L10nNotification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Delivers notifications. A failed delivery does not reach the caller: it is audited
 * ({@link NotificationFailedAuditEvent#FAILED}) and logged, and the other notifications are still
 * delivered.
 */
public class NotificationService {

    static Log log = LogFactory.getLog(NotificationService.class);

    private MailListener mailListener;

    public void setMailListener(MailListener mailListener) {
        this.mailListener = mailListener;
    }

    /**
     * @param notifications the notifications, delivered in order
     */
    public void notify(Notification[] notifications) {
        if (notifications == null) {
            return;
        }
        for (Notification notification : notifications) {
            try {
                if (notification instanceof AuditNotification) {
                    EventDispatcher.fire(((AuditNotification) notification).getEvent());
                } else if (notification instanceof EmailNotification) {
                    if (mailListener == null) {
                        throw new IllegalStateException("No mail listener is configured");
                    }
                    mailListener.send((EmailNotification) notification);
                } else if (notification != null) {
                    throw new IllegalArgumentException("Unsupported notification " + notification.getClass().getName());
                }
            } catch (NotificationException e) {
                failed(notification, e);
            } catch (RuntimeException e) {
                failed(notification, e);
            }
        }
    }

    private void failed(Notification notification, Exception e) {
        L10nNotification msg = new L10nNotification("Notification.runtime.error.notificationFailed",
            notification.getClass().getSimpleName(), e.getMessage());
        log.error(msg, e);
        if (!(notification instanceof AuditNotification)) {
            try {
                EventDispatcher.fire(EventFactory.getInstance().createEvent(NotificationFailedAuditEvent.getEventDescriptor(),
                    NotificationFailedAuditEvent.FAILED, EventResult.ERROR, null, msg.toString()));
            } catch (RuntimeException ex) {
                log.error("Unable to audit the failed notification", ex);
            }
        }
    }
}
