package com.systinet.uddi.account.ei;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Start of the command-line tools: builds the Spring context from the context files of the module
 * and of the platform (the non-test files that UmDependentTestBase lists) and closes it again.
 */
public class ImportMain {

    static final String[] CONTEXT_FILES = {
        "classpath:META-INF/configContext.xml",
        "classpath:META-INF/local/rdbContext-local.xml",
        "classpath:META-INF/rdbContext.xml",
        "classpath:META-INF/securityContext.xml",
        "classpath:META-INF/server/securityContext-server.xml",
        "classpath:META-INF/local/configurationContext-local.xml",
        "classpath:META-INF/configurationContext.xml",
        "classpath:META-INF/lmKeyContext.xml",
        "classpath:META-INF/server/lmContext-server.xml",
        "classpath:META-INF/auditContext.xml",
        "classpath:META-INF/notificationContext.xml",
        "classpath:META-INF/local/notificationContext-local.xml",
        "classpath:META-INF/httpClientContext.xml",
        "classpath:META-INF/persistenceUtilsContext.xml"
    };

    private static ClassPathXmlApplicationContext context;

    public static synchronized void initSpring() {
        if (context == null) {
            context = new ClassPathXmlApplicationContext(CONTEXT_FILES);
        }
    }

    public static synchronized void destroySpring() {
        if (context != null) {
            context.close();
            context = null;
        }
    }
}
