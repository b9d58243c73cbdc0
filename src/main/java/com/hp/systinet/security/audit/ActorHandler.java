package com.hp.systinet.security.audit;

import com.hp.systinet.audit.Event;
import com.hp.systinet.audit.handler.EventHandler;
import com.hp.systinet.security.auth.SecurityContext;

import org.springframework.core.annotation.Order;

/**
 * 	Fills in the actor of an event from the current security context when it is missing.
 *
 */
@Order(300)
public class ActorHandler implements EventHandler {

	/**
	 * Only an event with no actor is changed; an actor that is already set is kept as is.
	 */
	public Event handle(Event event) {
		if(event.getActor() == null) {
			String actor = SecurityContext.current().getName();
			// A null or empty user name falls back to the primary owner of the working domain,
			// which may also be null.
			if(actor == null || "".equals(actor))
				actor = SecurityContext.current().getPrimaryOwnerAsString(SecurityContext.current().getWorkingDomainId());
			event.setActor(actor);
		}
		return event;

	}
}
