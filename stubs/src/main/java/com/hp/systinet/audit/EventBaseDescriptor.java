// Stand-in for the platform's audit event family descriptor (base id and category).
package com.hp.systinet.audit;

import java.io.Serializable;

/**
 * Describes a family of audit events: its category and the base of its event ids. An event's id
 * is the base id plus the ordinal of its type constant.
 */
public class EventBaseDescriptor implements Serializable {

    private static final long serialVersionUID = 1254236872319028231L;

    private final long baseId;
    private final String category;

    public EventBaseDescriptor(long baseId, String category) {
        this.baseId = baseId;
        this.category = category;
    }

    public long getBaseId() {
        return baseId;
    }

    public String getCategory() {
        return category;
    }

    public String toString() {
        return category + "(" + baseId + ")";
    }
}
