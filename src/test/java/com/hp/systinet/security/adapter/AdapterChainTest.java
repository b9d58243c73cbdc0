/*
 * Tests the security adapters, and the rules that guard SecurityAdapterChains, by building chains
 * in code with small factory helpers and running adapt on SecurityContextImpl objects, then
 * checking name, groups and roles. Chains nest: an outer chain with no rule runs its inner chains
 * in order, and each inner rule sees the context as the earlier chains left it. Passing null or
 * the servlet environment WEB decides whether WebAdoptionEnvironmentRule matches and whether
 * LoginPropertyAdapter can query a directory. The directory test uses Spring beans from
 * ContextTestBase and inserts database rows and a system property, all undone in its finally
 * block.
 */
package com.hp.systinet.security.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.hp.systinet.license.validation.LmCheckerImpl;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.adapter.common.AdminRoleImpliesAnyRoleAdapter;
import com.hp.systinet.security.adapter.common.SecurityAdapterChain;
import com.hp.systinet.security.adapter.common.SetupDefaultsAdapter;
import com.hp.systinet.security.adapter.common.action.FailAction;
import com.hp.systinet.security.adapter.common.action.GroupsAction;
import com.hp.systinet.security.adapter.common.action.GroupsToRolesAction;
import com.hp.systinet.security.adapter.common.action.RolesAction;
import com.hp.systinet.security.adapter.common.action.RolesToGroupsAction;
import com.hp.systinet.security.adapter.common.action.UserAction;
import com.hp.systinet.security.adapter.common.rule.AndRule;
import com.hp.systinet.security.adapter.common.rule.AttributeRule;
import com.hp.systinet.security.adapter.common.rule.GroupsRule;
import com.hp.systinet.security.adapter.common.rule.NotRule;
import com.hp.systinet.security.adapter.common.rule.OrRule;
import com.hp.systinet.security.adapter.common.rule.RolesRule;
import com.hp.systinet.security.adapter.common.rule.SecCtxRule;
import com.hp.systinet.security.adapter.common.rule.UserRule;
import com.hp.systinet.security.adapter.common.rule.WebAdoptionEnvironmentRule;
import com.hp.systinet.security.adapter.uddi.LoginPropertyAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.role.SystemRoles;
import com.hp.systinet.um.config.ConfigManager;

/** The rules, actions and adapters of adapter/ inside SecurityAdapterChains. */
public class AdapterChainTest extends ContextTestBase {

    /**
     * Shared by all tests and built once from mock servlet objects; passing it instead of null is
     * what makes a call count as a servlet request.
     */
    private static final ServletAdoptionEnvironment WEB =
        new ServletAdoptionEnvironment(new MockHttpServletRequest(), new MockHttpServletResponse());

    @Test
    public void rulesPickTheChainsThatRun() throws Exception {
        // Four guarded chains: name an anonymous user, swap groups for any named user outside
        // web-blocked, add web-mail for web-admin or a matching e-mail attribute, and fail on a
        // servlet request.
        SecurityAdapterChain all = chain(null,
            chain(user((String) null), userAction("web-guest", true)),
            chain(and(user("*"), not(groups("web-blocked"))), groupsAction(Arrays.asList("web-ok"), Arrays.asList("system#everyone"))),
            chain(or(roles("web-admin"), attribute("user.email", "web@example.com")), rolesAction(Arrays.asList("web-mail"), false)),
            chain(new WebAdoptionEnvironmentRule(), new FailAction()));

        // anonymous: named by the first chain, so the second one (rule read on its input) runs too
        SecurityContextImpl guest = new SecurityContextImpl();
        guest.addGroup("system#everyone");
        // With a null environment the last chain is skipped and the third rule finds neither the
        // role nor the attribute.
        all.adapt(guest, null);
        assertEquals("web-guest", guest.getName());
        // The list is exactly [web-ok] because the second chain also removed system#everyone.
        assertEquals(Arrays.asList("web-ok"), new ArrayList<String>(guest.getGroups()));

        // named, blocked group, matching attribute (compared as text)
        SecurityContextImpl named = new SecurityContextImpl();
        named.setName("web-x");
        named.addGroup("web-blocked");
        // The builder yields a distinct String instance equal to the rule value, so a match cannot
        // come from identity.
        named.getUserAttributes().put("user.email", new StringBuilder("web@example.com").toString());
        all.adapt(named, null);
        // Membership in web-blocked makes the NOT fail, so groups stay unchanged, while the OR
        // matches on the attribute alone.
        assertEquals(Arrays.asList("web-blocked"), new ArrayList<String>(named.getGroups()));
        assertEquals(Arrays.asList("web-mail"), new ArrayList<String>(named.getRoles()));

        // only a servlet request runs the last chain
        try {
            // The same context is run again with WEB; the earlier chains behave as before and the
            // last rule now matches, so FailAction throws.
            all.adapt(named, WEB);
            fail();
        } catch (SecurityAdapterException e) {
            // Without setMessage, FailAction reports the localized text stored under
            // FailAction.fail.
            assertEquals(new com.hp.systinet.security.l10n.L10nSecurity("FailAction.fail").getString(), e.getMessage());
        }
    }

