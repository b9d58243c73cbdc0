// Stand-in for the platform's static access to the running Spring context.
package com.hp.systinet.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Serves beans of the running application context to code that Spring does not create.
 * <p>
 * It is itself a bean (defined in META-INF/configContext.xml); the context hands itself over
 * when the bean is created and takes it back when the context closes.
 */
public class BeanFactoryHelper implements ApplicationContextAware, DisposableBean {

    private static volatile ApplicationContext context;

    private ApplicationContext ownContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ownContext = applicationContext;
        context = applicationContext;
    }

    public void destroy() {
        if (context == ownContext) {
            context = null;
        }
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
        return context;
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
        ApplicationContext ctx = context;
        if (ctx == null) {
            throw new IllegalStateException("No Spring context is running: the BeanFactoryHelper bean has not been created");
        }
        return ctx;
    }
}
