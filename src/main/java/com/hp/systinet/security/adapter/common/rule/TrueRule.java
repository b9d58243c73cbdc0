/*
 * Rule that always applies, whatever the context or environment; INSTANCE can be shared because
 * the class has no state.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

public class TrueRule implements SecCtxRule {

   public static final TrueRule INSTANCE = new TrueRule();

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      return true;
   }

}
