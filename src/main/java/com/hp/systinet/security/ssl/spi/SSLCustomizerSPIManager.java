package com.hp.systinet.security.ssl.spi;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.SSLCustomizerSPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The <code>SSLCustomizerSPIManager</code> manages all registered SPI and
 * provides sort of blind coding against the particular implementation. All
 * SSLCustomizerSPIs have to be registered by method {@link #setSPIs(List)} to
 * this manager. The {@link #instance()} returns the SSLCustomizerSPIManager
 * bean of the application context.
 *
 */
public class SSLCustomizerSPIManager
        implements ApplicationContextAware, InitializingBean, DisposableBean {

    private static final Log log = LogFactory.getLog(SSLCustomizerSPIManager.class);

    private List<SSLCustomizerSPI> spiList = new ArrayList<SSLCustomizerSPI>(0);
    private List<PropertyChangeListener> listeners = Collections.emptyList();
    private SSLCustomizerSPI effectiveSpi;
    private boolean initialized;
    private Map<String, String> spiAliasMap = Collections.emptyMap();
    private String initialSpiName;

    /**
     * Sets list of all available SPI.
     *
     */
    @Required
    public synchronized void setSPIs(List<SSLCustomizerSPI> spis) {
        this.spiList = spis;
    }

    /**
     * Sets current-effective SPI. This SPI is valid for next calls. Once the
     * manager is initialized, an SPI not registered by method
     * {@link #setSPIs(List)} causes an {@link IllegalArgumentException}, and
     * the "effectiveSpi" property change is fired to all registered listeners.
     */
    public synchronized void setEffectiveSpi(SSLCustomizerSPI spi) {
        if (initialized) {
            // let properties be set up first
            checkSpiManaged(spi);
            spi.reload();
            SSLCustomizerSPI old = effectiveSpi;
            fireEffectiveSpiChanged(old, spi);
        }
        effectiveSpi = spi;
    }

    /**
     * Defines initial effective SPI by its name (or alias).
     */
    public void setInitialSpiName(String spiName) {
        this.initialSpiName = spiName;
    }

    /**
     * Tells SSL customizer that some properties has changed and it has to delete
     * all cached objects.
     */
    public synchronized void reload() {
        setEffectiveSpi(effectiveSpi);
    }

    // **********************************************************************
    // ***
    // *** SECTION: SERVICE
    // ***
    // **********************************************************************
    /**
     * Gets list of all available SPI for this manager.
     *
     */
    public synchronized List<SSLCustomizerSPI> getSPIs() {
        List<SSLCustomizerSPI> retVal;
        if (spiList == null) {
            retVal = Collections.emptyList();
        } else {
            retVal = Collections.unmodifiableList(spiList);
        }
        return retVal;
    }

    /**
     * Returns current-effective SPI.
     */
    public synchronized SSLCustomizerSPI getEffectiveSpi() {
        return effectiveSpi;
    }

    /**
     * Finds SPI by its name {@link SSLCustomizerSPI#getName}.
     *
     * @param name The name of the spi or its alias. The name is compared with
     *             {@link SSLCustomizerSPI#getName()} of the spi.
     * @return The wanted spi or null if no such found.
     */
    public synchronized SSLCustomizerSPI getSpiByName(String name) {
        name = convertSpiAlias(name);
        for (SSLCustomizerSPI spi : spiList) {
            if (spi.getName().equals(name)) {
                return spi;
            }
        }
        return null;
    }

    /**
     * Defines SSLCustomizerSPI name aliases, mapping an alias to the SPI name.
     */
    public void setSpiAliasMap(Map<String, String> spiAliasMap) {
        this.spiAliasMap = spiAliasMap;
    }

    // **********************************************************************
    // ***
    // *** SECTION: HOOK FOR CLIENT AGENTS
    // ***
    // **********************************************************************
    public static String SPRING_BEAN_NAME = "security.ssl.spiManager";
    private static ApplicationContext context;

    public void setApplicationContext(ApplicationContext context) {
        SSLCustomizerSPIManager.context = context;
    }

    /**
     * Returns the SSLCustomizerSPIManager of the running Spring application
     * context. Its effective SPI could be modified through the
     * {@link #setEffectiveSpi(SSLCustomizerSPI)}.
     *
     * @return The manager bean registered under {@link #SPRING_BEAN_NAME}.
     */
    public static SSLCustomizerSPIManager instance() {
        return (SSLCustomizerSPIManager) context.getBean(SPRING_BEAN_NAME);
    }

    // **********************************************************************
    // ***
    // *** SECTION: INITIALIZATION
    // ***
    // **********************************************************************
    public void afterPropertiesSet() throws Exception {
        if (initialSpiName != null) {
            initialSpiName = convertSpiAlias(initialSpiName);
            SSLCustomizerSPI spi = this.getSpiByName(initialSpiName);
            if (spi != null) {
                setEffectiveSpi(spi);
            }
        }
        initialized = true;
        // we make sure the SSL has all information about changed before
        // its usage in modules; with no SPI named or found there is nothing to reload
        if (effectiveSpi != null) {
            reload();
        }
    }

    public void destroy() throws Exception {
        initialized = false;
    }

    // **********************************************************************
    // ***
    // *** SECTION: LISTENERS
    // ***
    // **********************************************************************
    /**
     * Sets list all listeners see {@link SSLCustomizerSPIManagerListener}.
     */
    public synchronized void setListeners(List<PropertyChangeListener> listeners) {
        if (listeners == null) {
            this.listeners = Collections.emptyList();
        } else {
            this.listeners = new ArrayList<PropertyChangeListener>(listeners);
        }
    }

    /**
     * Gets list all listeners see {@link SSLCustomizerSPIManagerListener}.
     */
    public synchronized List<PropertyChangeListener> getListeners() {
        return listeners;
    }

    protected void fireEffectiveSpiChanged(SSLCustomizerSPI oldSpi,
                                           SSLCustomizerSPI newSpi) {
        PropertyChangeEvent propertyChangeEvent =
                new PropertyChangeEvent(this,
                        "effectiveSpi",
                        oldSpi,
                        newSpi);
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(propertyChangeEvent);
        }
    }

    protected void checkSpiManaged(SSLCustomizerSPI spi) {
        if (!spiList.contains(spi)) {
            log.warn(new L10nSecurity("SSLCustomizerSPIManager.spiNotManaged",
                    spi.getName(),
                    spi,
                    spiList.size())
            );

            for (int i = 0; i < spiList.size(); i++) {
                SSLCustomizerSPI sslCustomizerSPI = spiList.get(i);
                log.warn(" [" + i + "] " +
                        sslCustomizerSPI.getName() +
                        " (" + sslCustomizerSPI + ")");
            }
            throw new IllegalArgumentException(new L10nSecurity("SSLCustomizerSPIManager.notManaged_P1")
                    .arg(spi)
                    .toString());
        }
    }

    protected String convertSpiAlias(String spiName) {
        String spiAlias = spiAliasMap.get(spiName);
        return (spiAlias == null) ? spiName : spiAlias;
    }

}
