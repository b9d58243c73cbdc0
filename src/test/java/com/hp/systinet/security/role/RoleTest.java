/*
 * Covers role management through context beans. RoleDefinitionManager handles definitions and
 * subroles, RoleManager assigns roles to users, groups and other roles per domain, and
 * RoleEvaluator does the checks. DefaultRoleManager sets a domain's default role, and the tests
 * also check what is cleaned up when a role or a domain's security configuration is deleted. Test
 * domains, roles and groups all start with role-, and child domains sit under parents to show
 * inheritance. Changes run as admin through asAdmin. Each test deletes its own roles and groups,
 * while removeTestDomains deletes the domain rows and their properties by prefix with SQL after
 * every test.
 */
package com.hp.systinet.security.role;

import static com.hp.systinet.security.SecurityContextTest.group;
import static com.hp.systinet.security.SecurityContextTest.thrown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.systinet.uddi.client.base.StringArrayList;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.domain.SecurityDomainManagement;
import com.hp.systinet.security.usergroup.GroupApi;

/** Role definitions, assignments, checks, default role and domain clean-up through the context. */
public class RoleTest extends ContextTestBase {

    private static Role role(String id, boolean visible, String... subRoles) {
        Set<SubRole> subs = new HashSet<SubRole>();
        for (String sub : subRoles) {
            subs.add(new SubRole(sub));
        }
        // Non-system role whose name equals its id, with the given visibility and direct subroles.
        return new Role(id, id, "test role", Role.RoleType.NONSYSTEM, "", visible, subs);
    }

    private RoleDefinitionManager definitions() {
        return bean(RoleDefinitionManager.class);
    }

    private RoleManager assignments() {
        return bean(RoleManager.class);
    }

    private void domain(String id, String parent) {
        // Creates the domain only when missing, so a rerun after a failed run still works.
        if (bean(DomainService.class).getDomain(id) == null) {
            bean(DomainService.class).createDomain(id, parent);
        }
    }

    private void deleteGroup(String name) throws Exception {
        final StringArrayList names = new StringArrayList();
        names.add(name);
        // delete_group takes a list of names, so the single name is wrapped.
        asAdmin(() -> bean(GroupApi.class).delete_group(names));
    }

    private static Set<String> ids(Collection<Role> roles) {
        // A TreeSet of ids makes set comparisons independent of the order roles come back in.
        Set<String> ids = new TreeSet<String>();
        for (Role role : roles) {
            ids.add(role.getRoleId());
        }
        return ids;
    }

    private static Set<String> set(String... values) {
        return new TreeSet<String>(Arrays.asList(values));
    }

    private void deleteRoles(final String... roleIds) throws Exception {
        asAdmin(() -> {
            for (String roleId : roleIds) {
                // Skips roles that are already gone, since deleting an unknown id throws.
                if (definitions().findRole(roleId) != null) {
                    definitions().deleteRole(roleId);
                }
            }
            return null;
        });
    }

    @After
    public void removeTestDomains() {
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
        // Property rows of the test domains are removed first, then the domain rows, both matched
        // by the role- prefix.
        jdbc.update("delete from config_property where scopeDomain like ?", "role-%");
        jdbc.update("delete from platform_domain where domainId like ?", "role-%");
    }

