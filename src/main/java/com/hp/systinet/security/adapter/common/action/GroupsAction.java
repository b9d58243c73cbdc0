/*
 * Group-list form of CollectionAction: it adds groups in one call and removes them one name at a
 * time.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.ArrayList;
import java.util.Collection;

public class GroupsAction extends CollectionAction {

   protected void clear(SecurityContextImpl sc) {
      // Works on a copy, so removeGroup never changes the collection being looped over, even if
      // getGroups returns the live one.
      ArrayList<String> toRemove = new ArrayList<String>(sc.getGroups());
      removeAll(sc, toRemove);
   }

   protected void addAll(SecurityContextImpl sc, Collection<String> toAdd) {
      sc.addGroups(toAdd);
   }

   protected void removeAll(SecurityContextImpl sc, Collection<String> toRemove) {
      for (String s : toRemove) {
         sc.removeGroup(s);
      }
   }
}
