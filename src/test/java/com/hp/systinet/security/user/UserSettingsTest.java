/*
 * Exercises per-user settings through UserConfigApi and the uddi attribute and group adapters,
 * against the database of the test context. Each test sets up users and grants with the
 * SecurityContextTest helpers and calls the APIs. It then reads rows straight from tables
 * config_property and passwdProperty to check what was persisted, because the primary owner is
 * expected in both the user's configuration scope and the account property. adminPrincipals
 * rewrites the shared administrator lists and puts the saved lists back in a finally block, so
 * later tests see them unchanged.
 */
package com.hp.systinet.security.user;

import static com.hp.systinet.security.SecurityContextTest.group;
import static com.hp.systinet.security.SecurityContextTest.grant;
import static com.hp.systinet.security.SecurityContextTest.thrown;
import static com.hp.systinet.security.SecurityContextTest.userInGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.systinet.uddi.client.base.StringArrayList;

import com.hp.systinet.license.validation.LmCheckerImpl;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.uddi.UserAttributesAdapter;
import com.hp.systinet.security.adapter.uddi.UserGroupsAdapter;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.usergroup.GroupApi;

/** Per-user default domain and primary owner, the primary-owner and admin-principal calls of the uddi adapters. */
public class UserSettingsTest extends ContextTestBase {

    /**
     * Keys of the shared administrator group and user lists, read and written through
     * LmCheckerImpl in adminPrincipals.
     */
    private static final String GROUPS = "shared.administrator.groups";
    private static final String USERS = "shared.administrator.users";

    @Autowired
    private UserConfigApi config;

    @Autowired
    @Qualifier("security.userAttributesAdapter")
    private UserAttributesAdapter attributes;

    @Autowired
    @Qualifier("security.userGroupsAdapter")
    private UserGroupsAdapter groupsAdapter;

    /**
     * A new JdbcTemplate is built on each call over the context's dataSource bean, so the checks
     * read the same database the APIs write to.
     */
    private JdbcTemplate jdbc() {
        return new JdbcTemplate(context.getBean("dataSource", DataSource.class));
    }

    /**
     * Returns the values of one property in the user's scope within topLevelDomain, an empty list
     * when nothing is stored; the tests compare its toString, so one stored value reads as
     * "[value]".
     */
    private List<String> stored(String user, String name) {
        return jdbc().queryForList("select propertyValue from config_property where scopeDomain = ? "
            + "and scopeUser = ? and name = ?", String.class, "topLevelDomain", user, name);
    }

    /**
     * Reads the account-side copy of the primary owner from passwdProperty; an empty list means
     * the account carries no owner.
     */
    private List<String> accountProperty(String user) {
        return jdbc().queryForList("select value from passwdProperty where loginName = ? and name = 'user.primary.owner'",
            String.class, user);
    }

    @Test
    public void defaultDomainAndPrimaryOwner() throws Exception {
        userInGroup("us-gil", "gil@example.com", "us-qa");
        // The DomainUser role goes to the group, not the user, so us-gil gets a default domain
        // only through group membership.
        grant(true, "DomainUser", Principal.getGroupPrincipal("us-qa"), "defaultDomain");
        assertEquals("defaultDomain", config.getDefaultDomain("us-gil"));
        // Reading the default domain also stores it: the first get leaves a config_property row
        // holding the value it found.
        assertEquals("[defaultDomain]", stored("us-gil", UserConfigApi.USER_DEFAULT_DOMAIN_CONF_KEY).toString());
        config.setDefaultDomain("us-gil", "topLevelDomain");
        // The overload taking a security context sees the value just set, so both getters share
        // the stored setting.
        assertEquals("topLevelDomain", config.getDefaultDomain(userContext("us-gil")));

        attributes.assignPrimaryOwner("us-gil", Principal.getGroupPrincipal("us-qa"));
        // A group owner is returned in its prefixed form, here "_sstntgrp:us-qa", not as a
        // Principal.
        assertEquals("_sstntgrp:us-qa", attributes.fetchPrimaryOwner("us-gil"));
        assertEquals("[_sstntgrp:us-qa]", accountProperty("us-gil").toString());
        assertEquals("_sstntgrp:us-qa", userContext("us-gil").getPrimaryOwnerAsString("defaultDomain"));
        attributes.removePrimaryOwner("us-gil");
        assertNull(attributes.fetchPrimaryOwner("us-gil"));
        // Removal must clear both the account property and the configuration entry.
        assertTrue(accountProperty("us-gil").isEmpty() && stored("us-gil", UserConfigApi.USER_PRIMARY_OWNER_CONF_KEY).isEmpty());
    }

