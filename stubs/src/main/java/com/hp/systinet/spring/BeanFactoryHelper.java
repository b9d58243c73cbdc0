// Stand-in for the platform's static access to the running Spring context.
package com.hp.systinet.spring;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Serves beans of the running application context to code that Spring does not create.
 * <p>
 * It is itself a bean (defined in META-INF/configContext.xml); the context hands itself over
 * when the bean is created and takes it back when the context closes. While several contexts run
 * in one JVM (e.g. a web app's beside a tool's or a test's), the one started first is served.
 */
public class BeanFactoryHelper implements ApplicationContextAware, DisposableBean {

    private static final List<ApplicationContext> contexts = new CopyOnWriteArrayList<ApplicationContext>();

    private ApplicationContext ownContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ownContext = applicationContext;
        contexts.add(applicationContext);
    }

    public void destroy() {
        contexts.remove(ownContext);
    }

    /**
     * Makes sure a context is running before beans are asked for.
     *
     * @throws IllegalStateException if no context has been started
     */
    public static void use() {
        getContext();
    }

    /**
     * @return the running context, or null if none has been started
     */
    public static ApplicationContext getApplicationContext() {
        Iterator<ApplicationContext> running = contexts.iterator();
        return running.hasNext() ? running.next() : null;
    }

    /**
     * @return the bean of that name
     */
    public static Object getBean(String name) {
        return getContext().getBean(name);
    }

    /**
     * @return the one bean of that type
     */
    public static Object getBean(Class<?> type) {
        return getContext().getBean(type);
    }

    private static ApplicationContext getContext() {
        ApplicationContext ctx = getApplicationContext();
        if (ctx == null) {
            throw new IllegalStateException("No Spring context is running: the BeanFactoryHelper bean has not been created");
        }
        return ctx;
    }
}
