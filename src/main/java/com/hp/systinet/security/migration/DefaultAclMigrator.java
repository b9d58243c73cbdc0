/*
 * Contract for moving a list of default ACL entries into the domain identified by `newDomainId`.
 */
package com.hp.systinet.security.migration;

import com.hp.systinet.security.acl.DefaultAce;

import java.util.List;

public interface DefaultAclMigrator {
    
    void migrateDefaultAcl(List<DefaultAce> defaultAcl, String newDomainId);
}
