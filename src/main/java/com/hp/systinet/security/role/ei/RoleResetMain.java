/*
 * Restores the default roles by running a role import from the defaultRole.xml resource in this
 * package, which deletes all stored roles and saves the defaults. Starting Spring injects the role
 * DAO into this bean and records the bean in instanceRef. main then hands that DAO to a new
 * RoleEIMain set up for import.
 */
package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.role.dao.RoleDao;
import com.systinet.uddi.account.ei.ImportMain;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Main class for resetting of default roles.
 * 
 */
public class RoleResetMain implements ApplicationContextAware {

    private RoleDao roleDao;

    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }

    /**
     * inherited doc
     * 
     * @see ApplicationContextAware.setApplicationContext
     * @see #instanceRef
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        RoleResetMain.instanceRef = this;
    }

    private static RoleResetMain instanceRef;

    /**
     * Performs default roles reset.
     */
    public static void main(String[] args) {
        ImportMain.initSpring();
        try {
            RoleEIMain roleEIMain = new RoleEIMain();
            roleEIMain.setInputStream(RoleResetMain.class.getResourceAsStream("defaultRole.xml"));
            roleEIMain.setAction(RoleEIMain.ACTION_IMPORT);
            // instanceRef is set only once Spring has created this bean during initSpring.
            roleEIMain.setRoleDao(RoleResetMain.instanceRef.roleDao);
            roleEIMain.go();
        } finally {
            ImportMain.destroySpring();
        }
    }

}
