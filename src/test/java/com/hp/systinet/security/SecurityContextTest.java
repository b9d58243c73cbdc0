/*
 * Tests the stack of security contexts in SecurityManagerImpl against the database the test
 * classes share. Pushing a context stores a snapshot of its principals, which snapshot reads back
 * from shared_secctx and shared_secctx_principals. Popping returns to the context below, with
 * anonymous as the current context once the stack is empty. reloadSecurityContext rebuilds the top
 * context from the current accounts, groups and roles. The public static helpers create accounts
 * and groups and grant roles inside asAdmin through BeanFactoryHelper lookups, so the changes are
 * made as the internal admin. The users and groups use ctx- names and stay in the shared database.
 */
package com.hp.systinet.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.hp.systinet.localization.LocalizedRuntimeException;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.group.struct.Group;
import org.systinet.uddi.group.struct.GroupArrayList;

import com.hp.systinet.license.validation.LmCheckerImpl;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.AnonymousSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.security.usergroup.GroupApi;
import com.hp.systinet.spring.BeanFactoryHelper;

/** The security context stack, its stored snapshot, reload through security.impersonate, doAs. */
public class SecurityContextTest extends ContextTestBase {

    /**
     * The singleton whose stack ContextTestBase drains after each test, so a context one test
     * leaves pushed does not reach the next test.
     */
    private final SecurityManager manager = SecurityManagerImpl.instance();

    private JdbcTemplate jdbc() {
        return new JdbcTemplate(context.getBean("dataSource", javax.sql.DataSource.class));
    }

    /** The stored mappings of a name: category:name@domain, in stored order. */
    private List<String> snapshot(String name) {
        // coalesce gives principals without a domain a bare trailing @, as in USER:ctx-ann@, while
        // a role ends in its domain, as in ROLE:DomainUser@defaultDomain. order by m.id keeps the
        // order in which the mappings were stored.
        return jdbc().queryForList("select m.category || ':' || m.name || '@' || coalesce(m.domainId, '') "
            + "from shared_secctx s join shared_secctx_principals m on m.ownerId = s.id where s.name = ? order by m.id",
            String.class, name);
    }

    /** A group holding the given members. */
    public static GroupArrayList group(String name, String... members) throws Exception {
        // Wraps one group in a GroupArrayList, each member as a UserInfo; userInGroup reuses the
        // member list of its first entry when the group already exists.
        Group group = new Group();
        group.setName(name);
        group.setUserInfoArrayList(new UserInfoArrayList());
        for (String member : members) {
            group.getUserInfoArrayList().add(new UserInfo(member));
        }
        GroupArrayList groups = new GroupArrayList();
        groups.add(group);
        return groups;
    }

    /** An account, added to a group (made if missing), as the admin. */
    public static void userInGroup(String user, String email, String group) throws Exception {
        asAdmin(() -> {
            UserAccount account = new UserAccount();
            account.setLoginName(user);
            account.setEmail(email);
            ((AccountApi) BeanFactoryHelper.getBean(AccountApi.class)).saveUserAccount(account);
            GroupApi groupApi = (GroupApi) BeanFactoryHelper.getBean(GroupApi.class);
            // An existing group gets the user added, a missing one is saved with the user as its
            // only member, and a null group only saves the account.
            if (group != null && groupApi.checkGroupExistence(group)) {
                groupApi.add_user(group, group(group, user).get(0).getUserInfoArrayList());
            } else if (group != null) {
                groupApi.save_group(group(group, user));
            }
            return null;
        });
    }

    /** Assigns (or with assign false removes) a role as the admin. */
    public static void grant(boolean assign, String roleId, Principal principal, String domainId) throws Exception {
        asAdmin(() -> {
            RoleManager roleManager = (RoleManager) BeanFactoryHelper.getBean(RoleManager.class);
            if (assign) {
                roleManager.assignToRole(roleId, principal, domainId);
            } else {
                roleManager.removeFromRole(roleId, principal, domainId);
            }
            return null;
        });
    }

