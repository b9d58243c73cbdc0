package com.hp.systinet.security.ssl.spi.adaptive;

import com.hp.systinet.security.keystore.dao.DBKeyStore;
import com.hp.systinet.security.keystore.dao.KeyStoreDaoListener;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.SSLCustomizer;
import com.hp.systinet.security.ssl.SSLCustomizerSPI;
import com.hp.systinet.security.ssl.spi.SSLCustomizerSPIManager;
import com.hp.systinet.security.ssl.spi.SSLCustomizerSPIManagerListener;

import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.L10n;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Stores the name of the effective SSLCustomizerSPI in the database when it changes
 * and periodically sets up the SSLCustomizerSPI stored there as effectiveSpi.
 */
public class SetupEffectiveSPIOnChange extends SSLCustomizerSPIManagerListener implements KeyStoreDaoListener {

   /**
    * Logs under the SSLCustomizerSPIManager category, not under this class.
    */
   private static final Log log = LogFactory.getLog(SSLCustomizerSPIManager.class);

   /**
    * Timestamp last written or applied by this instance. It is null until the first
    * effectiveSpiChanged call.
    */
   private volatile String lastModified = null;

   private volatile long lastCheckedTime = System.currentTimeMillis();

   /**
    * Milliseconds between database checks in checkSpiChanged; 30000 is 30 seconds.
    */
   private long reloadInterval = 30000;

   private String spiNameConfigProperty = "platform.certVerification";

   private String lastModifiedConfigProperty = "shared.ssl.lastModified";

   /**
    * Set on a thread while checkSpiChanged applies an SPI read from the database. Change events on
    * that thread then skip writing the name and a new timestamp back.
    */
   private static ThreadLocal<Boolean> reentrantBreak = new ThreadLocal<Boolean>();

   public long getReloadInterval() {
      return reloadInterval;
   }

   public void setReloadInterval(long reloadInterval) {
      this.reloadInterval = reloadInterval;
   }

   /**
    * Sets name of property to store effective SSLCustomizerSPI.
    * @param spiNameConfigProperty default is "platform.certVerification"
    */
   public void setSpiNameConfigProperty(String spiNameConfigProperty) {
      this.spiNameConfigProperty = spiNameConfigProperty;
   }

   /**
    * Sets name of property to store config for any certificate change.
    * @param lastModifiedConfigProperty default is "shared.ssl.lastModified"
    */
   public void setLastModifiedConfigProperty(String lastModifiedConfigProperty) {
      this.lastModifiedConfigProperty = lastModifiedConfigProperty;
   }

   private NamedParameterJdbcTemplate jdbcTemplate = null;

   /**
    * Sets dataSource used to read configuration.
    * @param dataSource data soruce.
    */
   @Required
   public void setDataSource(DataSource dataSource){
      jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
   }

   protected void effectiveSpiChanged(PropertyChangeEvent evt) {
      super.effectiveSpiChanged(evt);
      // The base handling above still runs for database-driven changes; only the write-back below
      // is skipped.
      if (Boolean.TRUE.equals(reentrantBreak.get()))
         return;

      SSLCustomizerSPIManager manager = (SSLCustomizerSPIManager)evt.getSource();
      SSLCustomizerSPI spi = (SSLCustomizerSPI)evt.getNewValue();
      // Every change reinstalls a wrapper that routes SSLCustomizer calls through checkSpiChanged.
      SSLCustomizer.setSPI(new SPIWrapper(manager));
      // The first event only adopts the stored timestamp, or writes a new one if none is stored.
      // It does not write the SPI name, so the name already stored is kept.
      if (lastModified == null) {
         //first time
         lastModified = lastModifiedFromDb();
         if (lastModified == null)
            lastModified = lastModifiedToDb(lastModified);
         log.debug("Using lastModified: "+lastModified);
      } else {
         // Later events are local changes. The name is stored first, then a fresh timestamp, so
         // other instances see a difference on their next check.
         spiNametoDb(spi.getName());
         lastModified = lastModifiedToDb(null);
         log.debug("SPI changed, changing lastModified to: "+lastModified);
      }
      // Restarts the interval so the value just written is not read back at once.
      lastCheckedTime = System.currentTimeMillis();
   }

   public void keyStoreChanged(DBKeyStore... dbKeyStores) {
      // Only the timestamp changes. Instances polling in checkSpiChanged then re-apply the SPI
      // named in the database.
      lastModified = lastModifiedToDb(null);
      log.debug("DB keystore changed, changing lastModified to: "+lastModified);
   }



   /**
    * Gets lastModified identificator from DB.
    * @return database value.
    */
   protected String lastModifiedFromDb() {
      return propertyFromDb(lastModifiedConfigProperty);
   }

   /**
    * Sets lastModified identificator to DB.
    * @param newValue if null it uses current date and time.
    * @return new value (useful when calling null definition)
    */
   public String lastModifiedToDb(String newValue) {
      if (newValue == null) {
         // Values are only compared for equality here. Two writes in the same millisecond give the
         // same value.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
         newValue = format.format(new Date());
      }
      propertyToDb(lastModifiedConfigProperty, newValue);
      return newValue;
   }

