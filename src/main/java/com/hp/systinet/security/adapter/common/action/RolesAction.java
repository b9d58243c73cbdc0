/*
 * Role-list form of CollectionAction: it adds roles in one call and removes them one name at a
 * time.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.ArrayList;
import java.util.Collection;

public class RolesAction extends CollectionAction {

   protected void clear(SecurityContextImpl sc) {
      // Works on a copy, so removeRole never changes the collection being looped over, even if
      // getRoles returns the live one.
      ArrayList<String> toRemove = new ArrayList<String>(sc.getRoles());
      removeAll(sc, toRemove);
   }

   protected void addAll(SecurityContextImpl sc, Collection<String> toAdd) {
      sc.addRoles(toAdd);
   }

   protected void removeAll(SecurityContextImpl sc, Collection<String> toRemove) {
      for (String s : toRemove) {
         sc.removeRole(s);
      }
   }
}
