/*
 * Once Spring has set both properties, appends the configured listeners to the DAO's listener
 * list. The DAO's existing listeners are kept first, and a new list is handed back to the DAO.
 */
package com.hp.systinet.security.ssl.spi.adaptive;

import com.hp.systinet.security.keystore.dao.IKeyStoreDao;
import com.hp.systinet.security.keystore.dao.KeyStoreDaoListener;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

public class SetupKeyStoreDaoListeners implements InitializingBean {

   IKeyStoreDao dao = null;
   List<KeyStoreDaoListener> listeners;

   @Required
   public void setDao(IKeyStoreDao dao){
      this.dao = dao;
   }

   @Required
   public void setListeners(List<KeyStoreDaoListener> listeners) {
      this.listeners = listeners;
   }

   public void afterPropertiesSet() throws Exception {
      List<KeyStoreDaoListener> daoListeners = dao.getListeners();
      ArrayList<KeyStoreDaoListener> newListeners = new ArrayList<KeyStoreDaoListener>();
      // When the DAO has no list yet, only the configured listeners are installed.
      if (daoListeners == null) {
         newListeners.addAll(listeners);
      } else {
         newListeners.addAll(daoListeners);
         newListeners.addAll(listeners);
      }
      dao.setListeners(newListeners);
   }
}
