/*
 * Tests the ACL manager, the Authorizer, the default ACE and default owner managers against the
 * in-memory database that all test classes share. makePrincipals writes the acl-dev group with
 * member acl-carol by SQL and assigns roles to acl-dave and acl-erin in defaultDomain as the
 * admin. A static flag limits this to the first test of the class. Each test works on its own
 * block of resource ids between 7100 and 7799 so that ACEs from one test do not change another's
 * results. removePrincipals undoes the fixture after the class and deletes every ACE in that
 * range. It reaches the beans through the context that dropTable saves in a static field after
 * each test.
 */
package com.hp.systinet.security.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.hibernate.SessionFactory;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import com.hp.systinet.audit.Event;
import com.hp.systinet.audit.handler.EventHandler;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.acl.DefaultAceCondition.ConditionCategory;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;

/** Access checks, ACL upkeep, SQL/HQL filters, default ACEs and default owners through the context. */
public class AclTest extends ContextTestBase {

    private static final String DD = "defaultDomain";
    private static final String TOP = "topLevelDomain";
    private static final Action READ = Action.READ, WRITE = Action.WRITE;
    /**
     * Static because JUnit makes a new instance for each test. removePrincipals resets it, so a
     * later run of the class in the same JVM rebuilds the fixture.
     */
    private static boolean principalsMade;

    /** Last in the handler chain (no @Order), so it sees the events as the audit log gets them. */
    public static class Recorder implements EventHandler {
        /**
         * Events are appended in the order the chain hands them on; handle returns the event
         * unchanged, so it goes on as it came in.
         */
        final List<Event> events = new ArrayList<Event>();

        public Event handle(Event event) {
            events.add(event);
            return event;
        }
    }

    private AclManager acl;
    private Authorizer auth;
    private JdbcTemplate jdbc;

    @Before
    public void makePrincipals() throws Exception {
        // The fields are set on every test instance even when the fixture already exists.
        acl = bean(AclManager.class);
        auth = bean(Authorizer.class);
        jdbc = new JdbcTemplate(bean(javax.sql.DataSource.class));
        if (principalsMade) {
            return;
        }
        // H2's MERGE with KEY updates a row that already exists, so writing the group and its
        // member again does not fail on duplicates.
        jdbc.update("MERGE INTO accountGroups (name, retired) KEY (name) VALUES ('acl-dev', FALSE)");
        jdbc.update("MERGE INTO groupMembers (groupName, loginName) KEY (groupName, loginName) VALUES ('acl-dev', 'acl-carol')");
        asAdmin(new Callable<Void>() {
            public Void call() {
                RoleManager roles = bean(RoleManager.class);
                for (String role : new String[] {"DomainUser", "DataPublisher"}) {
                    // dave holds DomainUser and DataPublisher, and erin holds DomainUser,
                    // ContentAdministrator and DomainAdministrator, all in defaultDomain only.
                    // Tests rely on that, for example erin being refused in topLevelDomain.
                    roles.assignToRole(role, Principal.getUserPrincipal("acl-dave"), DD);
                }
                for (String role : new String[] {"DomainUser", "ContentAdministrator", "DomainAdministrator"}) {
                    roles.assignToRole(role, Principal.getUserPrincipal("acl-erin"), DD);
                }
                return null;
            }
        });
        principalsMade = true;
    }

    @After
    public void dropTable() {
        // acl_res is created only by filtersRunAgainstTheTables; IF EXISTS makes the drop harmless
        // after every other test.
        jdbc.update("DROP TABLE IF EXISTS acl_res");
        // The static @AfterClass method cannot reach the autowired field, so the context is kept
        // here for it.
        made = context;
    }

    private static ApplicationContext made;