    @Test
    public void roleDefinitions() throws Exception {
        final RoleDefinitionManager rdm = definitions();
        asAdmin(() -> {
            // Chain: role-top contains role-mid, which contains role-leaf; only role-top is
            // hidden.
            rdm.createRole(role("role-leaf", true));
            rdm.createRole(role("role-mid", true, "role-leaf"));
            Role top = rdm.createRole(role("role-top", false, "role-mid"));
            // Flat subroles include indirect ones, so top sees both mid and leaf.
            assertEquals(set("role-leaf", "role-mid"), new TreeSet<String>(top.getFlatSubRoles()));
            // For role-top, true returns only the direct subrole mid; false returns all transitive
            // ones, mid and leaf.
            assertEquals(set("role-mid"), ids(rdm.findContainingRoles("role-top", true)));
            assertEquals(set("role-leaf", "role-mid"), ids(rdm.findContainingRoles("role-top", false)));
            assertTrue(ids(rdm.listRoles()).containsAll(set("role-leaf", "role-mid", "role-top", "Administrator")));
            assertTrue(rdm.listVisibleRoleIds().contains("role-mid"));
            // role-top was created with visible false, so neither visible listing includes it.
            assertFalse(rdm.listVisibleRoleIds().contains("role-top"));
            assertTrue(ids(rdm.listVisibleRoles("defaultDomain")).contains("role-leaf"));
            assertFalse(ids(rdm.listVisibleRoles("defaultDomain")).contains("role-top"));

            Role changed = new Role("role-mid", "Mid", "changed", Role.RoleType.NONSYSTEM, "", true, null);
            // Null subroles clear mid's list, and top's flat list shrinks to mid right away.
            rdm.updateRole(changed);
            assertEquals("changed", rdm.findRole("role-mid").getDescription());
            assertTrue(rdm.findRole("role-mid").getSubRoles().isEmpty());
            assertEquals(set("role-mid"), new TreeSet<String>(rdm.findRole("role-top").getFlatSubRoles()));

            rdm.deleteRole("role-top");
            assertNull(rdm.findRole("role-top"));
            assertFalse(ids(rdm.listRoles()).contains("role-top"));
            return null;
        });
        deleteRoles("role-mid", "role-leaf");
    }

    @Test
    public void roleDefinitionRules() throws Exception {
        final RoleDefinitionManager rdm = definitions();
        // A user with no rights to manage roles is refused.
        assertTrue(thrown(() -> as(userContext("role-nobody"), () -> rdm.createRole(role("role-x", true))))
                .getMessage().contains("not allowed to manage roles"));
        asAdmin(() -> {
            rdm.createRole(role("role-c1", true));
            rdm.createRole(role("role-c2", true, "role-c1"));
            // c1 -> c2 -> c1, and a role that contains itself
            assertTrue(thrown(() -> rdm.updateRole(role("role-c1", true, "role-c2"))).getMessage().contains("cycle"));
            assertTrue(thrown(() -> rdm.createRole(role("role-c3", true, "role-c3"))).getMessage().contains("cycle"));
            assertTrue(rdm.findRole("role-c1").getSubRoles().isEmpty());
            assertNull(rdm.findRole("role-c3"));
            // A subrole must already exist as a role.
            assertTrue(thrown(() -> rdm.createRole(role("role-c4", true, "role-missing")))
                    .getMessage().contains("unknown subrole"));
            assertTrue(thrown(() -> {
                rdm.deleteRole("role-missing");
                return null;
            }).getMessage().contains("does not exist"));
            // a stored subrole with no stored role: the reload on a miss ends
            JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
            // A stored subrole row naming a role that doesn't exist, removed again by the same id
            // in finally. Looking up the missing role returns null, while c2's flat list still
            // shows the stored child.
            jdbc.update("insert into shared_subrole (id, child, parentRoleId) values (?, ?, ?)", -7, "role-gone", "role-c2");
            try {
                assertNull(rdm.findRole("role-gone"));
                assertTrue(rdm.findRole("role-c2").getFlatSubRoles().contains("role-gone"));
            } finally {
                jdbc.update("delete from shared_subrole where id = ?", -7);
            }
            assertNull(rdm.findRole("role-gone"));
            // Once the row is deleted, c2's flat subroles go back to c1 alone.
            assertEquals(set("role-c1"), new TreeSet<String>(rdm.findRole("role-c2").getFlatSubRoles()));
            for (String id : new String[] {"--allRoles--x", "_sstntgrp:x", "_sstntrl:x", "role@x"}) {
                // Each of these ids is rejected with IllegalArgumentException, and no role is
                // stored.
                assertTrue(thrown(() -> rdm.createRole(role(id, true))) instanceof IllegalArgumentException);
                assertNull(rdm.findRole(id));
            }
            // System roles can't be created, updated or deleted through the definition manager.
            Role system = new Role("role-sys", "s", "s", Role.RoleType.SYSTEM, "", true, null);
            assertTrue(thrown(() -> rdm.createRole(system)).getMessage().contains("system role"));
            assertTrue(thrown(() -> rdm.updateRole(new Role(rdm.findRole("Administrator"))))
                    .getMessage().contains("system role"));
            assertTrue(thrown(() -> {
                rdm.deleteRole("Administrator");
                return null;
            }).getMessage().contains("system role"));
            // a licensed role keeps its licence feature
            Role tampered = new Role("ContractAdministrator", "c", "c", Role.RoleType.NONSYSTEM, "", true, null);
            // Reusing a licensed role's id without its licence feature is refused, and the stored
            // feature stays unchanged.
            assertTrue(thrown(() -> rdm.createRole(tampered)).getMessage().contains("licence feature"));
            assertEquals("Contract management", rdm.findRole("ContractAdministrator").getLicenseFeature());
            return null;
        });
        deleteRoles("role-c2", "role-c1");
    }

