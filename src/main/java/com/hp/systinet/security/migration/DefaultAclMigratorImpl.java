package com.hp.systinet.security.migration;

import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceConditionChecker;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applies default ACL entries to one domain: the entries become the default ACEs of that domain
 * and replace the ones it had. ACEs of resources that were created from the replaced entries are
 * kept; they only lose their link to them.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class DefaultAclMigratorImpl implements DefaultAclMigrator {

    private static final Log log = LogFactory.getLog(DefaultAclMigratorImpl.class);

    @Autowired
    private AclManager aclManager;

    @Autowired
    private DefaultAceDao defaultAceDao;

    /**
     * All or nothing: the entries are written in one transaction. An entry whose conditions are
     * invalid is skipped with a warning, as the plain import skips entries it cannot save.
     */
    public void migrateDefaultAcl(List<DefaultAce> defaultAcl, String newDomainId) {
        Validate.notNull(defaultAcl);
        Validate.notEmpty(newDomainId, "The domain to migrate the default ACL to is not given");

        aclManager.acquireExclusiveLockOnDefaultAce();
        aclManager.deleteDefaultAcesOfDomain(newDomainId, false);

        for (DefaultAce defaultAce : defaultAcl) {
            try {
                DefaultAceConditionChecker.checkConditions(defaultAce.getConditions());
            } catch (LocalizedRuntimeException e) {
                log.warn(new L10nSecurity("EIBean.unableToImportDefaultAce", defaultAce.toString()), e);
                continue;
            }
            defaultAce.setDefaultAceDomainId(newDomainId);
            // An id that is still taken belongs to a default ACE of another domain; such an entry
            // gets a new id when saved.
            if (defaultAce.getId() != null && defaultAceDao.get(defaultAce.getId()) != null) {
                defaultAce.setId(null);
            }
            aclManager.addDefaultAce(defaultAce);
        }
    }
}
