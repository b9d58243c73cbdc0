/*
 * Adoption step that edits one string collection on the security context: first it either clears
 * every entry or removes the configured ones, then it adds the configured ones, and returns the
 * same context. Subclasses pick the collection by implementing clear, addAll and removeAll.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.Collection;
import java.util.Collections;

public abstract class CollectionAction extends AbstractSecurityAdapter {

   /**
    * Both lists default to empty so the size checks in performAdoption pass when a setter is never
    * called; passing null to a setter makes those checks throw NullPointerException.
    */
   private Collection<String> remove = Collections.emptyList();
   private Collection<String> add = Collections.emptyList();
   private boolean removeAll = false;

   public void setAdd(Collection<String> add) {
      this.add = add;
   }

   public void setRemove(Collection<String> remove) {
      this.remove = remove;
   }

   /**
    * Configures, if at adoption time all entries are to be removed.
    *
    * @param removeAll if true all entries are to be removed.
    */
   public void setRemoveAll(boolean removeAll) {
      this.removeAll = removeAll;
   }

   public SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
         throws SecurityAdapterException {
      // removeAll wins over the remove list, which is then ignored. Removal runs before adding, so
      // a name in both remove and add ends up present.
      if (removeAll) {
         clear(secCtx);
      } else if (remove.size() > 0) {
         removeAll(secCtx, remove);
      }
      
      if (add.size() > 0 )
         addAll(secCtx, add); 

      return secCtx;
   }

   protected abstract void clear(SecurityContextImpl secCtx);

   protected abstract void addAll(SecurityContextImpl secCtx, Collection<String> toAdd);

   protected abstract void removeAll(SecurityContextImpl secCtx, Collection<String> toRemove);

}
