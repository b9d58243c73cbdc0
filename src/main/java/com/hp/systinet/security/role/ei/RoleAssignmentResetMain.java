/*
 * Replaces every role assignment with the default set from the classpath resource
 * defaultRoleAssignment.xml. It deletes all existing assignments and then runs
 * RoleAssignmentEIMain's import on that resource stream. The DAO comes from the Spring-wired bean
 * that setApplicationContext stores in the static instanceRef.
 */
package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.role.dao.RoleAssignmentDao;
import com.systinet.uddi.account.ei.ImportMain;

import java.io.InputStream;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Main class for reseting assignments to the default ones.
 */
public class RoleAssignmentResetMain implements ApplicationContextAware{

    private RoleAssignmentDao roleAssignmentDao;

    /**
     * Reference of this class.
     */
    private static RoleAssignmentResetMain instanceRef;

    /**
     * Sets @see RoleAssignmentDao instance.
     * @param roleAssignmentDao
     */
    public void setRoleAssignmentDao(RoleAssignmentDao roleAssignmentDao) {
        this.roleAssignmentDao = roleAssignmentDao;
    }
    /* (non-Javadoc)
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        instanceRef = this;
    }

    public static void main(String[] args) {
        ImportMain.initSpring();
        try {
            // Created with new, outside Spring, so its DAO is handed over by hand from the wired
            // bean.
            RoleAssignmentEIMain roleAssignmentEIMain = new RoleAssignmentEIMain();
            // The relative name is resolved in this class's package on the classpath.
            InputStream inputStream = RoleAssignmentResetMain.class.getResourceAsStream("defaultRoleAssignment.xml");
            roleAssignmentEIMain.setInputStream(inputStream);
            roleAssignmentEIMain.setAction(RoleAssignmentEIMain.ACTION_IMPORT);
            roleAssignmentEIMain.setRoleAssignmentDao(instanceRef.roleAssignmentDao);
            //delete all from table
            instanceRef.roleAssignmentDao.deleteAllRoleAssignments();
            // The delete before this call also clears the DAO cache, so the existence checks in
            // save query the now empty table, and the default entries are all saved.
            roleAssignmentEIMain.go();
        } finally {
            ImportMain.destroySpring();
        }
    }
}
