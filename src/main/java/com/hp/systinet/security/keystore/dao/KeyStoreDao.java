/*
 * Stores named keystores in the database through Hibernate and notifies registered listeners after
 * each save or delete. Both `save` and `delete` merge the given object into the session before
 * they act on it, then fire `keyStoreChanged` with the result. The listener list is injected
 * through `setListeners`. The Spring application context is kept in a static field so that static
 * `instance()` can look the bean up by name.
 */
package com.hp.systinet.security.keystore.dao;

import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class KeyStoreDao extends BasicHibernateDao implements IKeyStoreDao, ApplicationContextAware {

	/**
	 * Listeners interested in key store changes.
	 *
	 */
	private List<KeyStoreDaoListener> listeners = null;
	
    /* (non-Javadoc)
     * @see com.hp.systinet.security.keystore.dao.IKeyStoreDao#get(java.lang.String)
     */
    public DBKeyStore get(String name) {
        // Looks the keystore up by its name as the primary key.
        return getHibernateTemplate().get(DBKeyStore.class, name);
    }

    /* (non-Javadoc)
     * @see com.hp.systinet.security.keystore.dao.IKeyStoreDao#save(com.hp.systinet.security.keystore.dao.DBKeyStore)
     */
    public void save(DBKeyStore dbKeyStore) {
    	// The timestamp is set on the caller's object before merging, so the persisted row and the
    	// caller's copy carry the same time.
    	dbKeyStore.setLastModified(System.currentTimeMillis());
        // `merge` returns the session-bound instance. From here on, that instance is the one saved
        // and passed to listeners, not the argument.
        dbKeyStore = getHibernateTemplate().merge(dbKeyStore);
        getHibernateTemplate().saveOrUpdate(dbKeyStore);
        fireKeyStoreChanged(dbKeyStore);
    }

	public void delete(DBKeyStore dbKeyStore) {
        dbKeyStore = getHibernateTemplate().merge(dbKeyStore);
        getHibernateTemplate().delete(dbKeyStore);
        // Listeners get a new object that holds only the name and last-modified time, with the
        // password cleared, instead of the entity that was just deleted.
        DBKeyStore toFire = new DBKeyStore();
        toFire.setName(dbKeyStore.getName());
        toFire.setLastModified(dbKeyStore.getLastModified());
        toFire.setPassword(null);
        fireKeyStoreChanged(toFire);
	}


/***** listeners handling *****/
    
    public List<KeyStoreDaoListener> getListeners() {
		return this.listeners;
	}

	public void setListeners(List<KeyStoreDaoListener> listeners) {
		this.listeners = listeners;
	}


	/**
	 * Does nothing when no list was injected. Null entries in the list are skipped. Each listener
	 * gets the single keystore through the varargs parameter.
	 */
	private void fireKeyStoreChanged(DBKeyStore keyStore) {
	    if (this.listeners != null) {
	    	for(KeyStoreDaoListener listener : this.listeners){
	    		if (listener != null) {
	    			listener.keyStoreChanged(keyStore);
				}
	    	}		
	    }
	}

    
    /** 
     * Spring bean name for this instance of service.
     */
    public static String SPRING_BEAN_NAME = "security.keyStoreDao";

    /**
     * Application context.
     */
    private static ApplicationContext context; 

    /**
     * The context is stored statically, so every instance of this class shares the last context
     * set.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /** 
     * gets instance from context
     * @return instance
     */
    public static KeyStoreDao instance() {
        // Needs `setApplicationContext` to have run first, because `context` is null until then.
        return (KeyStoreDao)context.getBean(SPRING_BEAN_NAME);
    }

}
