// Stand-in for the platform's audit event of a failed notification.
package com.hp.systinet.notification.impl;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit event of a notification that could not be delivered or resolved.
 */
public enum NotificationFailedAuditEvent {

    FAILED;

    /** The Constant CATEGORY. */
    public final static String CATEGORY = "application.notification";

    /** The Constant BASE_ID. */
    public final static long BASE_ID = 11200L;

    private final static EventBaseDescriptor BASE = new EventBaseDescriptor(BASE_ID, CATEGORY);

    public static EventBaseDescriptor getEventDescriptor() {
        return BASE;
    }
}
