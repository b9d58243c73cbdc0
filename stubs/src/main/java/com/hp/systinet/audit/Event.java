// Stand-in for the platform's audit event.
package com.hp.systinet.audit;

import java.io.Serializable;

/**
 * One audit event, made by {@link EventFactory} and fired through {@link EventDispatcher}.
 */
public class Event implements Serializable {

    private static final long serialVersionUID = -2745118372461205335L;

    private final EventBaseDescriptor descriptor;
    private final Enum<?> type;
    private final EventResult result;
    private final String resourceId;
    private final String message;
    private String actor;

    Event(EventBaseDescriptor descriptor, Enum<?> type, EventResult result, String resourceId, String message) {
        this.descriptor = descriptor;
        this.type = type;
        this.result = result;
        this.resourceId = resourceId;
        this.message = message;
    }

    /**
     * @return the descriptor's base id plus the ordinal of the event type
     */
    public long getEventId() {
        return descriptor.getBaseId() + (type == null ? 0 : type.ordinal());
    }

    public String getCategory() {
        return descriptor.getCategory();
    }

    public Enum<?> getType() {
        return type;
    }

    public EventResult getResult() {
        return result;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return the name of who caused the event, null until a handler sets it
     */
    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String toString() {
        return "[" + getEventId() + " " + getCategory() + "." + type + " " + result + "] actor=" + actor
                + (resourceId == null ? "" : " resource=" + resourceId) + ": " + message;
    }
}