    @Test
    public void actionsChangeNameGroupsAndRoles() throws Exception {
        SetupDefaultsAdapter defaults = new SetupDefaultsAdapter();
        defaults.setUserName("web-default");
        defaults.setGroups(Arrays.asList("web-g"));
        defaults.setRoles(Arrays.asList("web-r"));
        GroupsToRolesAction groupsToRoles = new GroupsToRolesAction();
        RolesToGroupsAction rolesToGroups = new RolesToGroupsAction();
        rolesToGroups.setRoles(Arrays.asList("web-r"));
        // Trace on an empty context: defaults give web-default, [web-g] and [web-r]; removeAll
        // clears the roles; groupsToRoles makes the roles [web-g]; userAction replaces the name
        // even though one is set; rolesToGroups is set for web-r, which is already gone, and the
        // groups stay [web-g].
        SecurityContextImpl ctx = chain(null, defaults, rolesAction(Collections.<String>emptyList(), true),
            groupsToRoles, userAction("web-other", false), rolesToGroups).adapt(new SecurityContextImpl(), null);
        assertEquals("web-other", ctx.getName());
        assertEquals(Arrays.asList("web-g"), new ArrayList<String>(ctx.getGroups()));
        assertEquals(Arrays.asList("web-g"), new ArrayList<String>(ctx.getRoles()));
        // a named user keeps the name and gets no defaults
        assertEquals(Arrays.asList("web-g"), new ArrayList<String>(defaults.adapt(ctx, null).getRoles()));

        FailAction deny = new FailAction();
        // {0} is filled with the context's name only because setPassUserNameToMessage is true.
        deny.setMessage("User {0} is denied");
        deny.setPassUserNameToMessage(true);
        try {
            chain(null, deny).adapt(ctx, null);
            fail();
        } catch (SecurityAdapterException e) {
            // The check uses contains, so it holds even if the formatted message has text around
            // it.
            assertTrue(e.getMessage(), e.getMessage().contains("User web-other is denied"));
        }
    }

