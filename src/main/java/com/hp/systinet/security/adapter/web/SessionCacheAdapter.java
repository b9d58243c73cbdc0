package com.hp.systinet.security.adapter.web;

import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapter;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link SecurityAdapter} that keeps the security context in the session and uses a non-cached security
 * adapter to create it the security context when it is not found in the session.
 */
public class SessionCacheAdapter extends AbstractSecurityAdapter {

    private static final Log log = LogFactory.getLog(SessionCacheAdapter.class);

    /**
     * Session attribute name which holds the security context.
     */
    public static final String ATTR_SECURITY_CONTEXT = "com.hp.systinet.security.auth.SecurityContext";

    /** Environment variable that marks external authentication. */
    public static final String ATTR_ENV_EXTERNAL_AUTH = "SEC_EXTERNAL_AUTHENTICATION";

    private SecurityAdapter cachedAdapter = null;
    private SecurityAdapter notCachedAdapter = null;

    private List<String> nonAuthenticatedExternalAuthSuffixes;

    private int refreshInterval = 300;

    public static final String LAST_REFRESH_TIME = "com.hp.systinet.security.auth.SecurityContext.lastRefreshTime";

    private transient DomainService domainService;


    public SecurityAdapter getCachedAdapter() {
        return cachedAdapter;
    }

    public void setCachedAdapter(SecurityAdapter cachedAdapter) {
        this.cachedAdapter = cachedAdapter;
    }

    public SecurityAdapter getNotCachedAdapter() {
        return notCachedAdapter;
    }

    public void setNotCachedAdapter(SecurityAdapter notCachedAdapter) {
        this.notCachedAdapter = notCachedAdapter;
    }

    public void setRefreshInterval(int seconds) {
        this.refreshInterval = seconds;
    }

    public List<String> getNonAuthenticatedExternalAuthSuffixes() {
        return nonAuthenticatedExternalAuthSuffixes;
    }

    public void setNonAuthenticatedExternalAuthSuffixes(List<String> nonAuthenticatedExternalAuthSuffixes) {
        this.nonAuthenticatedExternalAuthSuffixes = nonAuthenticatedExternalAuthSuffixes;
    }

