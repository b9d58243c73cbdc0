// Stand-in for the platform's AuditNotification: a notification that fires an audit event.
package com.hp.systinet.notification.audit;

import com.hp.systinet.audit.Event;
import com.hp.systinet.notification.Notification;

/**
 * Delivers an audit event through the audit dispatcher.
 */
public class AuditNotification implements Notification {

    private final Event event;

    public AuditNotification(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
