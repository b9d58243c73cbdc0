/*
 * Reacts when the effective SSL customizer SPI changes by emptying the idle part of the injected
 * HttpClient connection pool. Pooled connections were opened with the previous SPI's socket
 * factory, and the SPI contract says such a factory is no longer valid after a reload. Connections
 * currently in use are left alone. Any failure is logged as a warning and never propagated to the
 * code that fired the event.
 */
package com.hp.systinet.security.ssl.https;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.ssl.spi.SSLCustomizerSPIManagerListener;

import java.beans.PropertyChangeEvent;

import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Closes idle cached connections of the connection manager
 * when the effective SSL customizer SPI changes.
 */
public class ApacheHttpClientSpiManagerListener extends SSLCustomizerSPIManagerListener {
    private final static Log log = LogFactory.getLog(ApacheHttpClientSpiManagerListener.class);

    private HttpConnectionManager connectionManager;

    protected void effectiveSpiChanged(PropertyChangeEvent evt) {
        try {
            HttpConnectionManager connectionManager = getConnectionManager();

            // A null manager or any other manager type fails this test, so nothing is done.
            if (connectionManager instanceof MultiThreadedHttpConnectionManager) {
                MultiThreadedHttpConnectionManager pool = ((MultiThreadedHttpConnectionManager) connectionManager);
                // An idle time of zero closes every connection that is idle right now; the next
                // call then removes the closed ones from the pool.
                pool.closeIdleConnections(0);
                pool.deleteClosedConnections();
            }
        } catch (Throwable e) {
            log.warn(new L10nSecurity("ApacheHttpClientSpiManagerListener.poolCleanupFailure"), e);
        }
    }

    protected HttpConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setConnectionManager(HttpConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }
}
