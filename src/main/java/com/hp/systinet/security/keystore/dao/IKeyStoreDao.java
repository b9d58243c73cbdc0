package com.hp.systinet.security.keystore.dao;

import java.util.List;

/**
 * KeyStoreDao
 */
public interface IKeyStoreDao {

    /**
     * Store name used as the key for get; TRUSTSTORE_NAME below names the trust store the same
     * way.
     */
    public static String KEYSTORE_NAME = "keystore";

    public static String TRUSTSTORE_NAME = "truststore";

    /**
     * Method gets keystore
     * @param name
     * @return keystore or null if not exits
     */
    public DBKeyStore get(String name);

    /**
     * Saves keystore.
     *
     * @param dbKeyStore
     */
    public void save(DBKeyStore dbKeyStore);

    /**
     * Delete database instance of keystore.
     * 
     * @param dbKeyStore
     */
    public void delete(DBKeyStore dbKeyStore);

    /**
     * Listeners are told about every change made through save and delete.
     */
    public List<KeyStoreDaoListener> getListeners();
    public void setListeners(List<KeyStoreDaoListener> listeners);
}