    @Test
    public void directoryProfileAndAdministratorListAdapters() throws Exception {
        // Rows are written through the context's dataSource bean and removed again in finally.
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
        // The stored e-mail has mixed case while the context name is lowercase, so the lookup
        // further on shows mail matching ignores case.
        jdbc.update("insert into accounts(loginName, email, external) values (?, ?, ?)", "web-erin", "Web-Erin@Example.com", true);
        // Registers web-erin in the licence checker's administrator list, which the
        // administratorRoleAdapter bean reads further on.
        LmCheckerImpl.addAdminPrincipal(false, new NamedParameterJdbcTemplate(jdbc), LmCheckerImpl.ADMIN_USERS_KEY, "web-erin");
        try {
            LoginPropertyAdapter byMail = new LoginPropertyAdapter();
            SecurityContextImpl ctx = new SecurityContextImpl();
            ctx.setName("web-erin@example.com");
            // no login property: the name stays
            assertEquals("web-erin@example.com", byMail.adapt(ctx, WEB).getName());
            byMail.setLoginProperty("mail");
            try {
                // A login property with no directory scenario set must fail with a non-empty
                // message.
                byMail.adapt(ctx, WEB);
                fail("no directory scenario");
            } catch (SecurityAdapterException e) {
                assertTrue(e.getMessage(), e.getMessage().length() > 0);
            }
            System.setProperty(ConfigManager.DIRECTORY_SCENARIO_PROPERTY, "single.ldap.single.searchbase");
            // A fresh adapter is built once the scenario property is set, and its mail lookup maps
            // the address back to the login web-erin.
            byMail = new LoginPropertyAdapter();
            byMail.setLoginProperty("mail");
            assertEquals("web-erin", byMail.adapt(ctx, WEB).getName());

            // the administrator list of the licence checker gives Administrator
            SecurityContextImpl erin = new SecurityContextImpl("web-erin");
            // All roles are cleared so that Administrator can only come from the adapter bean.
            erin.getAllRoles().clear();
            ((SecurityAdapter) context.getBean("security.administratorRoleAdapter")).adapt(erin, null);
            assertEquals(Arrays.asList("Administrator"), new ArrayList<String>(erin.getRoles()));

            // without account creation an unknown user has no profile and is refused
            SecurityContextImpl ghost = new SecurityContextImpl();
            ghost.setName("web-ghost");
            try {
                chain(null, (SecurityAdapter) context.getBean("security.userAttributesAdapter"),
                    (SecurityAdapter) context.getBean("security.userProfileValidator")).adapt(ghost, WEB);
                fail();
            } catch (SecurityAdapterException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("web-ghost"));
            }
        } finally {
            // Clearing the property and deleting the rows, admin principal first, keeps later
            // tests free of this directory setup and account.
            System.clearProperty(ConfigManager.DIRECTORY_SCENARIO_PROPERTY);
            jdbc.update("delete from lm_admin_principals where name = ?", "web-erin");
            jdbc.update("delete from accounts where loginName = ?", "web-erin");
        }
    }

    @Test
    public void administratorRoleImpliesAnyRole() throws Exception {
        AdminRoleImpliesAnyRoleAdapter adapter = new AdminRoleImpliesAnyRoleAdapter();
        // a named context given no domain: its roles, DomainUser and the system roles in defaultDomain
        SecurityContextImpl admin = new SecurityContextImpl("web-adm", null, null, new String[] {"web-given"});
        // Before the adapter runs, only the role given in the constructor holds.
        assertTrue(admin.isInRole("web-given"));
        assertFalse(admin.isInRole("web-other"));
        // also a context read back from its serialized form, which has no context properties
        assertTrue(adapter.adapt((SecurityContextImpl) SerializationUtils.clone(admin), null).isInRole("web-other"));
        SecurityContextImpl plain = new SecurityContextImpl("web-plain");
        // With Administrator removed, the adapter has nothing to widen, so the unrelated role
        // stays false.
        plain.removeRole(SystemRoles.Administrator);
        assertFalse(adapter.adapt(plain, null).isInRole("web-other"));
    }

    /**
     * A null rule leaves the chain's rule unset, as the outer chains here rely on to run every
     * inner chain; the adapters run in the order given.
     */
    private static SecurityAdapterChain chain(SecCtxRule rule, SecurityAdapter... adapters) {
        SecurityAdapterChain chain = new SecurityAdapterChain();
        if (rule != null) {
            chain.setRule(rule);
        }
        chain.setChain(Arrays.asList(adapters));
        return chain;
    }

    /**
     * user((String) null) passes an array holding one null entry rather than a null array, and in
     * the tests that entry matches a context that has no name.
     */
    private static UserRule user(String... oneOf) {
        UserRule rule = new UserRule();
        rule.setOneOf(Arrays.asList(oneOf));
        return rule;
    }

    private static GroupsRule groups(String... oneOf) {
        GroupsRule rule = new GroupsRule();
        rule.setOneOf(Arrays.asList(oneOf));
        return rule;
    }

    private static RolesRule roles(String... oneOf) {
        RolesRule rule = new RolesRule();
        rule.setOneOf(Arrays.asList(oneOf));
        return rule;
    }

    private static AttributeRule attribute(String key, String value) {
        AttributeRule rule = new AttributeRule();
        rule.setKey(key);
        rule.setValue(value);
        return rule;
    }

    private static AndRule and(SecCtxRule... rules) {
        AndRule rule = new AndRule();
        rule.setRules(Arrays.asList(rules));
        return rule;
    }

    private static OrRule or(SecCtxRule... rules) {
        OrRule rule = new OrRule();
        rule.setRules(Arrays.asList(rules));
        return rule;
    }

    private static NotRule not(SecCtxRule inner) {
        NotRule rule = new NotRule();
        rule.setRule(inner);
        return rule;
    }

    /**
     * With onlyForNoUser true the name is set only when the context has none; with false it
     * replaces any existing name, as web-other replaces web-default.
     */
    private static UserAction userAction(String user, boolean onlyForNoUser) {
        UserAction action = new UserAction();
        action.setUser(user);
        action.setOnlyForNoUser(onlyForNoUser);
        return action;
    }

    private static GroupsAction groupsAction(List<String> add, List<String> remove) {
        GroupsAction action = new GroupsAction();
        action.setAdd(add);
        action.setRemove(remove);
        return action;
    }

    /**
     * With removeAll true and an empty add list, the action just clears the roles, which is how
     * the actions test empties them.
     */
    private static RolesAction rolesAction(List<String> add, boolean removeAll) {
        RolesAction action = new RolesAction();
        action.setAdd(add);
        action.setRemoveAll(removeAll);
        return action;
    }
}
