/*
 * Rule that holds only when adoption runs in a servlet adoption environment, whatever the security
 * context.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

/**
 * Returns true if this is a servlet adoption environment.
 */
public class WebAdoptionEnvironmentRule implements SecCtxRule {

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {

      // A null environment gives false, since instanceof is false for null.
      return env instanceof ServletAdoptionEnvironment;
   }

}
