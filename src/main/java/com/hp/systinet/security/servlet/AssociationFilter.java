/*
 * Servlet filter that, for each HTTP request, builds a security context, lets a SecurityAdapter
 * fill it in, and makes it the current context while the rest of the chain runs. At init it copies
 * every filter init parameter into a map and fetches the adapter bean from the Spring web
 * application context. Each request gets a fresh context seeded from that shared map and is pushed
 * onto the SecurityManager before the chain and popped afterwards. The chain sees a wrapped
 * request whose user-identity queries are answered from that context. Requests that are not HTTP
 * pass through untouched.
 */
package com.hp.systinet.security.servlet;

import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.adapter.SecurityAdapter;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.SecurityContextInitializingException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.IOException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Binds SecurityAdapter into a webapp.
 *
 */

public class AssociationFilter implements Filter {

    private final static Log log = LogFactory.getLog(AssociationFilter.class);
    private static final String DEFAULT_BEAN_NAME = "security.webAdapter";

    protected SecurityAdapter adapter = null;
    /**
     * Filled once in init and only read per request; each request copies it into its own context,
     * so changes made while adapting never reach this map.
     */
    protected Map<String, String> initialSecurityContextProperties = new HashMap<String, String>();

    public void init(FilterConfig filterConfig) throws ServletException {
        String adapterBeanName = filterConfig.getInitParameter("adapterBeanName");
        if (adapterBeanName == null) {
            adapterBeanName = DEFAULT_BEAN_NAME;
        }
        // Every init parameter is copied, including adapterBeanName itself.
        Enumeration names = filterConfig.getInitParameterNames();
        while (names.hasMoreElements()) {
            String key = (String) names.nextElement();
            String value = filterConfig.getInitParameter(key);
            initialSecurityContextProperties.put(key, value);

        }

        // Throws if no root web application context is registered for this servlet context; the
        // bean must implement SecurityAdapter or the cast fails.
        WebApplicationContext applicationContext = WebApplicationContextUtils.
                getRequiredWebApplicationContext(filterConfig.getServletContext());
        adapter = (SecurityAdapter) applicationContext.getBean(adapterBeanName);
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (!(request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        // The response is cast too, on the assumption that an HTTP request comes with an HTTP
        // response.
        ServletAdoptionEnvironment env = new ServletAdoptionEnvironment((HttpServletRequest) request, (HttpServletResponse) response);

        SecurityContextImpl secCtx = new SecurityContextImpl();
        secCtx.getContextProperties().putAll(initialSecurityContextProperties);

        try {
            // The adapter may return a different instance, and the returned one is what gets
            // pushed and exposed.
            secCtx = adapter.adapt(secCtx, env);
        } catch (SecurityContextInitializingException e) {
            log.debug("Security context is being initialized.", e);
            // The chain is not invoked and no context is pushed, so the request is not passed
            // downstream.
            return;
        } catch (SecurityAdapterException e) {
            L10nSecurity msg = new L10nSecurity("AssociationFilter.failed");
            log.error(msg, e);
            throw new ServletException(msg.getString(), e);
        }

        com.hp.systinet.security.SecurityManager securityManager = SecurityManagerImpl.instance();
        securityManager.pushSecurityContext(secCtx);
        try {
            // The request and response are taken from the environment, not from this method's
            // arguments.
            chain.doFilter(new AssociatedServletRequest(env.getRequest(), secCtx), env.getResponse());
        } finally {
            // Popping in finally keeps the push and pop balanced even if downstream code throws.
            securityManager.popSecurityContext();
        }
    }

    public void destroy() {
    }

    /**
     * Each identity query falls back to the wrapped request only when the context is null;
     * otherwise the context's answer wins, even when it is a null name.
     */
    public static class AssociatedServletRequest extends HttpServletRequestWrapper {
        private SecurityContextImpl secCtx;

        public AssociatedServletRequest(HttpServletRequest nested, SecurityContextImpl secCtx) {
            super(nested);
            this.secCtx = secCtx;
        }

        public String getRemoteUser() {
            if (secCtx == null) {
                return super.getRemoteUser();
            }
            return secCtx.getName();
        }

        public Principal getUserPrincipal() {
            if (secCtx == null) {
                return super.getUserPrincipal();
            }
            String name = secCtx.getName();
            // A context without a name yields no principal, which servlet code reads as not
            // authenticated.
            if (null == name) {
                return null;
            }
            return new AssociatedPrincipal(name);
        }

        public boolean isUserInRole(String role) {
            if (secCtx == null) {
                return super.isUserInRole(role);
            }
            return secCtx.isInRole(role);
        }
    }

    /**
     * Two principals are equal only if they have the same class and the same name; name must be
     * non-null for equals and hashCode, which the wrapper ensures before building one.
     */
    public static class AssociatedPrincipal implements Principal {
        private String name;

        public AssociatedPrincipal(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AssociatedPrincipal that = (AssociatedPrincipal) o;

            return name.equals(that.name);

        }

        public int hashCode() {
            return name.hashCode();
        }

        public String toString() {
            return name;
        }
    }

}
