package com.hp.systinet.security;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.hp.systinet.security.adapter.test.UmDependentTestBase;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.role.dao.RoleAssignmentDao;
import com.hp.systinet.security.role.ei.RoleAssignmentEIMain;
import com.hp.systinet.security.role.ei.RoleAssignmentResetMain;
import com.hp.systinet.security.role.ei.RoleEIMain;
import com.hp.systinet.security.role.ei.RoleResetMain;

/**
 * The whole context from the files that UmDependentTestBase lists, on an in-memory database
 * shared by all test classes. The bundled roles and role assignments are loaded once.
 */
@RunWith(SpringJUnit4ClassRunner.class)
public abstract class ContextTestBase extends UmDependentTestBase {

    private static boolean defaultsLoaded;

    @Autowired
    protected ApplicationContext context;

    @Before
    public void loadDefaultRoles() {
        if (!defaultsLoaded) {
            resetRolesAndAssignments();
            defaultsLoaded = true;
        }
    }

    /** What RoleResetMain and RoleAssignmentResetMain do, through the same beans. */
    protected void resetRolesAndAssignments() {
        RoleEIMain roles = context.getBean(RoleEIMain.class);
        roles.setInputStream(RoleResetMain.class.getResourceAsStream("defaultRole.xml"));
        roles.setAction(RoleEIMain.ACTION_IMPORT);
        roles.go();
        RoleAssignmentEIMain assignments = context.getBean(RoleAssignmentEIMain.class);
        context.getBean(RoleAssignmentDao.class).deleteAllRoleAssignments();
        assignments.setInputStream(RoleAssignmentResetMain.class.getResourceAsStream("defaultRoleAssignment.xml"));
        assignments.setAction(RoleAssignmentEIMain.ACTION_IMPORT);
        assignments.go();
    }

    @After
    public void clearSecurityContexts() {
        while (SecurityManagerImpl.instance().popSecurityContext() != null) {
            // pops what a test left
        }
    }

    protected <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    /** A named user's context with groups and roles of every domain, as the login adapters make it. */
    protected static SecurityContextImpl userContext(String name) {
        SecurityContextImpl ctx = new SecurityContextImpl(name);
        ctx.initGroupAndRoles();
        return ctx;
    }

    protected static <T> T as(SecurityContext ctx, Callable<T> call) throws Exception {
        return SecurityContext.doAs(ctx, call);
    }

    protected static <T> T asAdmin(Callable<T> call) throws Exception {
        return as(new AdminSecurityContext(), call);
    }
}