   /**
    * Gets name of effective SPI from DB.
    * @return name of effective SPI.
    */
   public String spiNameFromDb() {
      return propertyFromDb(spiNameConfigProperty);
   }

   /**
    * Sets name of effective SPI to DB
    * @param spiName name to set.
    */
   public void spiNametoDb(String spiName) {
      propertyToDb(spiNameConfigProperty, spiName);
   }

   /**
    * Reads name of JDBC property from system property if exists or from DB.
    * If it is impossible to read name from db then defaultSpiName will be returned.
    * @param defaultSpiName default SPI name.
    * @return SPI name
    */
   public String getDatabaseSpiName(String defaultSpiName) {
      // A system property with the same name overrides the database value.
      String retVal=System.getProperty(spiNameConfigProperty);
      if (retVal == null) {
         try {
            retVal = spiNameFromDb();
         } catch (Exception e) {
            log.warn(new L10nSecurity("SetupEffectiveSPIOnChange.noSpiInDb", e.getMessage()));
            log.debug(e);
         }

         if (retVal == null)
            retVal = defaultSpiName;
      }
      return retVal;
   }

   /**
    * Update if the row exists, otherwise insert. Failures are only logged, and callers get no
    * signal that the value was not stored.
    */
   private void propertyToDb(String propertyName, String propertyValue) {
      Map<String, Object> params = new HashMap<String, Object>(5);
      params.put("key", propertyName);
      params.put("value", propertyValue);
      try {
         List resultList = jdbcTemplate.queryForList("select sValue from systemConfiguration where name=:key", params);
         boolean exists = resultList.size() > 0;
         if (exists) {
            jdbcTemplate.update("update systemConfiguration set sValue=:value where name=:key", params);
         } else {
            jdbcTemplate.update("insert into systemConfiguration (name, sValue) values (:key, :value)", params);
         }
      } catch (Exception e) {//catch cause - either database error, sql command error or data conversions errors
         //this is not critical problem - only problem set property.
         log.warn(new L10nSecurity("SetupEffectiveSPIOnChange.systemPropertyFailure", propertyName, propertyValue),e);
      }
   }

   /**
    * Returns null for a missing row, a null column value or any database error.
    */
   private String propertyFromDb(String propertyName) {
      Map<String, Object> params = new HashMap<String, Object>(3);
      params.put("key", propertyName);
      List result = null;
      try {
         result = jdbcTemplate.queryForList("select sValue from systemConfiguration where name=:key", params);
      } catch (Exception e) {
         //this is not critical problem - only problem get property - return null
         log.warn(new L10nSecurity("SetupEffectiveSPIOnChange.systemPropertyGetFailure", propertyName),e);
         return null;
      }

      if (result.size() > 0) {
         return (String) ((Map)result.get(0)).get("sValue");
      }
      return null;
   }

   /**
    * Synchronized so that concurrent factory and verifier requests run at most one database check
    * per interval.
    */
   protected synchronized void checkSpiChanged(SSLCustomizerSPIManager manager) {
      long curTime = System.currentTimeMillis();
      // Checks at most once per reloadInterval. For example, with lastCheckedTime t and 30000 ms,
      // the first call after t+30000 reads the database.
      if (curTime > lastCheckedTime+reloadInterval) {
         lastCheckedTime = curTime;
         String value = lastModifiedFromDb();
         // A null database value never triggers a switch.
         if (value != null && !value.equals(lastModified)) {
            String newSpiName = spiNameFromDb();
            if (newSpiName != null) {
               SSLCustomizerSPI byName = manager.getSpiByName(newSpiName);
               if (byName != null) {
                  // Any effectiveSpiChanged call on this thread during setEffectiveSpi returns
                  // after the base handling.
                  reentrantBreak.set(true);
                  log.info("reconfiguring SSL layer");
                  try {
                     manager.setEffectiveSpi(byName);
                  } finally {
                     reentrantBreak.set(null);
                  }
                  // Set only after the switch, so if setEffectiveSpi throws, the change is still
                  // pending.
                  lastModified = value;
               } else {
                  // lastModified stays unchanged, so the unknown name is tried again after every
                  // interval.
                  log.warn(new L10nSecurity("SetupEffectiveSPIOnChange.sslCustomizerSpiFailure", newSpiName));
               }
            }
         }
      }
   }

   /**
    * Always delegates to the manager's current effective SPI. Only the socket factory and the
    * hostname verifier check the database first.
    */
   public class SPIWrapper implements SSLCustomizerSPI {
      SSLCustomizerSPIManager manager;

      public SPIWrapper(SSLCustomizerSPIManager manager) {
         this.manager = manager;
      }

      public SSLSocketFactory getSSLSocketFactory() {
         checkSpiChanged(manager);
         return manager.getEffectiveSpi().getSSLSocketFactory();
      }

      public HostnameVerifier getHostnameVerifier() {
         checkSpiChanged(manager);
         return manager.getEffectiveSpi().getHostnameVerifier();
      }

      public String getName() {
         return manager.getEffectiveSpi().getName();
      }

      public L10n getDescription() {
         return manager.getEffectiveSpi().getDescription();
      }

      public void reload() {
         manager.getEffectiveSpi().reload();
      }
   }
}
