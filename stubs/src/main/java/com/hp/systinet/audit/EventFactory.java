// Stand-in for the platform's audit event factory.
package com.hp.systinet.audit;

import com.hp.systinet.spring.BeanFactoryHelper;

import org.springframework.context.ApplicationContext;

/**
 * Makes audit events. It is a bean (META-INF/auditContext.xml); {@link #getInstance()} serves
 * that bean to code outside Spring.
 */
public class EventFactory {

    private static final EventFactory DEFAULT = new EventFactory();

    /**
     * @return the running context's factory, or a plain one if no context runs
     */
    public static EventFactory getInstance() {
        ApplicationContext ctx = BeanFactoryHelper.getApplicationContext();
        if (ctx != null) {
            String[] names = ctx.getBeanNamesForType(EventFactory.class);
            if (names.length > 0) {
                return (EventFactory) ctx.getBean(names[0]);
            }
        }
        return DEFAULT;
    }

    /**
     * @param descriptor family of the event
     * @param type the event's constant within the family
     * @param result outcome
     * @param resourceId the resource concerned, may be null
     * @param message text of the event
     * @return a new event without actor
     */
    public Event createEvent(EventBaseDescriptor descriptor, Enum<?> type, EventResult result, String resourceId,
            String message) {
        if (descriptor == null) {
            throw new IllegalArgumentException("descriptor is null");
        }
        return new Event(descriptor, type, result, resourceId, message);
    }
}