    @Test
    public void assignmentsAndEffectiveRoles() throws Exception {
        final RoleManager rm = assignments();
        domain("role-a", "topLevelDomain");
        // role-a1 is a child of role-a, which sits under topLevelDomain.
        domain("role-a1", "role-a");
        asAdmin(() -> bean(GroupApi.class).save_group(group("role-grp", "role-alice")));
        final Principal alice = Principal.getUserPrincipal("role-alice");
        final Principal grp = Principal.getGroupPrincipal("role-grp");
        asAdmin(() -> {
            definitions().createRole(role("role-r2", true));
            definitions().createRole(role("role-r1", true, "role-r2"));
            definitions().createRole(role("role-r3", true));
            definitions().createRole(role("role-hidden", false));
            // r1 goes to the group in role-a, and r3 goes to whoever holds r2 in role-a.
            rm.assignToRole("role-r1", grp, "role-a");
            rm.assignToRole("role-r3", Principal.getRolePrincipal("role-r2"), "role-a");
            rm.assignToRole("ContractRequestor", alice, "role-a1");
            return null;
        });
        // group, subrole, role-to-role and parent domain; the licensed role is not effective
        assertEquals(set("role-r1", "role-r2", "role-r3"), new TreeSet<String>(rm.findRoles(alice, "role-a1")));
        assertEquals(set("role-r1", "role-r2", "role-r3"), new TreeSet<String>(rm.findRoles(alice, "role-a")));
        // Nothing is found above role-a or in an unknown domain.
        assertTrue(rm.findRoles(alice, "topLevelDomain").isEmpty());
        assertTrue(rm.findRoles(alice, "role-nowhere").isEmpty());
        assertEquals(Collections.singleton(grp), rm.findPrincipals("role-r1", "role-a1"));
        // The assignment is reported with the domain where it was made, role-a, even when asked
        // for role-a1.
        assertEquals(Collections.singleton(new Pair<String, Principal>("role-a", grp)), rm.getRoleAssignments("role-a1", "role-r1"));
        // role-a holds two assignments: r1 to the group and r3 to role r2.
        assertEquals(2, rm.getRoleAssignmentsByDomain("role-a").size());
        // Only the direct ContractRequestor assignment in role-a1 is listed, not roles reached
        // through the group, subroles or the parent domain.
        assertEquals(Collections.singleton("ContractRequestor"), rm.getAssignedRoles(alice, "role-a1"));

        final Principal dave = Principal.getUserPrincipal("role-dave");
        asAdmin(() -> {
            assertTrue(thrown(() -> {
                // Assigning fails for an unknown role, an unknown domain and a hidden role.
                rm.assignToRole("role-none", dave, "role-a");
                return null;
            }).getMessage().contains("Role role-none does not exist"));
            assertTrue(thrown(() -> {
                rm.assignToRole("role-r3", dave, "role-nowhere");
                return null;
            }).getMessage().contains("Domain role-nowhere does not exist"));
            assertTrue(thrown(() -> {
                rm.assignToRole("role-hidden", dave, "role-a");
                return null;
            }).getMessage().contains("cannot be assigned"));
            rm.assignToRole(SystemRoles.UserRoleManager, Principal.getUserPrincipal("role-bob"), "role-a");
            return null;
        });
        // UserRoleManager in role-a lets bob assign in role-a and its child, not above it
        as(userContext("role-bob"), () -> {
            // bob holds UserRoleManager in role-a, so he may assign in its child role-a1 but is
            // refused in topLevelDomain.
            rm.assignToRole("role-r3", dave, "role-a1");
            assertTrue(thrown(() -> {
                rm.assignToRole("role-r3", dave, "topLevelDomain");
                return null;
            }).getMessage().contains("not allowed to assign"));
            return null;
        });
        // dave holds role-r3 but no management role, so he can't remove even his own assignment,
        // and it stays.
        assertTrue(thrown(() -> as(userContext("role-dave"), () -> {
            rm.removeFromRole("role-r3", dave, "role-a1");
            return null;
        })).getMessage().contains("not allowed to assign"));
        assertEquals(set("role-r3"), new TreeSet<String>(rm.findRoles(dave, "role-a1")));

        asAdmin(() -> {
            rm.removeFromRole("role-r1", grp, "role-a");
            rm.removeFromRole(SystemRoles.UserRoleManager, Principal.getUserPrincipal("role-bob"), "role-a");
            rm.removeFromRole("ContractRequestor", alice, "role-a1");
            return null;
        });
        assertTrue(rm.findRoles(alice, "role-a1").isEmpty());
        assertTrue(rm.findPrincipals("role-r1", "role-a1").isEmpty());
        // Deleting r3 also drops dave's assignment from findRoles.
        deleteRoles("role-r1", "role-r2", "role-r3", "role-hidden");
        assertTrue(rm.findRoles(dave, "role-a1").isEmpty());
        deleteGroup("role-grp");
    }

