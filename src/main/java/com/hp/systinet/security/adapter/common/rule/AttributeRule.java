/*
 * Map rule over the context's user attributes: holds when the key is present and, if a value is
 * set, its string form equals the attribute's.
 */
package com.hp.systinet.security.adapter.common.rule;

import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AttributeRule extends MapRule<Object> {

   private Object value;


   public void setValue(Object value) {
      // Also rejects null, since instanceof is false for null, so the null-means-any case in
      // MapRule arises only when setValue is never called.
      if (!(value instanceof Serializable)) {
         throw new RuntimeException(new L10nSecurity("role.wrongSerializableValue", value).toString());
      }
      this.value = value;
   }

   public Object getValue() {
      return value;
   }

   protected Map<String, Object> getEvaluatedMap(SecurityContextImpl secCtx) {
      // Returns a copy, so the attributes are read without touching the context's own map.
      return new HashMap<String, Object>(secCtx.getUserAttributes());
   }
}