    /** @return what the call throws; fails if it returns */
    public static Exception thrown(Callable<?> call) {
        // Only Exception is caught. The AssertionError for a normal return is thrown outside the
        // try, so it is never mistaken for the expected exception.
        try {
            call.call();
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("no exception");
    }

    @Test
    public void pushStoresTheSnapshotAndPopRestores() throws Exception {
        userInGroup("ctx-ann", "ann@example.com", "ctx-devs");
        grant(true, "DomainUser", Principal.getGroupPrincipal("ctx-devs"), "defaultDomain");
        SecurityContextImpl ann = userContext("ctx-ann");
        // A null result means the stack was empty before this push, which relies on the previous
        // test's stack having been drained.
        assertNull(manager.pushSecurityContext(ann));
        assertSame(ann, SecurityContext.current());
        List<String> stored = snapshot("ctx-ann");
        // The stored snapshot holds the user, the group, the built-in everyone group and the role
        // granted to the group in defaultDomain.
        assertTrue(stored.toString(), stored.contains("USER:ctx-ann@") && stored.contains("GROUP:ctx-devs@")
            && stored.contains("GROUP:system#everyone@") && stored.contains("ROLE:DomainUser@defaultDomain"));
        assertSame(ann, manager.popSecurityContext());
        // With the stack empty the current context is anonymous, and a further pop returns null
        // instead of throwing.
        assertTrue(SecurityContext.current() instanceof AnonymousSecurityContext);
        assertNull(manager.popSecurityContext());
    }

    @Test
    public void anonymousAndAdminPushes() throws Exception {
        // a null push is the anonymous context, stored under its own name; the internal admin is never stored
        manager.pushSecurityContext(null);
        assertTrue(SecurityContext.current() instanceof AnonymousSecurityContext);
        assertTrue(snapshot("systinet:anonymous").contains("GROUP:system#everyone@"));
        // Pushing returns the previous top, here the anonymous context pushed above.
        assertSame(SecurityContext.current(), manager.pushSecurityContext(new AdminSecurityContext()));
        assertTrue(snapshot("systinet:admin").isEmpty());
        // Reloading with the admin on top keeps an admin context; after the pop, reloading keeps
        // the anonymous one.
        manager.reloadSecurityContext();
        assertTrue(SecurityContext.current() instanceof AdminSecurityContext);
        manager.popSecurityContext();
        manager.reloadSecurityContext();
        assertTrue(SecurityContext.current() instanceof AnonymousSecurityContext);
    }

    @Test
    public void reloadRebuildsTheContextThroughTheImpersonationChain() throws Exception {
        // bob has no group yet, holds DomainUser directly in defaultDomain and works in
        // defaultDomain.
        userInGroup("ctx-bob", "bob@example.com", null);
        grant(true, "DomainUser", Principal.getUserPrincipal("ctx-bob"), "defaultDomain");
        SecurityContextImpl before = userContext("ctx-bob");
        before.setWorkingDomainId("defaultDomain");
        manager.pushSecurityContext(before);

        // bob joins a group that has a role in defaultDomain, and is listed as an administrator
        userInGroup("ctx-bob", "bob@example.com", "ctx-ops");
        grant(true, "ServerAdministrator", Principal.getGroupPrincipal("ctx-ops"), "defaultDomain");
        NamedParameterJdbcTemplate named = new NamedParameterJdbcTemplate(jdbc());
        // The current admin users list is read first so that the finally block can write it back.
        List<String> admins = LmCheckerImpl.getAdminPrincipals(named, LmCheckerImpl.ADMIN_USERS_KEY);
        LmCheckerImpl.addAdminPrincipal(false, named, LmCheckerImpl.ADMIN_USERS_KEY, "ctx-bob");
        try {
            // Reload happens only after the group, role and admin-list changes, so it must pick up
            // state the pushed context never saw.
            manager.reloadSecurityContext();
            SecurityContext after = SecurityContext.current();
            // Reloading makes a new context and marks the replaced one invalid. The new context
            // keeps the name and working domain and gains ctx-ops, ServerAdministrator,
            // Administrator and the account's email.
            assertFalse(before.isValid());
            assertTrue(after != before && after.getName().equals("ctx-bob"));
            assertEquals("defaultDomain", after.getWorkingDomainId());
            assertTrue(after.getGroups().contains("ctx-ops"));
            assertTrue(after.isInRole("ServerAdministrator") && after.isInRole("Administrator"));
            assertEquals("bob@example.com", after.getUserAttribute(SecurityContext.PROPERTY_USER_EMAIL));
            assertTrue(snapshot("ctx-bob").contains("ROLE:ServerAdministrator@defaultDomain"));

            // without DomainUser in the stored default domain the rebuild is refused and the old top stays
            grant(false, "DomainUser", Principal.getUserPrincipal("ctx-bob"), "defaultDomain");
            assertTrue(thrown(() -> {
                manager.reloadSecurityContext();
                return null;
            }) instanceof RoleException);
            assertSame(after, SecurityContext.current());
            manager.popSecurityContext();
            assertTrue(SecurityContext.current() instanceof AnonymousSecurityContext);
        } finally {
            // Restores the admin list saved above and takes the group's role away so later test
            // classes see the old state. bob's DomainUser was already removed in the try block.
            LmCheckerImpl.addAdminPrincipal(true, named, LmCheckerImpl.ADMIN_USERS_KEY, admins.toArray(new String[0]));
            grant(false, "ServerAdministrator", Principal.getGroupPrincipal("ctx-ops"), "defaultDomain");
        }
    }

    @Test
    public void doAsRunsAsTheGivenContextAndRestores() throws Exception {
        SecurityContext outer = userContext("ctx-outer");
        manager.pushSecurityContext(outer);
        // doAs makes the given context current for the call and returns the call's result.
        String inner = SecurityContext.doAs(userContext("ctx-inner"), () -> SecurityContext.current().getName());
        assertEquals("ctx-inner", inner);
        assertSame(outer, SecurityContext.current());
        // An exception thrown inside doAs reaches the caller as it is, and the outer context is
        // current again afterwards.
        assertTrue(thrown(() -> SecurityContext.doAs(new AdminSecurityContext(), () -> {
            throw new IllegalStateException("fails inside");
        })) instanceof IllegalStateException);
        assertSame(outer, SecurityContext.current());
        // With both arguments null the failure is a LocalizedRuntimeException about the null
        // action.
        Exception nullContext = thrown(() -> SecurityContext.doAs(null, null));
        assertTrue(nullContext instanceof LocalizedRuntimeException);
        assertEquals("A null action cannot be run.", nullContext.getMessage());
    }

    @Test
    public void initGroupAndRolesReadsTheStoreForEveryDomain() throws Exception {
        // the bundled admin holds Administrator in topLevelDomain, which defaultDomain inherits
        SecurityContextImpl admin = userContext("admin");
        // Administrator held in topLevelDomain also shows in defaultDomain because defaultDomain
        // is listed among topLevelDomain's child domains.
        assertTrue(admin.isInRole("Administrator", "topLevelDomain") && admin.isInRole("Administrator", "defaultDomain"));
        assertTrue(admin.getChildDomainIds("topLevelDomain").contains("defaultDomain"));
        // an unknown user has only the built-in groups and no roles; the constructor's temporary roles are gone
        SecurityContextImpl nobody = userContext("ctx-nobody");
        // Two built-in groups and no roles in either domain for a user with no account, groups or
        // assignments.
        assertEquals(2, nobody.getGroups().size());
        assertTrue(nobody.getRoles("defaultDomain").isEmpty() && nobody.getRoles("topLevelDomain").isEmpty());
        // anonymous: everyone only
        SecurityContextImpl anonymous = new SecurityContextImpl();
        anonymous.initGroupAndRoles();
        // The anonymous context gets only system#everyone, one group fewer than the unknown named
        // user.
        assertEquals("[system#everyone]", anonymous.getGroups().toString());
    }
}
