package com.hp.systinet.security.keystore.dao;

/**
 * Listener on key store changes.
 */
public interface KeyStoreDaoListener {
  
	/**
	 * This method is called when key store object changes 
	 * in database layer.
	 * 
	 * @param keyStore keyStore that changed.
	 */
    public void keyStoreChanged(DBKeyStore... keyStore);

}
