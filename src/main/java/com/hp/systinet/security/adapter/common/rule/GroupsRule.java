/*
 * Rule that holds when at least one of the context's groups is among the configured oneOf names.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.Collection;

public class GroupsRule extends CollectionRule {

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      
      Collection<String> secCtxCollection = secCtx.getGroups();

      // Returns at the first match; a context with no groups gives false.
      for (String s : secCtxCollection) {
         if (this.oneOf.contains(s)) {
            return true;
         }
      }

      return false;
   }

}