    @Test
    public void roleChecks() throws Exception {
        final RoleEvaluator evaluator = bean(RoleEvaluator.class);
        domain("role-e", "topLevelDomain");
        domain("role-e1", "role-e");
        asAdmin(() -> bean(GroupApi.class).save_group(group("role-egrp", "role-erin")));
        final Principal erin = Principal.getUserPrincipal("role-erin");
        asAdmin(() -> {
            definitions().createRole(role("role-e2r", true));
            definitions().createRole(role("role-e1r", true, "role-e2r"));
            assignments().assignToRole("role-e1r", Principal.getGroupPrincipal("role-egrp"), "role-e");
            assignments().assignToRole("ContractAdministrator", erin, "role-e");
            return null;
        });
        // erin gets role-e1r through the group in role-e and role-e2r as its subrole; role-e1
        // inherits both, topLevelDomain doesn't.
        assertTrue(evaluator.isInRole("role-e1", erin, "role-e2r"));
        assertFalse(evaluator.isInRole("topLevelDomain", erin, "role-e2r"));
        // The licensed role is assigned directly, yet isInRole reports false.
        assertFalse(evaluator.isInRole("role-e", erin, "ContractAdministrator"));
        // checkInRole returns normally when the role holds; otherwise it throws, naming the role
        // and the domain.
        evaluator.checkInRole("role-e1", erin, "role-e1r");
        assertTrue(thrown(() -> {
                    evaluator.checkInRole("topLevelDomain", erin, "role-e1r");
                    return null;
                }).getMessage().contains("does not have role role-e1r in domain topLevelDomain"));
        // erin has role-e2r in the assigning domain and in its child.
        assertEquals(set("role-e", "role-e1"), new TreeSet<String>(evaluator.findDomainsWithRole(erin, "role-e2r")));

        final SecurityContext ctx = userContext("role-erin");
        // Checks made through erin's security context give the same answers as the principal-based
        // ones.
        assertTrue(evaluator.isInRole("role-e1", ctx, "role-e1r"));
        assertFalse(evaluator.isInRole("role-e", ctx, "ContractAdministrator"));
        assertEquals(set("role-e", "role-e1"), new TreeSet<String>(evaluator.findDomainsWithRole(ctx, "role-e1r")));
        assertTrue(thrown(() -> {
            evaluator.checkInRole("defaultDomain", ctx, "role-e1r");
            return null;
        }).getMessage().contains("Principal role-erin does not have role role-e1r in domain defaultDomain"));

        asAdmin(() -> {
            assignments().removeFromRole("ContractAdministrator", erin, "role-e");
            return null;
        });
        deleteRoles("role-e1r", "role-e2r");
        // With the roles deleted, no domain grants role-e2r any more.
        assertTrue(evaluator.findDomainsWithRole(erin, "role-e2r").isEmpty());
        deleteGroup("role-egrp");
    }

