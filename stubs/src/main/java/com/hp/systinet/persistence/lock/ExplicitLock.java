// Stand-in for the platform's named database locks held until the current transaction ends.
package com.hp.systinet.persistence.lock;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Named locks in the database (a bean, META-INF/persistenceUtilsContext.xml).
 * <p>
 * A lock is the row of table {@code platform_lock(lockName)} with that name (added if missing);
 * taking the lock is {@code SELECT ... FOR UPDATE} on that row in the caller's transaction, so it
 * is held until the transaction commits or rolls back. Called outside a transaction, the lock is
 * released at once.
 * <p>
 * H2 has no shared row locks, so a shared lock is taken as an exclusive one: holders of shared
 * locks wait for each other as well as for exclusive holders.
 */
public class ExplicitLock {

    private HibernateTemplate hibernateTemplate;

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /**
     * Waits until no other transaction holds the lock, then holds it until this one ends.
     */
    public void acquireExclusiveLock(String lockName) {
        lock(lockName);
    }

    /**
     * Waits until no other transaction holds the lock exclusively, then holds it until this one
     * ends (exclusively on H2, see the class comment).
     */
    public void acquireSharedLock(String lockName) {
        lock(lockName);
    }

    private void lock(final String lockName) {
        if (lockName == null) {
            throw new IllegalArgumentException("lockName is null");
        }
        hibernateTemplate.execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                session.createSQLQuery("INSERT INTO platform_lock (lockName) SELECT ? FROM (VALUES (1))"
                        + " WHERE NOT EXISTS (SELECT 1 FROM platform_lock WHERE lockName = ?)")
                        .setString(0, lockName).setString(1, lockName).executeUpdate();
                session.createSQLQuery("SELECT lockName FROM platform_lock WHERE lockName = ? FOR UPDATE")
                        .setString(0, lockName).list();
                return null;
            }
        });
    }
}
