/*
 * Base for rules that combine the results of an ordered list of child rules.
 */
package com.hp.systinet.security.adapter.common.rule;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

public abstract class CompositeRule implements SecCtxRule {

   public static final boolean DEFAULT_SHORT_CIRCUIT = true;

   /**
    * When true, And and Or rules stop calling children once the result can no longer change.
    */
   protected boolean shortCurcuit = DEFAULT_SHORT_CIRCUIT;

   /**
    * Must be set before use, because the subclasses loop over it directly.
    */
   protected List<? extends SecCtxRule> rules;

   public void setShortCurcuit(boolean shortCurcuit) {
      this.shortCurcuit = shortCurcuit;
   }

   @Required
   public void setRules(List<? extends SecCtxRule> rules) {
      this.rules = rules;
   }

}
