/*
 * Empty base class that carries only a Spring test context configuration: any test class extending
 * it runs against an application context built from the listed classpath XML files, which cover
 * database, security, configuration, license, audit, notification and HTTP client beans.
 */
package com.hp.systinet.security.adapter.test;

import org.springframework.test.context.ContextConfiguration;

/**
 * Subclasses inherit these locations, and any locations a subclass declares are appended after
 * them.
 */
@ContextConfiguration(locations = {
  "classpath:META-INF/configContext.xml",
  "classpath:META-INF/local/rdbContext-local.xml",
  "classpath:META-INF/rdbContext.xml",
  "classpath:META-INF/testContext-local.xml",
  "classpath:META-INF/testContext.xml",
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
})
public class UmDependentTestBase {}
