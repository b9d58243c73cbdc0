/*
 * Checks that AccountApi and GroupApi let only holders of UserGroupManager in topLevelDomain
 * change accounts and groups, while queries and a user's edits of their own account stay open.
 * Data is created under asAdmin, then calls run under other contexts through as(userContext(...)).
 * Each call either returns the expected result or, through refused, throws a RoleException naming
 * the role and domain. Blocking, external accounts, retirement and deletion are checked by their
 * effect on login and group queries.
 */
package com.hp.systinet.security.usergroup;

import static com.hp.systinet.security.SecurityContextTest.group;
import static com.hp.systinet.security.SecurityContextTest.grant;
import static com.hp.systinet.security.SecurityContextTest.thrown;
import static com.hp.systinet.security.SecurityContextTest.userInGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.account.struct.Enable_userAccount;
import org.systinet.uddi.account.struct.Find_userAccount;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.GroupList;

import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.account.struct.UserAccountExt;

/** The account and group facades enforce UserGroupManager in topLevelDomain over the account and group store. */
public class UserGroupApiTest extends ContextTestBase {

    @Autowired
    private AccountApi accounts;

    @Autowired
    private GroupApi groups;

    /**
     * Sets only login name and password; a null password is used for the external account.
     */
    private static UserAccount account(String name, String password) {
        UserAccount account = new UserAccount();
        account.setLoginName(name);
        account.setPassword(password);
        return account;
    }

    /**
     * Joins group names with single spaces; trim drops the leading space, so names a and b give "a
     * b" and an empty list gives "".
     */
    private static String names(GroupList list) {
        String text = "";
        for (int i = 0; i < list.getGroupInfoArrayList().size(); i++) {
            text += " " + list.getGroupInfoArrayList().get(i).getName();
        }
        return text.trim();
    }

    /** Expects the call to be refused for lack of UserGroupManager. */
    private static void refused(Callable<?> call) {
        // e.toString becomes the failure text, so an exception of another type shows its class and
        // message.
        Exception e = thrown(call);
        assertTrue(e.toString(), e instanceof RoleException && e.getMessage().contains("UserGroupManager in domain topLevelDomain"));
    }

    @Test
    public void adminManagesAccountsAndGroups() throws Exception {
        asAdmin(() -> {
            accounts.saveUserAccount(account("ug-carol", "secret"));
            // The group is saved in the same admin block, and its result becomes the Callable's
            // return value.
            return groups.save_group(group("ug-team", "ug-carol"));
        });
        // Throws unless the stored password matches, so passing this line proves the account was
        // saved.
        accounts.login("ug-carol", "secret");
        Find_userAccount find = new Find_userAccount();
        // % acts as a wildcard, so "ug-car%" matches ug-carol.
        find.setLoginName("ug-car%");
        assertEquals("ug-carol", accounts.findUserAccount(find).getUserInfoArrayList().get(0).getLoginName());
        // where_amI lists system#everyone and system#registered ahead of the user's own groups.
        assertEquals("system#everyone system#registered ug-team", names(groups.where_amI("ug-carol")));
    }

