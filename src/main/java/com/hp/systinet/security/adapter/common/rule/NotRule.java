/*
 * Rule that inverts the result of one wrapped rule, which must be set before applies is called.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

import org.springframework.beans.factory.annotation.Required;

public class NotRule implements SecCtxRule {

   private SecCtxRule rule;

   @Required
   public void setRule(SecCtxRule rule) {
      this.rule = rule;
   }

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      return !rule.applies(secCtx, env);
   }
}
