/*
 * Adoption step that sets the context's user name to the configured value, by default only when no
 * name is set yet.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

import org.springframework.beans.factory.annotation.Required;

/**
 * Sets the user name; by default only if there is no user authenticated.
 */
public class UserAction extends AbstractSecurityAdapter {
   public static final boolean ONLY_NO_USER = true;

   /**
    * When false, the name is always overwritten, even for an already authenticated user.
    */
   private boolean onlyForNoUser = ONLY_NO_USER;
   private String user = null;

   public void setOnlyForNoUser(boolean option) {
      this.onlyForNoUser = option;
   }

   @Required
   public void setUser(String user) {
      this.user = user;
   }
   
   public SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
         throws SecurityAdapterException {
            
      // Example: with the default, a context named "bob" keeps "bob" and an unnamed one gets user.
      // If user was never set, it is null.
      if (!onlyForNoUser || secCtx.getName() == null) {
         secCtx.setName(user);
      }
      return secCtx;
   }
}
