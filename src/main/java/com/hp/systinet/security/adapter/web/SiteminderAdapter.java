/*
 * Reads a login name, and optionally a set of groups, from request cookies and/or headers set by
 * an external authentication layer, and applies them to the security context. extractCredentials
 * fills a credentials object from cookies first and then from headers, so a non-empty header value
 * replaces a login name taken from a cookie. performAdoption then compares that name with the one
 * remembered in the session and invalidates the session if the user changed. It also marks the
 * request with SessionCacheAdapter.ATTR_ENV_EXTERNAL_AUTH, which SessionCacheAdapter.reuseCached
 * reads. Settings are volatile fields, bound to configuration property names by annotation and
 * also settable through the setters.
 */
package com.hp.systinet.security.adapter.web;

import com.hp.systinet.configuration.annotation.ConfigurationPropertyNameAware;
import com.hp.systinet.configuration.refresh.ConfigurationRefreshable;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.WebSecurityAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A siteminder adapter that will extract siteminder login name and
 * optionally import group info and set those to the security
 * context.  It is useful when user authentication is performed by
 * third party software but not with javax.servlet.http.HttpServletRequest
 * login() method.
 *
 */
public class SiteminderAdapter extends WebSecurityAdapter implements ConfigurationRefreshable {

    //
    // Constants
    //

    private static final Log log = LogFactory.getLog(SiteminderAdapter.class);

    /**
     * Key in the context properties under which the whole credentials object, including login name
     * and groups, is stored after a successful extraction.
     */
    public static final String CTX_PROPERTY_CREDENTIALS = "SiteminderAdapter.credentials";

    // Defaults
    private static final boolean DEFAULT_enabled = false;
    private static final boolean DEFAULT_processCookies = false;
    private static final boolean DEFAULT_processHeaders = true;
    private static final String DEFAULT_loginNameHeader = "sm-user";
    private static final boolean DEFAULT_extractGroups = false;
    private static final String DEFAULT_groupsHeader = "sm-role";
    /**
     * With this delimiter, the value "a^ b" yields the groups "a" and "b", because each token is
     * trimmed.
     */
    private static final String DEFAULT_groupsDelimiter = "^";

    //
    // Member variables
    //

    @ConfigurationPropertyNameAware("shared.siteminder.enabled")
    protected volatile boolean enabled = DEFAULT_enabled;

    @ConfigurationPropertyNameAware("shared.siteminder.useCookie")
    protected volatile boolean processCookies = DEFAULT_processCookies;

    @ConfigurationPropertyNameAware("shared.siteminder.useHeader")
    protected volatile boolean processHeaders = DEFAULT_processHeaders;

    @ConfigurationPropertyNameAware("shared.siteminder.loginNameField")
    protected volatile String loginNameHeader = DEFAULT_loginNameHeader;
    
    @ConfigurationPropertyNameAware("shared.siteminder.importGroups")
    protected volatile boolean importGroups = DEFAULT_extractGroups;

    @ConfigurationPropertyNameAware("shared.siteminder.groupsHeaderName")
    protected volatile String groupsHeader = DEFAULT_groupsHeader;

    @ConfigurationPropertyNameAware("shared.siteminder.groupsHeaderDelimiter")
    protected volatile String groupsDelimiter = DEFAULT_groupsDelimiter;

    /**
     * When true and no login name is found, adoption throws instead of leaving the context
     * anonymous.
     */
    @ConfigurationPropertyNameAware("shared.siteminder.requireAuthentication")
    protected volatile boolean requireAuthentication = false;

    /**
     * This attribute is used locally to the adapter only to determine change of user
     * within a single session.
     */
    private static final String ATTR_LOGIN_NAME = "com.hp.systinet.security.auth.login.name";


    //
    // Class Implementerions
    //

    public SiteminderAdapter() {
    }

    public void setProcessCookies(boolean processCookies) {
        this.processCookies = processCookies;
    }

    public void setProcessHeaders(boolean processHeaders) {
        this.processHeaders = processHeaders;
    }

