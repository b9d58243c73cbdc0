/*
 * Builds the SSL socket factory from the key store and trust store that the DAO holds under the
 * names "keystore" and "truststore". reload() fetches both and passes them to keyStoreChanged(),
 * which loads each as a JKS store and installs the result through the
 * updateKeyManager/updateTrustManager hooks. Each install clears the cached factory, and
 * getSSLSocketFactory() rebuilds it lazily from the current managers. These methods share the
 * instance lock, so a factory is never built while keyStoreChanged() is replacing a manager.
 */
package com.hp.systinet.security.ssl.spi.adaptive;

import com.hp.systinet.security.keystore.dao.DBKeyStore;
import com.hp.systinet.security.keystore.dao.IKeyStoreDao;
import com.hp.systinet.security.keystore.dao.KeyStoreDaoListener;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.EmptyKeyManager;
import com.hp.systinet.security.ssl.internals.EmptyTrustManager;
import com.hp.systinet.security.ssl.internals.JSSEDefaults;
import com.hp.systinet.security.ssl.spi.GenericSSLCustomizerSPI;

import java.io.ByteArrayInputStream;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Required;

/**
 * Slightly changed GenericSSLCustomizer - certificates are get from database keystore.
 *
 */
public class DaoSSLCustomizerSPI extends GenericSSLCustomizerSPI implements KeyStoreDaoListener {

   private static final Log log = LogFactory.getLog(DaoSSLCustomizerSPI.class);

   private static final String KEYSTORE_FORMAT = "JKS";
   private static final L10nSecurity DESCRIPTION = new L10nSecurity("DaoSSLCustomizerSPI.description");

   public final static String NAME = "database";


   /**
    * Creates DaoSSLCutomizer with empty key and trust managers.
    */
   public DaoSSLCustomizerSPI() {
      // Empty managers let getSSLSocketFactory() work before any store has been loaded.
      keyManager = new EmptyKeyManager();
      trustManager = new EmptyTrustManager();
   }


   protected synchronized void resetSslSocketFactory() {
      // Clearing the cache makes the next getSSLSocketFactory() call rebuild from the current
      // managers; without it the old managers would stay in use.
      sslSocketFactory = null;
   }


   public synchronized SSLSocketFactory getSSLSocketFactory() {
      if (sslSocketFactory == null) {
         // The factory is built once and reused until resetSslSocketFactory() clears it.
         sslSocketFactory = JSSEDefaults.getSSLSocketFactory(keyManager, trustManager);
      }
      return sslSocketFactory;
   }

   public String getName() {
      return NAME;
   }

   public L10n getDescription() {
      return DESCRIPTION;
   }

   public String toString() {
      return getClass().getName();
   }

   IKeyStoreDao dao = null;

   /**
    * Sets dao. reload() uses the dao without a null check, so it must be set.
    */
   @Required
   public void setKeyStoreDao(IKeyStoreDao dao){
      this.dao = dao;
   }

   public void reload() {
      // A store missing from the DAO is replaced by a fresh DBKeyStore that carries only the
      // matching name, so keyStoreChanged() still rebuilds that manager instead of skipping it.
      DBKeyStore keyStore = dao.get("keystore");
      DBKeyStore trustStore = dao.get("truststore");

      if (keyStore == null) {
         keyStore = new DBKeyStore();
         keyStore.setName("keystore");
      }
      if (trustStore == null) {
         trustStore = new DBKeyStore();
         trustStore.setName("truststore");
      }

      keyStoreChanged(keyStore, trustStore);
   }



   /**
    * Null entries and entries with any other name are ignored; each recognised entry replaces its
    * own manager and resets the factory.
    */
   public synchronized void keyStoreChanged(DBKeyStore... dbKeyStores) {
      for (DBKeyStore dbKeyStore : dbKeyStores) {
         if (dbKeyStore != null) {
            if ("keystore".equals(dbKeyStore.getName())) {
               ByteArrayInputStream is = null;    //null stream is ok but  ByteArrayInputStream(null) throws NullPointerException
               X509KeyManager result;
               try {
                  byte[] bytes = dbKeyStore.getData();
                  if (bytes != null)
                     is = new ByteArrayInputStream(bytes);
                  String pwd = dbKeyStore.getPassword();
                  // Any failure while loading, such as bad data or a wrong password, is logged and
                  // replaced by an EmptyKeyManager, so one broken store never leaves the previous
                  // key manager in place.
                  result = JSSEDefaults.getKeyManager(is, pwd != null ? pwd.toCharArray() : null, KEYSTORE_FORMAT);
               } catch (Exception e) {
                  getLog().warn(new L10nSecurity("DaoSSLCustomizerSPI.unableToCreateX509KeyManager"), e);
                  result = new EmptyKeyManager();
               }


               // This goes through the overridable hook so that subclasses can wrap the loaded
               // manager before it is stored.
               updateKeyManager(result);
               resetSslSocketFactory();
            } else if ("truststore".equals(dbKeyStore.getName())) {
               ByteArrayInputStream is = null;    //null stream is ok but ByteArrayInputStream(null) throws NullPointerException
               X509TrustManager result;
               try {
                  byte[] bytes = dbKeyStore.getData();
                  if (bytes != null)
                     is = new ByteArrayInputStream(bytes);
                  String pwd = dbKeyStore.getPassword();
                  // The same fallback applies here: a load failure yields an EmptyTrustManager.
                  result = JSSEDefaults.getTrustManager(is, pwd != null ? pwd.toCharArray() : null, KEYSTORE_FORMAT);

               } catch (Exception e) {
                  getLog().warn(new L10nSecurity("DaoSSLCustomizerSPI.unableToCreateX509TrustManager"), e);
                  result = new EmptyTrustManager();
               }

               updateTrustManager(result);
               resetSslSocketFactory();
            }
         }
      }
   }

   /**
    * Subclasses override this so that the shared warnings are logged under their own category.
    */
   protected Log getLog() {
      return log;
   }

   protected synchronized void updateKeyManager(X509KeyManager keyManager) {
      this.keyManager = keyManager;
   }

   protected synchronized void updateTrustManager(X509TrustManager trustManager) {
      this.trustManager = trustManager;
   }
}