    protected synchronized DomainService getDomainService() {
        if (domainService == null) {
            BeanFactoryHelper.use();
            domainService = (DomainService) BeanFactoryHelper.getBean(DomainService.class);
        }

        return domainService;
    }

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment genericEnv) throws SecurityAdapterException {

        if (genericEnv instanceof ServletAdoptionEnvironment) {
            final ServletAdoptionEnvironment env = (ServletAdoptionEnvironment) genericEnv;
            final HttpSession session = env.getRequest().getSession();
            final Object o = session.getAttribute(ATTR_SECURITY_CONTEXT);
            SecurityContextImpl cachedCtx = null;

            // if the session contains a security context, it is used in this request
            if (o instanceof SecurityContextImpl) {
                cachedCtx = (SecurityContextImpl) o;
                
                // however, when there is a different user that tries to authenticate during the session
                // we have to revalidate the decision we retrieved from the cache
                if (!reuseCached(secCtx, cachedCtx, env) || refreshRequired(session)) {
                    // if the context is not valid or if we should used a new one, a new
                    //  one has to be created -- see below
                    cachedCtx = null;
                    // invalidate the cached attribute
                    session.setAttribute(ATTR_SECURITY_CONTEXT, null);
                }
            }

            // when there is no cached security context (i.e. first request in the session,
            // or a refresh is required, etc), non-cached adapter chain will be executed
            if (cachedCtx == null) {
                log.debug("No cached security context found, invoking non-cached adapter");
                final SecurityAdapter delegate = getNotCachedAdapter();
                if (delegate != null) {
                    cachedCtx = delegate.adapt(secCtx, env);
                } else {
                    cachedCtx = secCtx;
                }
                session.setAttribute(ATTR_SECURITY_CONTEXT, cachedCtx);
            } else {
                // the cached security context will be reused
                log.debug("Cached security context found, invoking cached adapter");
                final SecurityAdapter delegate = getCachedAdapter();

                cachedCtx = merge(secCtx, cachedCtx);
                
                if (delegate != null) {
                    cachedCtx = delegate.adapt(cachedCtx, env);
                }
            }

            return cachedCtx;
        } else {
            log.debug("Invoking non-cached adapter, processing is not in servlet adoption environment.");
            final SecurityAdapter delegate = getNotCachedAdapter();
            if (delegate != null) {
                return delegate.adapt(secCtx, genericEnv);
            } else {
                return secCtx;
            }
        }
    }

    private boolean refreshRequired(final HttpSession session) {
        final Object o = session.getAttribute(LAST_REFRESH_TIME);
        final long now = System.currentTimeMillis();
        boolean retVal = false;
        if (o != null && o instanceof Long) {
            long lastRefreshTime = ((Long) o).longValue();
            if (lastRefreshTime + (refreshInterval * 1000) <= now) {
                log.debug("Refresh of the security context is required, refreshInterval = " + refreshInterval + " seconds, now = " + now + " ms, lastRefreshTime = " + lastRefreshTime + " ms.");
                retVal = true;
            }
        }

        // set the attribute anyway so a new refresh will be done after the refresh interval
        session.setAttribute(LAST_REFRESH_TIME, new Long(now));
        if (!retVal) {
            log.debug("Refresh of the security context not required.");
        }
        return retVal;        
    }

    /**
     * Determines if the cached security context can be used, when a user identified by {@code current}
     * tries to authenticate.
     *
     * @param current current security context, never {@code null}
     * @param cached cached security context, never {@code null}
     * @param env servlet adoption environment of the current request
     * @return {@code true} if the cached one can be used, {@code false} if a new one should be
     * created and used instead
     */
    protected boolean reuseCached(final SecurityContextImpl current, final SecurityContextImpl cached, final ServletAdoptionEnvironment env) {
        // if a new security context is required, we have to create a new one ...
        if (!cached.isValid())
            return false;

        // ... if an external (i.e., SiteMinder) user changes, we have to create a new security context
        // anyway for login name of such a user the security context remains anonymous

        final boolean isExternalAuthentication = Boolean.parseBoolean((String) env.getRequest().getAttribute(ATTR_ENV_EXTERNAL_AUTH));

        String suffix = "";
        try {
            suffix = new URI(env.getRequest().getRequestURI()).getPath().toLowerCase();
        } catch (URISyntaxException e) {
            // ignore
        }
        final int idx = suffix.lastIndexOf('.');
        suffix = (idx < 0) ? "" : suffix.substring(idx);

        final String currentName = current.getName();
        final String cachedName = cached.getName();

        // reuse the cached security context only if
        //   (1) the user is not authenticated yet or it is an anonymous user (in case of an external login)
        //       and we are not using an resource not protected by external authentication
        //   (2) the same user is trying to log in

        if (currentName == null) {
            return cachedName == null || isExternalAuthentication && nonAuthenticatedExternalAuthSuffixes.contains(suffix) ;
        } else if (currentName.equals(cachedName)) {
            boolean domainScopeChanged = false;

            final DomainService domainService = getDomainService();
            if (domainService != null) {
                final Set<String> cachedSet = cached.getChildDomainIds("topLevelDomain");
                final List<Domain> currentDomains = domainService.getChildDomainsDeep("topLevelDomain");

                if (cachedSet.size() != currentDomains.size()) {
                    domainScopeChanged = true;
                } else {
                    for (Domain domain : currentDomains) {
                        if (!cachedSet.contains(domain.getDomainId())) {
                            domainScopeChanged = true;
                            break;
                        }
                    }
                }

                if (domainScopeChanged) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    protected SecurityContextImpl merge(SecurityContextImpl current, SecurityContextImpl cached) {

        // override with cached version of the security context
        return cached;
    }
}
