package com.hp.systinet.security.adapter;

import com.hp.systinet.security.auth.SecurityContextImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An abstract implementation of the SecurityAdapter. It supports every
 * AdoptionEnvironment instance by default. If you need to decide, whether the
 * adapter supports some environment implement the
 * {@link #supports(AdoptionEnvironment)} method.
 * <p>
 * The adapter will decide it can apply defined adaptation(s) on the security
 * context given in the {@link #adapt(SecurityContextImpl, AdoptionEnvironment)}
 * method. The adapter can create and return a new, different instance of the
 * SecurityContextImpl or just change the given one.
 * 
 */
public abstract class AbstractSecurityAdapter implements SecurityAdapter {

    private static final Log log = LogFactory.getLog(AbstractSecurityAdapter.class);

    /**
     * A null context is replaced by a new SecurityContextImpl only when the environment is
     * supported, so performAdoption never receives null. An unsupported environment returns the
     * given context, possibly null, untouched.
     */
    public SecurityContextImpl adapt(SecurityContextImpl secCtx, AdoptionEnvironment env) throws SecurityAdapterException {
        if (supports(env)) {
            if (secCtx == null) {
                secCtx = new SecurityContextImpl();
            }
            return performAdoption(secCtx, env);
        }
        // String.valueOf keeps the message valid when env is null.
        log.debug(this.getClass().getName() + " does not support "
                  + "the adoption environment supplied: " + String.valueOf(env));
        return secCtx;
    }

    /** Method responsible for adaptation of the given SecurityContext. */
    protected abstract SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException;

    /**
     * To be overriden by descendants if the adapter does not support every
     * AdoptionEnvironment instance. When the SecurityAdapter wants to
     * communicate with its surroundings it can use the AdoptionEnvironment
     * object. E.g. attributes stored in the request or session scope of web
     * app. This method decides, whether the Adapter can use the
     * AdoptionEnvironment instance in the {@link #performAdoption}.
     * 
     * @param env The AdoptionEnvironment instance.
     * @return True, if this Adapter can be applied in the given
     *          AdoptionEnvironment. False otherwise.             
     */
    public boolean supports(AdoptionEnvironment env) {
        // Default accepts every environment, null included.
        return true;
    }
}
