package com.hp.systinet.security.ssl.spi.adaptive;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.internals.CompositeKeyManager;
import com.hp.systinet.security.ssl.internals.CompositeTrustManager;
import com.hp.systinet.security.ssl.internals.JSSEDefaults;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.L10n;

/**
 * Composite SSL customizer combining the key and trust managers read from the database keystore
 * with the JSSE default key and trust managers.
 *
 */
public class CompositeDaoSSLCustomizerSPI extends DaoSSLCustomizerSPI {

   private static final Log log = LogFactory.getLog(CompositeDaoSSLCustomizerSPI.class);

   private static final L10nSecurity DESCRIPTION = new L10nSecurity("CompositeDaoSSLCustomizerSPI.description");

   public final static String NAME = "composite";

   public final static String DEFAULT_PREFIX = "k4\";\'\"\'?$><"; //prefix handed to the composite key manager when none is given

   protected String prefix;

   /**
    * Creates simple SSL customizer SPI with resonable default configuration.
    */
   public CompositeDaoSSLCustomizerSPI() {
      // Passing null makes the constructor below fall back to DEFAULT_PREFIX.
      this(null);
   }


   /**
    * Creates SSL customizer SPI with given key manager prefix.
    *
    * @param prefix prefix passed to the composite key manager, default prefix is used if null
    */
   public CompositeDaoSSLCustomizerSPI(String prefix) {
      this.prefix = prefix;
      if (this.prefix == null) {
         this.prefix = DEFAULT_PREFIX;

      }
   }

   public String getName() {
      return NAME;
   }

   public L10n getDescription() {
      return DESCRIPTION;
   }

   protected void updateKeyManager(X509KeyManager keyManager) {
      X509KeyManager defaultKeymanager = JSSEDefaults.getDefaultKeymanager();
      // This runs on every keystore reload, so the JSSE default key manager is fetched again each
      // time and wrapped with the new database manager.
      this.keyManager = new CompositeKeyManager(keyManager, defaultKeymanager, prefix);
   }

   protected void updateTrustManager(X509TrustManager trustManager) {
      X509TrustManager defaultTrustManager = JSSEDefaults.getDefaultTrustManager();
      // The database trust manager is passed first and the JSSE default second. After a failed
      // database load, the first argument is an EmptyTrustManager.
      this.trustManager = new CompositeTrustManager(trustManager, defaultTrustManager);
   }

   protected Log getLog() {
      return log;
   }
}
