// Stand-in for the platform's licence audit events of unique named users (UDU).
package com.hp.systinet.license.validation.audit;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit events of the licence limit of unique named users (UDU).
 */
public enum LicenseUduEvent {

    EXCEEDED, PERCENT_95, ACQUIRED;

    /** The Constant CATEGORY. */
    public final static String CATEGORY = "license.udu";

    /** The Constant BASE_ID. */
    public final static long BASE_ID = 12200L;

    private final static EventBaseDescriptor BASE = new EventBaseDescriptor(BASE_ID, CATEGORY);

    public static EventBaseDescriptor getBaseDescriptor() {
        return BASE;
    }
}