    @Test
    public void primaryOwnerChecks() throws Exception {
        userInGroup("us-jo", null, "us-ops");
        // ServerAdministrator is granted to the user directly and only in defaultDomain, which the
        // domain checks below rely on.
        grant(true, "ServerAdministrator", Principal.getUserPrincipal("us-jo"), "defaultDomain");
        // a user, a foreign group and a role not held are refused, with the reason kept
        for (Principal wrong : new Principal[] {Principal.getUserPrincipal("us-jo"), Principal.getGroupPrincipal("us-qa"),
            Principal.getRolePrincipal("Administrator")}) {
            // The block returns null to fit the Callable form that thrown takes.
            Exception e = thrown(() -> {
                attributes.assignPrimaryOwner("us-jo", wrong);
                return null;
            });
            assertEquals("Access denied: Principal " + wrong + " cannot be the primary owner of user us-jo: it must"
                + " be a group of the user or a role the user has.", e.getMessage());
        }
        // None of the refused assignments may leave an account property behind.
        assertTrue(accountProperty("us-jo").isEmpty());
        // a role held in one domain is stored, but applies only there
        attributes.assignPrimaryOwner("us-jo", Principal.getRolePrincipal("ServerAdministrator"));
        // A role owner is stored once, but getPrimaryOwner answers per domain: defaultDomain,
        // where the role is held, gives ServerAdministrator, and topLevelDomain gives null.
        assertEquals("ServerAdministrator", config.getPrimaryOwner("us-jo", "defaultDomain").getPrincipalName());
        assertNull(config.getPrimaryOwner("us-jo", "topLevelDomain"));
        // Roles are stored with their own prefix, "_sstntrl:", unlike groups.
        assertEquals("[_sstntrl:ServerAdministrator]", accountProperty("us-jo").toString());
        // the user leaves the role: the stored owner no longer applies
        grant(false, "ServerAdministrator", Principal.getUserPrincipal("us-jo"), "defaultDomain");
        // The stored value is still there, but once the role is revoked the getter no longer
        // returns it.
        assertNull(config.getPrimaryOwner("us-jo", "defaultDomain"));

        // no DomainUser anywhere: no default domain, nothing stored; the internal admin has no settings
        assertNull(config.getDefaultDomain("us-jo"));
        assertTrue(stored("us-jo", UserConfigApi.USER_DEFAULT_DOMAIN_CONF_KEY).isEmpty());
        // The internal admin yields null for the default domain, and setPrimaryOwner on it throws
        // IllegalArgumentException rather than storing anything.
        assertNull(config.getDefaultDomain("systinet:admin"));
        assertTrue(thrown(() -> {
            config.setPrimaryOwner("systinet:admin", null);
            return null;
        }) instanceof IllegalArgumentException);
        // a group member without an account: the setting is written, the account part fails; removal is quiet
        asAdmin(() -> bean(GroupApi.class).save_group(group("us-ghosts", "us-ghost")));
        Exception noAccount = thrown(() -> {
            attributes.assignPrimaryOwner("us-ghost", Principal.getGroupPrincipal("us-ghosts"));
            return null;
        });
        // The message is passed as the failure text so an unexpected exception is shown, and it
        // must name the user.
        assertTrue(noAccount.getMessage(), noAccount instanceof SecurityAdapterException && noAccount.getMessage().contains("us-ghost"));
        // The configuration entry is written even though the call failed, so the two stores can
        // disagree after this error.
        assertEquals("[_sstntgrp:us-ghosts]", stored("us-ghost", UserConfigApi.USER_PRIMARY_OWNER_CONF_KEY).toString());
        // Removal for a user without an account throws nothing and still clears the configuration
        // entry.
        attributes.removePrimaryOwner("us-ghost");
        assertTrue(stored("us-ghost", UserConfigApi.USER_PRIMARY_OWNER_CONF_KEY).isEmpty());
    }

    @Test
    public void adminPrincipals() throws Exception {
        // LmCheckerImpl works on a NamedParameterJdbcTemplate, unlike the plain JdbcTemplate used
        // above.
        NamedParameterJdbcTemplate jdbc = new NamedParameterJdbcTemplate(context.getBean("dataSource", DataSource.class));
        // The current lists are saved here so the finally block can write them back.
        List<String> groups = LmCheckerImpl.getAdminPrincipals(jdbc, GROUPS);
        List<String> users = LmCheckerImpl.getAdminPrincipals(jdbc, USERS);
        userInGroup("us-hal", null, "us-admins");
        userInGroup("us-ivy", null, null);
        try {
            // Called with no group names; the adapter then reports that no administrator group is
            // configured.
            groupsAdapter.addAdminGroup(true);
            assertEquals("No administrator group is configured.", thrown(() -> {
                groupsAdapter.addUserToAdminGroup("us-ivy");
                return null;
            }).getMessage());
            groupsAdapter.addAdminGroup(true, "us-admins");
            assertTrue(groupsAdapter.isAdmin("us-hal"));
            assertFalse(groupsAdapter.isAdmin("us-ivy"));
            // adding to the admin group goes through GroupApi, so it needs the manager role
            assertTrue(thrown(() -> as(userContext("us-hal"), () -> {
                groupsAdapter.addUserToAdminGroup("us-ivy");
                return null;
            })) instanceof RoleException);
            asAdmin(() -> {
                groupsAdapter.addUserToAdminGroup("us-ivy");
                return null;
            });
            assertTrue(groupsAdapter.isAdmin("us-ivy"));
            // The stored member list of us-admins now holds both users, in this order.
            assertEquals("[us-hal, us-ivy]", bean(GroupApi.class).get_group(new StringArrayList("us-admins"), Boolean.FALSE)
                .getGroupArrayList().get(0).getUserInfoArrayList().toString());
            // A user listed directly counts as admin without any group, even one the test never
            // created.
            groupsAdapter.addAdminUser(false, "us-kim");
            assertTrue(groupsAdapter.isAdmin("us-kim"));
            // a listed admin group that the store lacks
            groupsAdapter.addAdminGroup(true, "us-missing");
            // With us-missing configured and absent from the store, the add fails while fetching
            // the group, even under admin.
            assertEquals("Unable to fetch group us-missing.", thrown(() -> asAdmin(() -> {
                groupsAdapter.addUserToAdminGroup("us-ivy");
                return null;
            })).getMessage());
        } finally {
            // Both lists are written back whatever failed above, with the same flag and the saved
            // names.
            LmCheckerImpl.addAdminPrincipal(true, jdbc, GROUPS, groups.toArray(new String[0]));
            LmCheckerImpl.addAdminPrincipal(true, jdbc, USERS, users.toArray(new String[0]));
        }
    }
}