    @Test
    public void accountRulesByContext() throws Exception {
        asAdmin(() -> {
            accounts.saveUserAccount(account("ug-dan", "one"));
            return accounts.saveUserAccount(account("ug-eve", "two"));
        });
        // a plain user saves the own account, but nobody else's, and may not delete even the own one
        as(userContext("ug-dan"), () -> {
            UserAccount own = accounts.getUserAccount("ug-dan");
            own.setEmail("dan@example.com");
            // Saving the fetched own account is allowed and keeps the email set on it.
            accounts.saveUserAccount(own);
            refused(() -> accounts.saveUserAccount(account("ug-eve", "changed")));
            refused(() -> accounts.deleteUserAccount("ug-dan"));
            // Even a read of external users needs the role.
            refused(() -> accounts.getNonExistentExternalUsers());
            return null;
        });
        assertEquals("dan@example.com", accounts.getUserAccount("ug-dan").getEmail());
        // eve's password is still the first one, so the refused save changed nothing.
        accounts.login("ug-eve", "two");
        // the anonymous context cannot save at all
        assertTrue(thrown(() -> accounts.saveUserAccount(account("ug-dan", "x"))) instanceof IllegalArgumentException);
        // the bundled admin holds the role through Administrator: block, external users, delete
        as(userContext("admin"), () -> {
            Enable_userAccount disable = new Enable_userAccount();
            disable.setLoginNames(new StringArrayList("ug-eve"));
            disable.setEnable(false);
            // Disables eve's account; the effect is checked by the login below.
            accounts.enableUserAccount(disable);
            accounts.createExternalUserAccount(account("ug-ext", null));
            // An account made through createExternalUserAccount comes back as UserAccountExt.
            assertTrue(accounts.getUserAccount("ug-ext") instanceof UserAccountExt);
            StringArrayList asked = new StringArrayList("ug-ext");
            asked.add("ug-gone");
            // Only the asked names with no account are returned, here just ug-gone.
            assertEquals("[ug-gone]", accounts.getNonExistingExternalUsers(asked).toString());
            return accounts.deleteUserAccount("ug-ext");
        });
        Exception blocked = thrown(() -> {
            accounts.login("ug-eve", "two");
            return null;
        });
        // A disabled account fails login with LocalizedAccountException naming the user, though
        // the password is right.
        assertTrue(blocked.getMessage(), blocked instanceof LocalizedAccountException && blocked.getMessage().contains("ug-eve"));
        assertFalse(accounts.checkUserExistence("ug-ext"));
        // After deletion the account is gone from both the existence check and the getter.
        assertTrue(thrown(() -> accounts.getUserAccount("ug-ext")) instanceof LocalizedAccountException);
    }

    @Test
    public void groupRulesByContext() throws Exception {
        userInGroup("ug-fay", null, "ug-crew");
        // a user with UserGroupManager in a child domain only is still refused
        grant(true, "UserGroupManager", Principal.getUserPrincipal("ug-fay"), "defaultDomain");
        // The finally revokes the grant even when an assertion fails, so it cannot leak into later
        // tests.
        try {
            as(userContext("ug-fay"), () -> {
                refused(() -> groups.save_group(group("ug-new", "ug-fay")));
                refused(() -> {
                    groups.retireGroup("ug-crew");
                    return null;
                });
                // queries still answer
                assertTrue(names(groups.where_amI("ug-fay")).endsWith("ug-crew"));
                // Queries need no role, so a refused user can still run them.
                assertFalse(groups.checkGroupExistence("ug-new"));
                return null;
            });
        } finally {
            grant(false, "UserGroupManager", Principal.getUserPrincipal("ug-fay"), "defaultDomain");
        }
        asAdmin(() -> {
            // an emptied group has no member list
            groups.remove_user("ug-crew", group("x", "ug-fay").get(0).getUserInfoArrayList());
            // Removing the last member leaves the member list null, not empty.
            assertNull(groups.get_group(new StringArrayList("ug-crew"), Boolean.FALSE).getGroupArrayList().get(0)
                .getUserInfoArrayList());
            groups.add_user("ug-crew", group("x", "ug-fay").get(0).getUserInfoArrayList());
            // a retired group counts for nobody until unretired
            groups.retireGroup("ug-crew");
            // Retiring keeps the group in the store; it only drops out of its members' group lists
            // until unretired.
            assertTrue(groups.isRetired("ug-crew"));
            assertFalse(names(groups.where_amI("ug-fay")).contains("ug-crew"));
            groups.unretireGroup("ug-crew");
            assertTrue(names(groups.where_amI("ug-fay")).contains("ug-crew"));
            groups.delete_group(new StringArrayList("ug-crew"));
            // Once deleted, the group cannot even be retired; the store answers with
            // LocalizedGroupException.
            assertTrue(thrown(() -> {
                groups.retireGroup("ug-crew");
                return null;
            }) instanceof LocalizedGroupException);
            return null;
        });
    }
}
