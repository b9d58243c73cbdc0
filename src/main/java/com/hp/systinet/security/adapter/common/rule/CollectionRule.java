/*
 * Base for rules that test a context value against the configured oneOf names.
 */
package com.hp.systinet.security.adapter.common.rule;

import java.util.Collection;
import java.util.Collections;

public abstract class CollectionRule implements SecCtxRule {

   /**
    * Empty by default, so the group and role rules match nothing until setOneOf is called.
    */
   protected Collection<String> oneOf = Collections.emptyList();

   public void setOneOf(Collection<String> contains) {
      this.oneOf = contains;
   }

}
