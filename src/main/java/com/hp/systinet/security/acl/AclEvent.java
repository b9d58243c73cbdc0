package com.hp.systinet.security.acl;

import com.hp.systinet.audit.EventBaseDescriptor;

/**
 * Audit events of ACL changes.
 */
public enum AclEvent {

    CHANGE;

    /** The Constant CATEGORY. */
    public final static String CATEGORY = "application.security.acl";

    /** The Constant BASE_ID. */
    public final static long BASE_ID = 10400L;

    /**
     * Built once from BASE_ID 10400 and CATEGORY, and shared by every ACL audit event.
     */
    private final static EventBaseDescriptor BASE = new EventBaseDescriptor(
            BASE_ID, CATEGORY);

    /**
     * Gets the base descriptor.
     * 
     * @return the base descriptor
     */
    public static EventBaseDescriptor getBaseDescriptor() {
        return BASE;
    }
}
