/*
 * Checks PrincipalNameUtils name comparison and SecurityEnforcementUtil.requireRole against the
 * current security context. Contexts come from userContext through as, or are built directly as
 * SecurityContextImpl with a group and a role added by hand. The case-insensitivity system
 * property is set inside a test and cleared after each one, so it never reaches other tests.
 */
package com.hp.systinet.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.exceptions.AccessControlException;
import com.systinet.uddi.account.config.AccountConfiguration;

/** Principal name comparison and role enforcement on the current security context. */
public class PrincipalHelpersTest extends ContextTestBase {

    @After
    public void caseSensitiveAgain() {
        // The property is JVM-wide, and the loop below leaves it true, so it must be cleared after
        // every test.
        System.clearProperty(AccountConfiguration.CASE_INSENSITIVE_PROPERTY);
    }

    /**
     * Calls the form without a domain when domainId is null; fail throws an AssertionError, which
     * the catch does not take, so a missing refusal fails the test; the message must match
     * exactly.
     */
    private static void refused(String role, String domainId, String message) {
        try {
            if (domainId == null) {
                SecurityEnforcementUtil.requireRole(role);
            } else {
                SecurityEnforcementUtil.requireRole(role, domainId);
            }
            fail(role + " " + domainId);
        } catch (AccessControlException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void adminHoldsAdministratorAndOwnsItsName() throws Exception {
        assertTrue(as(userContext("admin"), new Callable<Boolean>() {
            public Boolean call() {
                SecurityEnforcementUtil.requireRole("Administrator", "topLevelDomain");
                // requireRole throws unless the role is held, so reaching here means admin holds
                // Administrator; the check then matches admin's own encoded owner name to the
                // context.
                return PrincipalNameUtils.isOwnerEqualToContextHolder(OwnerNameCodec.encodeUserAsOwnerName("admin"),
                        SecurityContext.current());
            }
        }));
    }

    @Test
    public void userNamesFollowTheCaseSettingGroupsAndRolesDoNot() {
        // The context gets a group and a role directly, with no store behind it.
        SecurityContextImpl ctx = new SecurityContextImpl("PN-User");
        ctx.addGroup("pn-group");
        ctx.addRole("pn-role");
        // Runs once case-sensitive and once case-insensitive.
        for (boolean insensitive : new boolean[] {false, true}) {
            System.setProperty(AccountConfiguration.CASE_INSENSITIVE_PROPERTY, String.valueOf(insensitive));
            // User names match ignoring case only when the property is true; raw names and an
            // owner name both follow it.
            assertEquals(insensitive, PrincipalNameUtils.comparePrincipals("PN-User", PrincipalCategory.USER, "pn-user", PrincipalCategory.USER));
            assertEquals(insensitive, PrincipalNameUtils.isOwnerEqualToContextHolder("pn-user", ctx));
            // Group and role names stay case-sensitive under either setting.
            assertFalse(PrincipalNameUtils.comparePrincipals("pn-group", PrincipalCategory.GROUP, "PN-group", PrincipalCategory.GROUP));
            assertFalse(PrincipalNameUtils.comparePrincipals("pn-role", PrincipalCategory.ROLE, "PN-role", PrincipalCategory.ROLE));
            assertFalse(PrincipalNameUtils.isOwnerEqualToContextHolder(OwnerNameCodec.encodeGroupAsOwnerName("PN-GROUP"), ctx));
        }
        // The same name in another category never matches.
        assertFalse("other category", PrincipalNameUtils.comparePrincipals("x", PrincipalCategory.USER, "x", PrincipalCategory.GROUP));
        assertTrue(PrincipalNameUtils.comparePrincipals("pn-role", PrincipalCategory.ROLE, "pn-role", PrincipalCategory.ROLE));
        assertTrue(PrincipalNameUtils.isOwnerEqualToContextHolder(OwnerNameCodec.encodeGroupAsOwnerName("pn-group"), ctx));
        assertTrue(PrincipalNameUtils.isOwnerEqualToContextHolder(OwnerNameCodec.encodeRoleAsOwnerName("pn-role"), ctx));
        // A role name encoded as a group owner does not match the context's role.
        assertFalse("a role is not a group", PrincipalNameUtils.isOwnerEqualToContextHolder(OwnerNameCodec.encodeGroupAsOwnerName("pn-role"), ctx));
    }

    @Test
    public void missingRolesAreRefused() throws Exception {
        as(userContext("pn-nobody"), new Callable<Object>() {
            public Object call() {
                // Without a domain the message omits the domain part.
                refused("Administrator", null, "Insufficient privileges: the role Administrator is required.");
                refused("Administrator", "topLevelDomain",
                        "Insufficient privileges: the role Administrator is required in domain topLevelDomain.");
                return null;
            }
        });
        // admin holds Administrator, yet ContractAdministrator is still refused.
        as(userContext("admin"), new Callable<Object>() {
            public Object call() {
                // licensed role: no licence, so not effective even for the administrator
                refused("ContractAdministrator", "topLevelDomain",
                        "Insufficient privileges: the role ContractAdministrator is required in domain topLevelDomain.");
                return null;
            }
        });
    }
}
