/*
 * Rule that matches the context's user name against oneOf, where a null entry matches an anonymous
 * context and "*" matches any named user.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.Collection;

public class UserRule extends CollectionRule {

   protected boolean matchAnyAuthenticated = false;
   protected boolean matchAnonymous = false;

   public void setOneOf(Collection<String> contains) {
      super.setOneOf(contains);
      // These flags are only set here and never cleared, so a later setOneOf call keeps earlier
      // null or "*" flags.
      for (String contain : contains) {
         if (contain == null) {
            matchAnonymous = true;
         } else if ("*".equals(contain)) {
            matchAnyAuthenticated = true;
         }

      }
   }

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      String name = secCtx.getName();

      // Example: oneOf [null, "alice"] matches an anonymous context and "alice", but not "bob".
      if (name == null) {
         return matchAnonymous;
      } else {
         return matchAnyAuthenticated || this.oneOf.contains(name);
      }
   }

}
