package com.hp.systinet.security.ssl.spi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on property changes in {@link SSLCustomizerSPIManager}. You can use
 * the spiManager property to listen for changes in a concrete manager and
 * register the listener to it by calling {@link #register()}, e.g.
 * <pre>
 *
 *    &lt;bean id="mySSLCustomizerMgrListener" parent="security.ssl.spiManagerListener.abstract"&gt;
 *        &lt;property name="spiManager" ref="some.SSLCustomizerSPIManager" /&gt;
 *        &lt;init-method value="register"/&gt;
 *    &lt;/bean&gt;
 *
 * </pre>
 *
 * Subclasses override effectiveSpiChanged to react on changes of the
 * effective SPI.
 */
public class SSLCustomizerSPIManagerListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        String propertyName = evt.getPropertyName();
        if (source instanceof SSLCustomizerSPIManager) {
            if ("effectiveSpi".equals(propertyName)) {
                this.effectiveSpiChanged(evt);
            }
        }
    }

    protected void effectiveSpiChanged(PropertyChangeEvent evt) {
    }

    private SSLCustomizerSPIManager manager = null;

    /**
     * Sets current manager which will be listened to.
     */
    public void setSpiManager(SSLCustomizerSPIManager manager) {
        this.manager = manager;
    }

    /**
     * Register this listener to known manager. If no manager is set it
     * will do nothing.
     */
    public void register() {
        if (manager != null) {
            List<PropertyChangeListener> listeners = manager.getListeners();
            if (!listeners.contains(this)) {
                int count = listeners.size();
                List<PropertyChangeListener> result = new ArrayList<PropertyChangeListener>(count + 1);
                result.addAll(listeners);
                result.add(this);
                manager.setListeners(result);
            }
        }
    }
}
