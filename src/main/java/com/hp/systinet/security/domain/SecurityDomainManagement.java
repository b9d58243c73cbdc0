package com.hp.systinet.security.domain;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.security.role.RoleManager;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class SecurityDomainManagement {
    @Autowired
    public RoleManager roleManager;

    @Autowired
    public RoleDefinitionManager roleDefinitionManager;

    @Autowired
    public AclManager aclManager;

    @Autowired
    public DefaultAceDao defaultAceDao;

    public void deleteSecurityDomainConfiguration(String domainId) {

        //Remove assignments of principals to roles in given security domain
        Set<Pair<String, Principal>> assignments = roleManager.getRoleAssignmentsByDomain(domainId);
        for (Pair<String, Principal> assignment : assignments) {
            String roleId = assignment.getFirst();
            Principal principal = assignment.getSecond();
            roleManager.removeFromRole(roleId, principal, domainId);
        }

        //Remove ACEs assigned to roles in domain
        aclManager.deleteAcesOfRolesInDomain(domainId);

        //Delete default ACEs of the given security domain
        aclManager.deleteDefaultAcesOfDomain(domainId, false);

        //Delete default ACEs of roles in given security domain
        aclManager.deleteDefaultAcesOfRolesInDomain(domainId, false);
    }
}
