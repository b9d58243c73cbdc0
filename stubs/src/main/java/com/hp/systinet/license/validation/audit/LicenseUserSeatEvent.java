// Stand-in for the platform's licence audit events of named user seats (LUS).
package com.hp.systinet.license.validation.audit;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit events of the licence limit of named user seats (LUS).
 */
public enum LicenseUserSeatEvent {

    ASSIGNED, REMOVED;

    /** The Constant CATEGORY. */
    public final static String CATEGORY = "license.userSeat";

    /** The Constant BASE_ID. */
    public final static long BASE_ID = 12300L;

    private final static EventBaseDescriptor BASE = new EventBaseDescriptor(BASE_ID, CATEGORY);

    public static EventBaseDescriptor getBaseDescriptor() {
        return BASE;
    }
}
