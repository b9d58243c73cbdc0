/*
 * Rule that holds when at least one child rule holds; an empty rule list does not hold.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

public class OrRule extends CompositeRule {

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      boolean retVal = false;
      for (SecCtxRule rule : rules) {
         // Once the result is true and shortCurcuit is on, the remaining rules are skipped. With
         // it off, each rule is still called, but the result stays true.
         if (retVal && shortCurcuit) {
            continue;
         }
         retVal = rule.applies(secCtx, env) || retVal;
      }
      return retVal;
   }
}
