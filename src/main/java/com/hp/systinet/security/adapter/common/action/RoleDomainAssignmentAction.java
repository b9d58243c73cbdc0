/*
 * Adoption step that loads a user's groups and roles and sets the working domain to the default
 * found through UserConfigApi. Users listed in ignoredUsers are left untouched. A context with no
 * name only gets its groups and roles initialized.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.user.UserConfigApi;

import java.util.Collections;
import java.util.List;

import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Autowired;

public class RoleDomainAssignmentAction extends AbstractSecurityAdapter
{

   /**
    * Matched against the context name with contains; empty by default, so no named user is
    * skipped.
    */
   protected List<String> ignoredUsers = Collections.emptyList();

   @Autowired
   protected UserConfigApi userConfigApi;

   public void setIgnoredUsers(List<String> ignoredUsers)
   {
      this.ignoredUsers = ignoredUsers;
   }

   protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
             throws SecurityAdapterException
   {
      String name = secCtx.getName();
      // Three cases: named and not ignored gets roles and a domain; null name gets roles only;
      // named and ignored gets neither.
      if (name != null && !ignoredUsers.contains(name))
      {
         // Runs before the domain lookup, so getDefaultDomain receives a context whose groups and
         // roles are already set.
         initRoles(secCtx);

         String defaultDomain = userConfigApi.getDefaultDomain(secCtx);

         // A missing default domain stops adoption with a RoleException whose message carries the
         // user name.
         if (defaultDomain == null)
         {
            L10n msg = new L10nSecurity("role.cannotFindDomain", name);
            throw new RoleException(msg);
         }
         secCtx.setWorkingDomainId(defaultDomain);
      } else if (name == null)
      {
         initRoles(secCtx);
      }
      return secCtx;
   }

   /**
    * Protected hook that both initializing branches go through, so a subclass can change how
    * groups and roles are loaded.
    */
   protected void initRoles(SecurityContextImpl secCtx)
   {
      secCtx.initGroupAndRoles();
   }

}
