package com.hp.systinet.security.secctx;

import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.auth.AnonymousSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.RoleDefinitionManager;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Security context DAO with specific methods
 *
 */

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class SecCtxAssignmentsDao extends BasicHibernateDao {
    
    public com.hp.systinet.security.SecurityManager securityManager = SecurityManagerImpl.instance();
    
    public SecCtxAssignmentsDao self;
    
    public RoleDefinitionManager roleDefinitionManager;

    /**
     * init anonymous SecurityContext digest
     */
    public void initAnonymousContext() {
        SecurityContext anonCtx = new AnonymousSecurityContext();
        // Going through self rather than this lets the class-level transaction apply.
        self.saveOrUpdate(new SecCtxAssignments(anonCtx));
    }

    /**
     * Reference to this bean, used to enforce transaction around
     * call to @see {@link SecCtxAssignmentsDao#saveOrUpdate}
     * @param self instance
     */
    public void setSelf(SecCtxAssignmentsDao self) {
        this.self = self;
    }
    
    /**
     * Store assignment into DB or update (replace) it with new assignments on the same principal
     * @param secCtx assignment to store
     */
    public void saveOrUpdate(SecCtxAssignments secCtx) {
        Session session = getSession();

        Query query = session.createQuery("from SecCtxAssignments as sca where sca.name = ?");
        // UPGRADE takes a row lock on the existing row for this name, so concurrent updates of one
        // name run one after another.
        query.setLockMode("sca", LockMode.UPGRADE);
        query.setParameter(0, secCtx.name);

        List found = query.list();
        if (found.isEmpty()) {
            session.save(secCtx);
            session.flush();
            evict(secCtx, true);
        } else {
            // Only the first match is used. Rows are looked up by name.
            SecCtxAssignments sca = (SecCtxAssignments) found.get(0);
            // An equal digest means equal mappings, so nothing is written.
            if (!sca.digest.equals(secCtx.digest)) {
                sca.digest = secCtx.digest;
                // point remove data from old PrincipalMapping to get Hibernate remove all associated principal mappings
                List<PrincipalMapping> map = sca.getPrincipalMappings();
                // The same list instance is cleared and refilled. Hibernate then deletes the old
                // mappings as orphans of the collection it already tracks.
                map.clear();
                map.addAll(secCtx.getPrincipalMappings());
                session.update(sca);
                session.flush();
                evict(sca, true);
            }
        }
    }
    
    /**
     * Find latest version of assignments, that was stored persistently, for given principal
     * All found objects are evicted.
     * 
     * @param name assignements to get (can be {@link SecCtxAssignments#ANONYMOUS_NAME} if not principal
     * @return secCtxAssignment or null if not assignment was found
     */
    public SecCtxAssignments getForName(String name) {
        // Null maps to the anonymous name, as in the constructor. The name is not lowercased here,
        // so with case-insensitive login names callers must pass the lowercased form.
        if (name == null) {
            name = SecCtxAssignments.ANONYMOUS_NAME;
        }

        // mark all returned objects as evicted in second level cache
        List found = getHibernateTemplate().find("from SecCtxAssignments as sca where sca.name = ?", name);
        for (Object o : found) {
            evict(o, true);
        }
        
        if (found.isEmpty()) {
            return null;
        } else {
          return (SecCtxAssignments) found.get(0);
        }
    }
    
    /**
     * Remove all assignments
     */
    public void deleteAll() {
        // Loads every row and deletes each, cascading to its mappings.
        getHibernateTemplate().deleteAll(getHibernateTemplate().find("from SecCtxAssignments"));
    }
    
    
    /**
     * Sets the role definition manager, also for {@link SecCtxAssignments}.
     * @param roleDefinitionManager
     */
    public void setRoleDefinitionManager(RoleDefinitionManager roleDefinitionManager) {
      this.roleDefinitionManager = roleDefinitionManager;
      // The field is static, so the last DAO configured sets it for all SecCtxAssignments.
      SecCtxAssignments.setRoleDefinitionManager(roleDefinitionManager);
    }
}
