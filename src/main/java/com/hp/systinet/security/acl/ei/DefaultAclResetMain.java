/*
 * Restores the default ACL from the defaultAcl.xml resource found beside this class. Spring builds
 * this bean and supplies the DAO and the optional migrator, and main reaches them through the
 * static reference. It then configures a DefaultAclEIMain by hand and runs a plain import, which
 * deletes all stored ACEs before saving the bundled ones.
 */
package com.hp.systinet.security.acl.ei;

import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.migration.DefaultAclMigrator;
import com.systinet.uddi.account.ei.ImportMain;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultAclResetMain implements ApplicationContextAware {
    private DefaultAceDao defaultAceDao;

    private static DefaultAclResetMain instanceRef;
    /**
     * Optional, so the field stays null when no migrator bean exists.
     */
    @Autowired(required = false)
    private DefaultAclMigrator defaultAclMigrator;

    public void setDefaultAceDao(DefaultAceDao defaultAceDao) {
        this.defaultAceDao = defaultAceDao;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        instanceRef = this;
    }

    public static void main(String args[]) {

        // reimports the bundled defaultAcl.xml resource
        ImportMain.initSpring();
        try {
            // Created with new rather than by Spring, so its dependencies must be copied from
            // instanceRef. Because migrate is left false, the migrator is passed along but not
            // used.
            DefaultAclEIMain defaultAclMain = new DefaultAclEIMain();
            defaultAclMain.setInputStream(DefaultAclResetMain.class.getResourceAsStream("defaultAcl.xml"));
            defaultAclMain.setAction(DefaultAclEIMain.ACTION_IMPORT);
            defaultAclMain.setDefaultAceDao(instanceRef.defaultAceDao);
            defaultAclMain.setDefaultAclMigrator(instanceRef.defaultAclMigrator);
            defaultAclMain.go();
        } finally {
            ImportMain.destroySpring();
        }
    }
}
