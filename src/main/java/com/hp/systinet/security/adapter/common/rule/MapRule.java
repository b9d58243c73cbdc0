/*
 * Base rule that looks up a key in a map the subclass builds from the context and checks its value
 * against a required value. A missing key fails, and a null required value means the key's
 * presence is enough.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

public abstract class MapRule<V> implements SecCtxRule {

   private String key;

   @Required
   public void setKey(String key) {
      this.key = key;
   }

   public boolean applies(SecurityContextImpl secCtx, AdoptionEnvironment env) {
      Map<String, V> map = getEvaluatedMap(secCtx);
      if (map.containsKey(key)) {
         V requiredValue = getValue();
         V currentValue = map.get(key);

         // Example: a required Integer 5 matches a current String "5", since both become "5"; a
         // current null matches a required "null" string.
         return requiredValue == null || compareValues(requiredValue, currentValue);
      } else {
         return false;
      }
   }

   /**
    * Subclasses may override this to compare values other than by their string form.
    */
   protected boolean compareValues(V requiredValue, V currentValue) {
      return String.valueOf(requiredValue).equals(String.valueOf(currentValue));
   }

   public abstract void setValue(V value);

   public abstract V getValue();

   protected abstract Map<String, V> getEvaluatedMap(SecurityContextImpl secCtx);
}