    public void setLoginNameHeader(String loginNameHeader) {
        this.loginNameHeader = loginNameHeader;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImportGroups(boolean importGroups) {
        this.importGroups = importGroups;
    }

    public void setGroupsHeader(String groupsHeader) {
        this.groupsHeader = groupsHeader;
    }

    public void setGroupsDelimiter(String groupsDelimiter) {
        this.groupsDelimiter = groupsDelimiter;
    }

    public void setRequireAuthentication(boolean requireAuthentication) {
        this.requireAuthentication = requireAuthentication;
    }

    /**
     * Only logs the settings at debug level and changes nothing.
     */
    public void init() {
        log.debug("processCookies = " + processCookies);
        log.debug("processHeaders = " + processHeaders);
        log.debug("loginNameHeader = " + loginNameHeader);
        log.debug("enabled = " + enabled);
        log.debug("importGroups = " + importGroups);
        log.debug("groupsHeader = " + groupsHeader);
        log.debug("groupsDelimiter = " + groupsDelimiter);
    }


    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env) throws SecurityAdapterException {
        log.debug("BEGIN : performAdoption()");

        if (enabled) {
            log.debug("Going to extract credentials");
            // Extraction runs before the session lookup. getSession() creates a session if none
            // exists, so every enabled request ends up with one.
            SiteminderCredentials creds = this.extractCredentials(env.getRequest());
            final HttpSession session = env.getRequest().getSession();
            final Object o = session.getAttribute(ATTR_LOGIN_NAME);

            String oldLoginName = null;
            // A missing or non-String attribute leaves oldLoginName null, which is treated as the
            // first login in this session.
            if (o instanceof String) {
                oldLoginName = (String) o;
            }

            final String name = creds.getLoginName();
            if (name != null) {
                // if the user has changed, force the session to end
                if (oldLoginName != null && !name.equals(oldLoginName)) {
                    // Invalidation also drops every other session attribute, including a security
                    // context cached by SessionCacheAdapter. The new name is not stored here
                    // because setAttribute on an invalidated session throws IllegalStateException.
                    // It is recorded on a later request, once a fresh session exists.
                    session.invalidate();
                } else {
                    // the name is stored in the session to determine user change within the session
                    session.setAttribute(ATTR_LOGIN_NAME, name);
                }

                log.debug("Setting user name on the security context: " + name);

                // Overwrites any name set by an earlier adapter. In contrast, CertMappingAdapter
                // and RequestUserAdapter act only when the name is still null.
                secCtx.setName(name);
                secCtx.addGroups(creds.getGroups());
                secCtx.getContextProperties().put(CTX_PROPERTY_CREDENTIALS, creds);
            } else if (requireAuthentication) {
                throw new SecurityAdapterException(new L10nSecurity("SiteminderAdapter.authenticationRequired"));
            }
        }
        // mark the request as externally authenticated
        if (this.enabled) {
            // The request is marked even when no login name was found. SessionCacheAdapter can
            // then keep its cached context for an anonymous request whose path suffix is listed as
            // non-authenticated.
            env.getRequest().setAttribute(SessionCacheAdapter.ATTR_ENV_EXTERNAL_AUTH, "true");
        }

        log.debug("END : performAdoption()");

        return secCtx;
    }

    /**
     * Cookies are processed before headers, so when both are enabled, a non-empty login-name
     * header takes precedence over the cookie.
     */
    protected SiteminderCredentials extractCredentials(final HttpServletRequest request) {
        final SiteminderCredentials creds = this.createCredentials(request);
        if (processCookies) {
            log.debug("Processing cookies");

            // aggregated update of the credentials from all cookies
            final Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                // Each cookie matching loginNameHeader overwrites the name, so the last matching
                // cookie wins. Group cookies accumulate instead.
                for (int k = 0; k < cookies.length; k++) {
                    final String name = cookies[k].getName();

                    log.debug("Processing cookie: " + name);

                    // extract the loginName from the login name header
                    if (loginNameHeader.equals(name)) {
                        log.debug("Setting login name from cookie: " + name);
                        creds.setLoginName(cookies[k].getValue());
                    }

                    // extract the roles from the groups header
                    if (importGroups && groupsHeader != null) {
                        if (groupsHeader.equals(name)) {
                            creds.addGroups(cookies[k].getValue(), groupsDelimiter);
                        }
                    }
                }
            }
        }
        if (processHeaders) {
            log.debug("Processing headers");

            // extract the loginName from the login name header
            final String loginName = request.getHeader(loginNameHeader);
            // An empty header is ignored, so a cookie value survives. For example, cookie
            // sm-user=alice with an empty sm-user header still gives alice.
            if (loginName != null && !"".equals(loginName)) {
                log.debug("Setting login name from header: " + loginName);

                creds.setLoginName(loginName);
            }

            // extract the roles from the groups header
            if (importGroups && groupsHeader != null) {
                // getHeaders returns every value of a repeated header, and each value is split and
                // added separately.
                final Enumeration headers = request.getHeaders(groupsHeader);
                while (headers.hasMoreElements()) {
                    final String groups = (String) headers.nextElement();
                    creds.addGroups(groups, groupsDelimiter);
                }
            }
        }

        return creds;
    }

    /**
     * Returns a fresh, empty credentials object per request. Subclasses can override it to supply
     * a richer credentials type.
     */
    protected SiteminderCredentials createCredentials(HttpServletRequest request) {
        return new SiteminderCredentials();
    }


    //
    // Inner Classes
    //

    public static class SiteminderCredentials {
        //
        // Member variables
        //

        private HashSet<String> groups = new HashSet<String>();
        private String loginName = null;

        //
        // Class implementerions
        //


        /**
         * Adds group to the set of groups
         */
        public void addGroup(String groupName) {
            // A HashSet collapses duplicate group names and keeps no order.
            groups.add(groupName);
        }

        /**
         * Parses a list of groups and adds each of them to the set; if the delimiter is null or empty,
         * the whole list is added as a single group.
         */
        public void addGroups(String groupList, String delimiter) {
            if (delimiter != null && delimiter.length() > 0) {
                // StringTokenizer treats each character of the delimiter as a separator and skips
                // empty tokens. For example, "a^^b" yields "a" and "b", while a whitespace-only
                // token becomes the empty group "" after trimming.
                final StringTokenizer stringTokenizer = new StringTokenizer(groupList, delimiter, false);

                while (stringTokenizer.hasMoreTokens()) {
                    final String group = stringTokenizer.nextToken().trim();
                    addGroup(group);
                }
            } else {
                // Without a delimiter, the value is added untrimmed as a single group.
                addGroup(groupList);
            }
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getLoginName() {
            return loginName;
        }

        /**
         * Returns the live set, which performAdoption hands to the context.
         */
        public Collection<String> getGroups() {
            return groups;
        }


    }
}