    /** The data shared with other test classes goes: role assignments, the group and the ACEs of this class. */
    @AfterClass
    public static void removePrincipals() throws Exception {
        asAdmin(new Callable<Void>() {
            public Void call() {
                RoleManager roles = made.getBean(RoleManager.class);
                for (String role : new String[] {"DomainUser", "DataPublisher"}) {
                    roles.removeFromRole(role, Principal.getUserPrincipal("acl-dave"), DD);
                }
                for (String role : new String[] {"DomainUser", "ContentAdministrator", "DomainAdministrator"}) {
                    roles.removeFromRole(role, Principal.getUserPrincipal("acl-erin"), DD);
                }
                return null;
            }
        });
        JdbcTemplate jdbc = new JdbcTemplate(made.getBean(javax.sql.DataSource.class));
        jdbc.update("DELETE FROM groupMembers WHERE groupName = ?", "acl-dev");
        jdbc.update("DELETE FROM accountGroups WHERE name = ?", "acl-dev");
        // Deletes the ACEs of the id range used by this class only, leaving other classes' ACEs in
        // the shared table.
        jdbc.update("DELETE FROM shared_ace WHERE resourceId BETWEEN ? AND ?", 7100, 7799);
        principalsMade = false;
    }

    private static ResourceInfoImpl res(long id, String owner, String domain) {
        // The resource name is acl-r followed by the id, for example acl-r7201, which the audit
        // assertions look for in event messages.
        return new ResourceInfoImpl(Long.valueOf(id), "acl-r" + id, owner, domain);
    }

    private static List<Action> actions(Action... actions) {
        return new ArrayList<Action>(Arrays.asList(actions));
    }

    private int rows(String hql, Object... args) {
        return new HibernateTemplate(bean(SessionFactory.class)).find(hql, args).size();
    }

    @Test
    public void accessChecks() {
        ResourceInfoImpl r1 = res(7101, "acl-alice", DD), r2 = res(7102, "acl-alice", DD);
        acl.addAcl(r1, "acl-bob", PrincipalCategory.USER, new Action[] {READ});
        acl.addAcl(r1, "acl-dev", PrincipalCategory.GROUP, new Action[] {WRITE});
        acl.addAcl(r2, new PrincipalWithActions("DataPublisher", DD, READ));
        SecurityContext alice = userContext("acl-alice"), bob = userContext("acl-bob");
        SecurityContext carol = userContext("acl-carol"), dave = userContext("acl-dave");

        // A user ACE for READ permits READ. Asking for READ and WRITE together fails, because
        // every requested action must be permitted.
        assertTrue(auth.isPermitted(bob, r1, READ));
        assertFalse(auth.isPermitted(bob, r1, actions(READ, WRITE)));
        // carol gets WRITE only through her membership in acl-dev, whose group ACE grants WRITE.
        assertTrue(auth.isPermitted(carol, r1, WRITE));
        assertFalse(auth.isPermitted(carol, r1, READ));
        // The owner of r1 gets exactly Action.commonActions(), in that order, without any ACE.
        assertEquals(Arrays.asList(Action.commonActions()), auth.getEffectiveActions(alice, r1));
        // dave gets READ on r2 through the DataPublisher ACE for defaultDomain, and bob, with no
        // matching ACE, gets an empty list.
        assertEquals(Arrays.asList(READ), auth.getEffectiveActions(dave, r2));
        assertEquals(Collections.emptyList(), auth.getEffectiveActions(bob, r2));

        List<ResourceInfo> refused = new ArrayList<ResourceInfo>();
        // Permitted resources are returned in input order and refused ones are added to the
        // caller's list.
        assertEquals(Arrays.asList(r1), auth.filterPermittedResources(bob, Arrays.<ResourceInfo>asList(r2, r1), actions(READ), refused));
        assertEquals(Arrays.asList(r2), refused);
        // admin shortcut: the internal admin and a ContentAdministrator of the resource's domain
        assertTrue(auth.isPermitted(new AdminSecurityContext(), r2, WRITE));
        // erin has no ACE on r2, yet holding ContentAdministrator in its domain permits WRITE and
        // WRITE_ACL. She is refused READ on a topLevelDomain resource, where she holds no role.
        assertTrue(auth.isPermitted(userContext("acl-erin"), r2, actions(WRITE, Action.WRITE_ACL)));
        assertFalse(auth.isPermitted(userContext("acl-erin"), res(7103, "acl-alice", TOP), READ));
    }

