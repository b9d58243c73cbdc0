package com.hp.systinet.security.adapter;

import com.hp.systinet.security.auth.SecurityContextImpl;

/**
 * 
 * Abstract implementation of the SecurityAdapter interface that enables
 * altering Security Context created by Web Container (via declarative security).
 * 
 * <p>
 * In contrast to AbstractSecurityAdapter, WebSecurityAdapter expects only
 * ServletAdoptionEnvironment. Thanks to that no other settings are necessary to
 * make this Security Adapter work, as unlike other security adapters, in Web
 * Container, the security of the application is mostly configured in the
 * deployment descriptors.
 * </p>
 * 
 */
public abstract class WebSecurityAdapter extends AbstractSecurityAdapter {

    /**
     * Final, so subclasses implement only the servlet overload. Through adapt the cast cannot
     * fail, because supports admits only ServletAdoptionEnvironment. A direct call with another
     * type throws ClassCastException.
     */
    protected final SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {
        return performAdoption(secCtx, (ServletAdoptionEnvironment) env);
    }

    /**
     * Similar to performAdoption in AbstractSecurityAdapter, but expects
     * ServletAdoptionEnvironment instance. 
     * 
     * @param secCtx
     *            The current Security Context instance
     * @param env
     *            the AdoptionEnvironment object
     * @return Changed Security Context.
     * @throws SecurityAdapterException
     *             In case of an exceptional situation which prevents the
     *             Security Context from being correctly adapted.
     * 
     * @see com.hp.systinet.security.adapter.AbstractSecurityAdapter#performAdoption(SecurityContextImpl,
     *      AdoptionEnvironment)
     */
    protected abstract SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env)
        throws SecurityAdapterException;

    /**
     * isInstance is false for null, so a null environment is unsupported and adapt returns the
     * context unchanged.
     */
    public boolean supports(AdoptionEnvironment env) {
        return (ServletAdoptionEnvironment.class.isInstance(env));
    }
}
