// Stand-in for the platform's audit event handler contract.
package com.hp.systinet.audit.handler;

import com.hp.systinet.audit.Event;

/**
 * Sees each fired audit event before it is logged. Handlers are beans; they run in
 * {@code @Order} order.
 */
public interface EventHandler {

    /**
     * @return the event to pass on (usually the same one), or null to drop it
     */
    Event handle(Event event);
}
