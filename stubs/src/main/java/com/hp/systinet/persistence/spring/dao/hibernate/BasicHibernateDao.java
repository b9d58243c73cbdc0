// Stand-in for the platform's base of Hibernate DAOs (Spring HibernateDaoSupport plus helpers).
package com.hp.systinet.persistence.spring.dao.hibernate;

import com.hp.systinet.persistence.DefaultQuoter;
import com.hp.systinet.persistence.Quoter;

import java.sql.SQLException;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base of the Hibernate DAOs: a {@link HibernateDaoSupport} (property {@code sessionFactory})
 * with quoting, eviction and criteria helpers.
 */
public abstract class BasicHibernateDao extends HibernateDaoSupport {

    private static final Quoter QUOTER = new DefaultQuoter();

    /**
     * @see Quoter#quote(String, boolean)
     */
    protected String quote(String value, boolean escape) {
        return QUOTER.quote(value, escape);
    }

    /**
     * Detaches an entity, or each element of a collection of entities, from the current session;
     * null and objects the session does not hold are skipped.
     *
     * @param entityOrCollection an entity, a collection of entities, or null
     * @param flushFirst true to write the session's pending changes first (needed right after a
     *            save, update or delete, whose changes would otherwise be lost)
     */
    protected void evict(final Object entityOrCollection, final boolean flushFirst) {
        if (entityOrCollection == null && !flushFirst) {
            return;
        }
        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                if (flushFirst) {
                    session.flush();
                }
                if (entityOrCollection instanceof Collection) {
                    for (Object o : (Collection<?>) entityOrCollection) {
                        evictOne(session, o);
                    }
                } else {
                    evictOne(session, entityOrCollection);
                }
                return null;
            }
        });
    }

    private static void evictOne(Session session, Object o) {
        if (o != null && session.contains(o)) {
            session.evict(o);
        }
    }

    /**
     * @return a new detached criteria on the entity class
     */
    protected DetachedCriteria createDetachedCriteria(Class<?> entityClass) {
        return DetachedCriteria.forClass(entityClass);
    }
}
