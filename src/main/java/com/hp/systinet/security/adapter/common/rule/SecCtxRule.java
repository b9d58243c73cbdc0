package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

/**
 * A condition on the security context and adoption environment. AndRule, OrRule and NotRule
 * combine these conditions.
 */
public interface SecCtxRule {

   /**
    * Checks, if this rule applies for the current security context.
    *
    * @param secCtx  the current Security Context
    * @param env     the current AdoptionEnvironment
    * @return boolean <code>true</code> if yes, <code>false</code> otherwise
    */
   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env);
}
