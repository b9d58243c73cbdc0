// Stand-in for the platform's licence audit events of concurrent users (CNC).
package com.hp.systinet.license.validation.audit;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit events of the licence limit of concurrent users (CNC).
 */
public enum LicenseCncEvent {

    EXCEEDED, PERCENT_95;

    /** The Constant CATEGORY. */
    public final static String CATEGORY = "license.cnc";

    /** The Constant BASE_ID. */
    public final static long BASE_ID = 12100L;

    private final static EventBaseDescriptor BASE = new EventBaseDescriptor(BASE_ID, CATEGORY);

    public static EventBaseDescriptor getBaseDescriptor() {
        return BASE;
    }
}
