// Stand-in for the platform's audit event dispatcher: runs the registered handlers, then logs.
package com.hp.systinet.audit;

import com.hp.systinet.audit.handler.EventHandler;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;

/**
 * Fires audit events: every {@link EventHandler} bean of the running context gets the event in
 * {@code @Order} order, each one getting what the previous returned; then the event is written to
 * the audit log (commons-logging category {@code com.hp.systinet.audit}).
 */
public final class EventDispatcher {

    private static final Log log = LogFactory.getLog("com.hp.systinet.audit");

    private EventDispatcher() {
    }

    public static void fire(Event event) {
        if (event == null) {
            return;
        }
        for (EventHandler handler : getHandlers()) {
            event = handler.handle(event);
            if (event == null) {
                // a handler swallowed the event
                return;
            }
        }
        if (event.getResult() == EventResult.ERROR) {
            log.error(event);
        } else if (event.getResult() == EventResult.WARNING) {
            log.warn(event);
        } else {
            log.info(event);
        }
    }

    private static List<EventHandler> getHandlers() {
        List<EventHandler> handlers = new ArrayList<EventHandler>();
        ApplicationContext ctx = BeanFactoryHelper.getApplicationContext();
        if (ctx != null) {
            handlers.addAll(ctx.getBeansOfType(EventHandler.class).values());
            AnnotationAwareOrderComparator.sort(handlers);
        }
        return handlers;
    }
}
