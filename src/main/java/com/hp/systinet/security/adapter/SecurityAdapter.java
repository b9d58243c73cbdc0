package com.hp.systinet.security.adapter;

import com.hp.systinet.security.auth.SecurityContextImpl;

/**
 * Enables altering the Security Context created by the security provider before
 * it is stored in the current thread.
 * <p>
 * The SecurityAdapters are able to alter all the data stored in the Security
 * Context.
 * <p>
 * The Security Context is passed to the security adapter from the particular
 * security provider which gets the security information and create the Security
 * Context from that. Thanks to that not all the properties in Security Context
 * is always filled out e.g. roles and groups. In this case the origin security
 * provider does not give any such information. The Security Adapter is able to
 * add more roles and groups in this case without affecting roles obtained from
 * the other providers.
 * 
 */
public interface SecurityAdapter {

    /**
     * Although for adaptation the Security Adapter is able to use
     * AdoptionEnvironment properties of the class other than SecurityContext,
     * the general idea is that SecurityAdapter should implement logic for the
     * SecurityContext <b>adoption only</b>. Any additional properties the
     * security adapter needs e.g. paths to the xml files, roles, users, should
     * use careful sensitive names that appear rarely, so no clash with other
     * parameters' names will occur.
     * 
     * @param secCtx
     *            The current Security Context instance, produced by Security
     *            Service
     * @param env
    *            the AdoptionEnvironment object, if the security adapter is used
    *            as part of an adoption environment which is able to pass the
    *            environment object to it
    *            
    * @return Modified Security Context instance.
    * 
    * @throws SecurityAdapterException In case of an exceptional situation which prevents
    *             the Security Context from being correctly adapted.
     */
    public SecurityContextImpl adapt(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException;

    /**
     * When the SecurityAdapter wants to communicate with its surroundings it
     * can use the AdoptionEnvironment object. E.g. attributes stored in the
     * request or session scope of web app. This method decides, whether the
     * Adapter can use the AdoptionEnvironment instance.
     * 
     * @param env
     *            The AdoptionEnvironment instance.
     * @return True, if the AdoptionEnvironment object is supported by this
     *         adapter. False otherwise.
     */
    public boolean supports(AdoptionEnvironment env);
}