    @Test
    public void aclUpkeepIsAudited() throws Exception {
        final ResourceInfoImpl r = res(7201, "acl-alice", DD);
        Recorder recorder = new Recorder();
        DefaultListableBeanFactory factory = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) context).getBeanFactory();
        // The recorder is registered as a bean in the running context so that the audit handlers
        // include it. It is removed in finally so it does not stay in the context the other
        // classes share.
        factory.registerSingleton("acl-test.recorder", recorder);
        try {
            as(userContext("acl-bob"), new Callable<Void>() {
                public Void call() {
                    // Made as bob, so the events of these two calls record acl-bob as actor.
                    acl.addAcl(r, new PrincipalWithActions("acl-carol", PrincipalCategory.USER, actions(READ, WRITE, Action.OWNER)));
                    acl.setAcl(r, Arrays.asList(new PrincipalWithActions("acl-dev", PrincipalCategory.GROUP, READ),
                            new PrincipalWithActions("acl-carol", PrincipalCategory.USER, READ)));
                    return null;
                }
            });
            // Runs with no context pushed, so the fourth event has no actor.
            acl.addAcl(r, "acl-dev", PrincipalCategory.GROUP, new Action[] {WRITE});
        } finally {
            factory.destroySingleton("acl-test.recorder");
        }
        // The four events are three CHANGE events from the calls made as bob, each naming
        // acl-r7201 and acl-carol, and one from the call without a context.
        assertEquals(4, recorder.events.size());
        for (Event e : recorder.events.subList(0, 3)) {
            assertEquals(AclEvent.CHANGE, e.getType());
            assertEquals("acl-bob", e.getActor());
            assertEquals("acl-r7201", e.getResourceId());
            assertTrue(e.getMessage(), e.getMessage().contains("acl-r7201") && e.getMessage().contains("acl-carol"));
        }
        assertNull(recorder.events.get(3).getActor());
        List<PrincipalWithActions> got = acl.getAcl(r);
        // After setAcl leaves acl-dev READ and acl-carol READ, the added WRITE for acl-dev gives
        // two principals with three ACEs between them.
        assertEquals(2, got.size());
        assertEquals(3, acl.getAceList(r).size());
    }

    /** Ids of acl_res rows that pass the WHERE text, in id order. */
    private List<Long> select(String where) {
        // The filter text is pasted as is, so it must be a complete condition on the alias r.
        return jdbc.queryForList("SELECT r.id FROM acl_res r WHERE " + where + " ORDER BY r.id", Long.class);
    }

    /** Resource ids of OWNER ACEs in 7301-7303 that pass the HQL text, the ACE standing in for the resource entity. */
    private List<Long> selectHql(String where) {
        // The HQL text is pasted after an and; its restriction to OWNER ACEs of 7301 to 7303 gives
        // one row per resource.
        return (List<Long>) new HibernateTemplate(bean(SessionFactory.class)).find("select a.resourceId from Ace a"
                + " where a.action.stringValue = 'OWNER' and a.resourceId between 7301 and 7303 and " + where
                + " order by a.resourceId");
    }

    @Test
    public void filtersRunAgainstTheTables() {
        // acl_res has only the id, owner and domain columns that the filters are given. Owner 7303
        // is the encoded group acl-dev, the same form the default owner stores at 834.
        jdbc.update("CREATE TABLE acl_res (id BIGINT PRIMARY KEY, owner VARCHAR(255), m_domainId VARCHAR(255))");
        Object[][] rows = {{7301L, "acl-alice", DD}, {7302L, "acl-alice", TOP}, {7303L, "_sstntgrp:acl-dev", DD}};
        for (Object[] row : rows) {
            jdbc.update("INSERT INTO acl_res (id, owner, m_domainId) VALUES (?, ?, ?)", row);
            // A null domain is passed, which for user and group owners leaves roleDomainId empty,
            // as ownerAceAndCleanUp shows for a user.
            acl.setOwnerAce((Long) row[0], Principal.getPrincipalFromEncodedId((String) row[1]), null);
        }
        acl.addAcl(res(7301, "acl-alice", DD), "acl-bob", PrincipalCategory.USER, new Action[] {READ});
        // The role ACE names defaultDomain while the resource 7302 is in topLevelDomain; dave's
        // READ on it below comes from this ACE.
        acl.addAcl(res(7302, "acl-alice", TOP), new PrincipalWithActions("DataPublisher", DD, READ));
        acl.addAcl(res(7303, "_sstntgrp:acl-dev", DD), new PrincipalWithActions("Shared", TOP, READ));
        SecurityContext alice = userContext("acl-alice"), bob = userContext("acl-bob"), carol = userContext("acl-carol");
        SecurityContext dave = userContext("acl-dave"), erin = userContext("acl-erin");
        // Pushing stores each context's principal snapshot, as SecurityContextTest shows;
        // ContextTestBase pops all five after the test.
        for (SecurityContext ctx : new SecurityContext[] {alice, bob, carol, dave, erin}) {
            SecurityManagerImpl.instance().pushSecurityContext(ctx);
        }

        // alice owns 7301 and 7302 and so reads both, while bob reads only 7301 through his ACE
        // and may write none.
        assertEquals(Arrays.asList(7301L, 7302L), select(auth.createResourceAccessFilter(alice, "r.owner", "lower(r.owner)", "r.id", READ)));
        assertEquals(Arrays.asList(7301L), select(auth.createResourceAccessFilter(bob, "r.owner", "lower(r.owner)", "r.id", READ)));
        assertEquals(Arrays.asList(), select(auth.createResourceAccessFilter(bob, "r.owner", "lower(r.owner)", "r.id", WRITE)));
        // carol may write only 7303, the row owned by her group acl-dev.
        assertEquals(Arrays.asList(7303L), select(auth.createResourceAccessFilter(carol, "r.owner", "lower(r.owner)", "r.id", WRITE)));
        // The PrecededByAnd variant starts with its own AND, so it needs a condition in front of
        // it; 1=1 serves.
        assertEquals(Arrays.asList(7302L), select("1=1" + auth.createResourceAccessFilterPrecededByAnd(dave, "r.owner", "lower(r.owner)", "r.id", READ)));
        // erin writes both defaultDomain rows without ACEs through her ContentAdministrator role
        // there, but not 7302 in topLevelDomain. The collection filter gives her none.
        assertEquals(Arrays.asList(7301L, 7303L), select(auth.createResourceAccessFilter(erin, "r.owner", "lower(r.owner)", "r.id", WRITE)));
        assertEquals(Arrays.asList(), select(auth.createCollectionAccessFilter(erin, "r.owner", "lower(r.owner)", "r.id", WRITE)));
        // The internal admin passes the filter for all three rows.
        assertEquals(3, select(auth.createResourceAccessFilter(new AdminSecurityContext(), "r.owner", "lower(r.owner)", "r.id", WRITE)).size());

        assertEquals(Arrays.asList(7301L, 7302L), select(auth.createResourceAccessByOwnerFilter(alice, "r.owner", "lower(r.owner)", "r.id", false, false)));
        // With these flag values the owner filter also comes with a leading AND and matches only
        // the row the group owns.
        assertEquals(Arrays.asList(7303L), select("1=1" + auth.createResourceAccessByOwnerFilter(carol, "r.owner", "lower(r.owner)", "r.id", false, true)));
        // For erin with both flags true the owner filter is empty, so callers must handle an empty
        // condition.
        assertEquals("", auth.createResourceAccessByOwnerFilter(erin, "r.owner", "lower(r.owner)", "r.id", true, true));
        // 7303 is the one row that carries the ACE for the role Shared.
        assertEquals(Arrays.asList(7303L), select(auth.createResourceShareFilter("r.id")));

        assertEquals(Arrays.asList(7301L, 7302L), selectHql(auth.createResourceAccessFilterInHql(alice, "a.name", "a.name", "a.resourceId", null, READ)));
        // In HQL dave again reaches only 7302, through the DataPublisher ACE.
        assertEquals(Arrays.asList(7302L), selectHql(auth.createResourceAccessFilterInHql(dave, "a.name", "a.name", "a.resourceId", null, READ)));
        // the OWNER ACE's name is the encoded owner for users only
        assertEquals(Arrays.asList(7301L, 7302L), selectHql(auth.createResourceAccessByOwnerFilterInHql(alice, "a.name", "a.name", "a.resourceId", null, false, false)));
    }

    @Test
    public void defaultAcesWithChecks() throws Exception {
        Set<DefaultAceCondition> conditions = new HashSet<DefaultAceCondition>(Arrays.asList(
                new DefaultAceCondition(ConditionCategory.RESOURCE_TYPE, "acl-type"),
                new DefaultAceCondition(ConditionCategory.CATEGORY, "v", "uddi:acl-tax", DefaultAceCondition.Operator.IS)));
        // Stored with both the ACE domain and the role domain set to defaultDomain. The second
        // entry of two is in topLevelDomain and is never saved; it only feeds the access filter.
        final DefaultAce stored = acl.addDefaultAce("DataPublisher", READ, conditions, DD, DD);
        final List<DefaultAce> two = Arrays.asList(stored, new DefaultAce("DataPublisher", PrincipalCategory.ROLE, READ, TOP, TOP));
        try {
            assertEquals(Arrays.asList(stored), acl.getDefaultAcl(Arrays.asList(DD), Arrays.asList(DD)));
            // Looking in topLevelDomain with the same second list finds nothing, so the first
            // list's domain must match the stored entry.
            assertEquals(0, acl.getDefaultAcl(Arrays.asList(TOP), Arrays.asList(DD)).size());
            assertEquals(1, DefaultAceConditionFilter.filterConditions(stored.getConditions(), ConditionCategory.CATEGORY).size());
            PrincipalWithActions fromDefault = new PrincipalWithActions("DataPublisher", DD, READ);
            fromDefault.setDefaultAce(READ, stored);
            // An ACE on 7401 made from the default ACE, so the ACL of that resource lists one ACE
            // in the default part.
            acl.addAce(new Ace(7401, fromDefault));
            ResourceInfoImpl r = res(7401, "acl-alice", DD);
            assertEquals(1, acl.getDefaultNonDefaultAcl(r).getFirst().size());
            // the iterator reads lazily, so it is used in the caller's transaction
            assertEquals(Long.valueOf(7401), new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(
                    new TransactionCallback<Long>() {
                        public Long doInTransaction(TransactionStatus status) {
                            return acl.getResourcesWithDefaultAce(stored).next();
                        }
                    }));

            // dave holds roles only in defaultDomain, yet the filter keeps only the defaultDomain
            // entry. The write check refuses him, naming that domain in its message.
            as(userContext("acl-dave"), new Callable<Void>() {
                public Void call() {
                    assertEquals(Arrays.asList(stored), DefaultAceAccessFilter.accessFilter(two));
                    try {
                        DefaultAceAccessChecker.checkWriteAccess(stored);
                        fail();
                    } catch (AccessControlException expected) {
                        assertTrue(expected.getMessage(), expected.getMessage().contains(DD));
                    }
                    return null;
                }
            });
            // erin passes the write check for defaultDomain but is not authorized in
            // topLevelDomain, where she holds no role.
            as(userContext("acl-erin"), new Callable<Void>() {
                public Void call() {
                    DefaultAceAccessChecker.checkWriteAccess(stored);
                    assertFalse(DefaultAceAccessChecker.isWriteAuthorized(TOP));
                    return null;
                }
            });
        } finally {
            // Deleting with the second argument true also removes the ACE made from it on 7401, as
            // the next assertion shows.
            acl.deleteDefaultAce(stored, true);
        }
        assertEquals(0, acl.getAceList(res(7401, "acl-alice", DD)).size());
        assertEquals(0, acl.getDefaultAcl(Arrays.asList(DD), Arrays.asList(DD)).size());
        // an entry without id that matches no stored one deletes nothing
        acl.deleteDefaultAce(new DefaultAce("acl-none", PrincipalCategory.ROLE, READ, DD, DD), true);
        bean(DefaultAceDao.class).delete(new DefaultAce("acl-none", PrincipalCategory.ROLE, READ, DD, DD));
    }

    @Test
    public void defaultOwner() {
        DefaultOwnerManager owners = bean(DefaultOwnerManager.class);
        // The owner is stored in config_property under prefix#domain#type, with the encoded group
        // principal as value.
        owners.setDefaultOwner(DD, "acl-type", Principal.getGroupPrincipal("acl-dev"));
        assertEquals(Principal.getGroupPrincipal("acl-dev"), owners.getDefaultOwner(DD, "acl-type"));
        assertEquals("_sstntgrp:acl-dev", jdbc.queryForObject("SELECT propertyValue FROM config_property WHERE name = ?",
                String.class, DefaultOwnerManager.SECURITY_KEY_PREFIX + "#" + DD + "#acl-type"));
        // The owner is looked up for that domain only: topLevelDomain has none.
        assertNull(owners.getDefaultOwner(TOP, "acl-type"));
        owners.deleleDefaultOwner(DD, "acl-type");
        assertNull(owners.getDefaultOwner(DD, "acl-type"));
    }

    private int count(long resourceId, String action) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM shared_ace WHERE resourceId = ? AND action = ?", Integer.class,
                resourceId, action);
    }

    @Test
    public void noDuplicateAcesAndOwnerAceNeverDeleted() {
        ResourceInfoImpl r = res(7501, "acl-alice", DD);
        // The second identical addAce adds no row. The batch's duplicate and the repeated group
        // ACE are also skipped, leaving three READ ACEs: bob, DataPublisher and acl-dev.
        acl.addAce(new Ace(7501, "acl-bob", PrincipalCategory.USER, null, READ));
        acl.addAce(new Ace(7501, "acl-bob", PrincipalCategory.USER, null, READ));
        acl.addAcl(Arrays.asList(new Ace(7501, "DataPublisher", PrincipalCategory.ROLE, DD, READ),
                new Ace(7501, "DataPublisher", PrincipalCategory.ROLE, DD, READ), new Ace(7501, "acl-dev", PrincipalCategory.GROUP, null, READ)));
        acl.addAcl(Arrays.asList(new Ace(7501, "acl-dev", PrincipalCategory.GROUP, null, READ)));
        assertEquals(3, count(7501, "READ"));

        acl.setOwnerAce(7501, Principal.getUserPrincipal("acl-bob"), DD);
        // Deleting OWNER alone and deleting with an empty action list both leave all ACEs in
        // place.
        acl.deleteAcl(r, "acl-bob", PrincipalCategory.USER, null, new Action[] {Action.OWNER});
        acl.deleteAcl(r, Arrays.asList(new PrincipalWithActions("acl-bob", PrincipalCategory.USER, actions())));
        assertEquals(1, count(7501, "OWNER"));
        assertEquals(3, count(7501, "READ"));
        // OWNER together with READ removes only bob's READ; the OWNER ACE stays.
        acl.deleteAcl(r, "acl-bob", PrincipalCategory.USER, null, new Action[] {Action.OWNER, READ});
        assertEquals(1, count(7501, "OWNER"));
        assertEquals(2, count(7501, "READ"));
        // Deleting the resource's whole ACL removes the OWNER ACE as well.
        acl.deleteAcl(Arrays.<ResourceInfo>asList(r));
        assertEquals(0, count(7501, "OWNER") + count(7501, "READ"));
    }

    @Test
    public void ownerRoleDomainAndAnonymousRules() {
        SecurityContext bob = userContext("acl-bob"), carol = userContext("acl-carol"), dave = userContext("acl-dave");
        // owners: a group's members and a role's holders in the resource's domain get the owner actions, OWNER itself is not implied
        ResourceInfoImpl byGroup = res(7601, "_sstntgrp:acl-dev", DD), byRole = res(7602, "_sstntrl:DataPublisher", DD);
        // A group owner's member gets READ, WRITE and WRITE_OWNERSHIP but not OWNER itself; bob,
        // not a member, gets nothing.
        assertTrue(auth.isPermitted(carol, byGroup, actions(READ, WRITE, Action.WRITE_OWNERSHIP)));
        assertFalse(auth.isPermitted(carol, byGroup, Action.OWNER));
        assertFalse(auth.isPermitted(bob, byGroup, READ));
        assertTrue(auth.isPermitted(dave, byRole, WRITE));
        // A role owner counts only in the resource's domain: dave holds DataPublisher in
        // defaultDomain, not topLevelDomain.
        assertFalse(auth.isPermitted(dave, res(7603, "_sstntrl:DataPublisher", TOP), WRITE));

        // a role ACE of the parent domain: artifact types accept the role held in a child domain that is the resource's domain
        ResourceInfoImpl type = res(7604, "acl-alice", DD), typeInTop = res(7604, "acl-alice", TOP);
        type.setResourceType(ResourceInfo.ResourceType.ARTIFACT_TYPE);
        typeInTop.setResourceType(ResourceInfo.ResourceType.ARTIFACT_TYPE);
        // The role ACE names topLevelDomain, but dave holds DataPublisher only in defaultDomain.
        acl.addAcl(type, new PrincipalWithActions("DataPublisher", TOP, READ));
        assertTrue(auth.isPermitted(dave, type, READ));
        assertFalse(auth.isPermitted(dave, typeInTop, READ));
        // The same id in defaultDomain without ARTIFACT_TYPE does not get the parent-domain rule
        // and is refused.
        assertFalse(auth.isPermitted(dave, res(7604, "acl-alice", DD), READ));

        // anonymous: only the user "*" ACE counts, which also serves every named user
        ResourceInfoImpl open = res(7605, "acl-alice", DD);
        acl.addAcl(open, "*", PrincipalCategory.USER, new Action[] {READ});
        acl.addAcl(open, SecurityContext.GROUP_EVERYONE, PrincipalCategory.GROUP, new Action[] {WRITE});
        // A null context is anonymous: the user * ACE gives it READ, but the everyone group ACE
        // does not give it WRITE.
        assertTrue(auth.isPermitted(null, open, READ));
        assertFalse(auth.isPermitted(null, open, WRITE));
        // bob gets READ through the * ACE and WRITE through the everyone group.
        assertEquals(Arrays.asList(READ, WRITE), auth.getEffectiveActions(bob, open));

        // a resource without a long id is refused by isPermitted and only set aside by the filter
        ResourceInfoImpl noLongId = new ResourceInfoImpl(Long.valueOf(7606), "acl-nolong", "acl-alice", DD) {
            public Long getLongId() {
                return null;
            }
        };
        try {
            // isPermitted throws an AccessControlException naming the resource, while
            // filterPermittedResources moves the same resource to the refused list.
            auth.isPermitted(bob, noLongId, READ);
            fail();
        } catch (AccessControlException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("acl-nolong"));
        }
        List<ResourceInfo> refused = new ArrayList<ResourceInfo>();
        assertEquals(Arrays.asList(open), auth.filterPermittedResources(bob, Arrays.<ResourceInfo>asList(noLongId, open), actions(READ), refused));
        assertEquals(Arrays.asList(noLongId), refused);
    }

    @Test
    public void defaultAceConditionsAreChecked() {
        DefaultAceCondition type = new DefaultAceCondition(ConditionCategory.RESOURCE_TYPE, "acl-type");
        // Each case pairs its bad conditions with the expected message text: no RESOURCE_TYPE
        // condition, an unsupported USER condition, and a CATEGORY condition without an operator.
        Object[][] cases = {
            {"at least one RESOURCE_TYPE condition", new DefaultAceCondition[] {}},
            {"category USER is not supported", new DefaultAceCondition[] {type, new DefaultAceCondition(ConditionCategory.USER, "acl-bob")}},
            {"needs an operator", new DefaultAceCondition[] {type, new DefaultAceCondition(ConditionCategory.CATEGORY, "v")}},
        };
        for (Object[] c : cases) {
            DefaultAce good = new DefaultAce("DataPublisher", PrincipalCategory.ROLE, READ, DD, DD);
            good.setConditions(new HashSet<DefaultAceCondition>(Arrays.asList(type)));
            DefaultAce bad = new DefaultAce("DataPublisher", PrincipalCategory.ROLE, WRITE, DD, DD);
            bad.setConditions(new HashSet<DefaultAceCondition>(Arrays.asList((DefaultAceCondition[]) c[1])));
            try {
                // The valid entry comes first in the batch, so the check must see the invalid one
                // before it saves anything.
                acl.addDefaultAcl(Arrays.asList(good, bad));
                fail(String.valueOf(c[0]));
            } catch (LocalizedRuntimeException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains((String) c[0]));
            }
        }
        // the batch is checked before anything is saved
        assertEquals(0, acl.getDefaultAcl(Arrays.asList(DD), Arrays.asList(DD)).size());
    }

    @Test
    public void ownerAceAndCleanUp() {
        acl.setOwnerAce(7701, Principal.getUserPrincipal("acl-alice"), DD);
        // A second owner for 7701 replaces the first. The query then shows the role owner with its
        // domain and the user owner of 7702 with no role domain, printed as -.
        acl.setOwnerAce(7701, Principal.getRolePrincipal("DataPublisher"), DD);
        acl.setOwnerAce(7702, Principal.getUserPrincipal("acl-alice"), DD);
        assertEquals(Arrays.asList("DataPublisher/defaultDomain", "acl-alice/-"), jdbc.queryForList(
                "SELECT name || '/' || COALESCE(roleDomainId, '-') FROM shared_ace WHERE action = ? AND resourceId IN (?, ?) ORDER BY resourceId", String.class, "OWNER", 7701, 7702));
        acl.addAcl(res(7701, "_sstntrl:DataPublisher", DD), new PrincipalWithActions("DataPublisher", DD, actions(READ, WRITE)));
        acl.addAcl(res(7702, "acl-alice", DD), "acl-alice", PrincipalCategory.USER, new Action[] {READ});

        // Changing the owner from acl-alice to acl-bob on 7702 moves both its OWNER and its READ
        // ACE, giving two rows under acl-bob.
        acl.changeAclOwner("acl-alice", "acl-bob", Arrays.<ResourceInfo>asList(res(7702, "acl-alice", DD)));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM shared_ace WHERE resourceId = ? AND name = ?", Integer.class, 7702, "acl-bob").intValue());
        // removing a domain's roles keeps the OWNER ACE of a role
        acl.deleteAcesOfRolesInDomain(DD);
        // Removing defaultDomain's role ACEs drops the READ and WRITE role ACEs on 7701 but keeps
        // the role's OWNER ACE. The user READ on 7702 is untouched.
        assertEquals(1, count(7701, "OWNER"));
        assertEquals(0, count(7701, "READ") + count(7701, "WRITE"));
        assertEquals(1, count(7702, "READ"));
        // Deleting acl-bob's ACEs as a user principal also removes the OWNER ACE he took over
        // above.
        acl.deleteAclOfPrincipal("acl-bob", PrincipalCategory.USER, null);
        assertEquals(0, count(7702, "READ") + count(7702, "OWNER"));
    }
}