    @Test
    public void defaultRolePerDomain() throws Exception {
        DefaultRoleManager manager = bean(DefaultRoleManager.class);
        domain("role-f", "topLevelDomain");
        domain("role-f1", "role-f");
        // The default role is set per domain and not inherited, so role-f1 has none.
        manager.assignDefaultRoleToDomain("BusinessPartner", "role-f");
        assertEquals("BusinessPartner", manager.findDefaultRoleByDomain("role-f"));
        assertNull(manager.findDefaultRoleByDomain("role-f1"));
        // A second assignment replaces the first and keeps a single property row for the domain.
        manager.assignDefaultRoleToDomain("Provider", "role-f");
        assertEquals("Provider", manager.findDefaultRoleByDomain("role-f"));
        assertEquals(Integer.valueOf(1), new JdbcTemplate((DataSource) context.getBean("dataSource")).queryForObject(
                "select count(*) from config_property where scopeDomain = ? and name = ?", Integer.class, "role-f",
                "platform.catalog.defaultUiAdapter.assignRole"));
    }

    @Test
    public void domainCleanUpAfterRoleDeletion() throws Exception {
        final RoleManager rm = assignments();
        final AclManager acl = bean(AclManager.class);
        domain("role-g", "topLevelDomain");
        final Principal gina = Principal.getUserPrincipal("role-gina");
        asAdmin(() -> {
            definitions().createRole(role("role-g1", true));
            definitions().createRole(role("role-g2", true));
            rm.assignToRole("role-g1", gina, "role-g");
            rm.assignToRole("role-g2", gina, "role-g");
            rm.assignToRole("role-g2", gina, "defaultDomain");
            // ACEs for role-g1 in role-g and in defaultDomain, plus a READ and a WRITE default ACE
            // that pass the two domains in opposite order.
            acl.addAce(new Ace(9101L, "role-g1", PrincipalCategory.ROLE, "role-g", Action.READ));
            acl.addAce(new Ace(9101L, "role-g1", PrincipalCategory.ROLE, "defaultDomain", Action.READ));
            Set<DefaultAceCondition> type = Collections.singleton(
                    new DefaultAceCondition(DefaultAceCondition.ConditionCategory.RESOURCE_TYPE, "wsdlArtifact"));
            acl.addDefaultAce("role-g1", Action.READ, type, "role-g", "defaultDomain");
            acl.addDefaultAce("role-g1", Action.WRITE, new HashSet<DefaultAceCondition>(type), "defaultDomain", "role-g");
            return null;
        });
        assertEquals(2, rm.getRoleAssignmentsByDomain("role-g").size());
        assertEquals(2, bean(DefaultAceDao.class).getDefaultAclOfRole("role-g1").size());

        // deleting a role drops its assignments from what the role manager reports
        deleteRoles("role-g2");
        // Deleting role-g2 removes its assignments in both domains.
        assertEquals(Collections.singleton(new Pair<String, Principal>("role-g1", gina)), rm.getRoleAssignmentsByDomain("role-g"));
        assertFalse(rm.getRoleAssignmentsByDomain("defaultDomain").contains(new Pair<String, Principal>("role-g2", gina)));

        asAdmin(() -> {
            // Deleting role-g's security configuration drops its assignments, role-g1's ACE in
            // role-g, and both default ACEs whichever position named role-g; the ACE in
            // defaultDomain stays.
            bean(SecurityDomainManagement.class).deleteSecurityDomainConfiguration("role-g");
            return null;
        });
        assertTrue(rm.getRoleAssignmentsByDomain("role-g").isEmpty());
        assertTrue(rm.findRoles(gina, "role-g").isEmpty());
        Set<String> aceDomains = new HashSet<String>();
        for (Ace ace : bean(AceDao.class).getAcesOfPrincipal(Principal.getRolePrincipal("role-g1"))) {
            aceDomains.add(ace.getRoleDomainId());
        }
        assertEquals(Collections.singleton("defaultDomain"), aceDomains);
        assertTrue(bean(DefaultAceDao.class).getDefaultAclOfRole("role-g1").isEmpty());
        // Deleting the role finally removes its remaining ACE.
        deleteRoles("role-g1");
        assertTrue(bean(AceDao.class).getAcesOfPrincipal(Principal.getRolePrincipal("role-g1")).isEmpty());
    }
}
