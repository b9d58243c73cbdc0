/*
 * Delegates user-account operations to an AccountCoreApi instance obtained lazily, and adds
 * authorization on top. Operations that delete accounts, enable accounts, list external users or
 * create external accounts first call roleEvaluator.checkInRole for UserGroupManager in
 * topLevelDomain. Saving or duplicating one's own account skips that check. Lookups, existence
 * checks and login pass straight through with no role evaluation. The acting user's name always
 * comes from SecurityContext.current().
 */
package com.hp.systinet.security.usergroup;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.RoleEvaluator;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.AccountCoreApi;
import com.systinet.uddi.account.AccountCoreApiImpl;
import com.systinet.uddi.account.struct.UserAccountExt;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.account.struct.Enable_userAccount;
import org.systinet.uddi.account.struct.Find_userAccount;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;

public class AccountApiImpl implements AccountApi {

    @Autowired
    private RoleEvaluator roleEvaluator;

    /**
     * Core API cache. It is not injected; getAccountCoreApiImpl fills it on first use.
     */
    private AccountCoreApi accountCoreApiImpl;

    /**
     * Searches are passed through with no role check, so any caller can run them.
     */
    public UserList findUserAccount(Find_userAccount findUserAccount) throws LocalizedAccountException {
        return getAccountCoreApiImpl().findUserAccount(findUserAccount);
    }

    public UserList findUserAccount(Find_userAccount findUserAccount, List<String> loginNames) throws LocalizedAccountException {
        return getAccountCoreApiImpl().findUserAccount(findUserAccount, loginNames);
    }

    /**
     * The acting user must be known before the account is validated.
     */
    public UserAccount saveUserAccount(UserAccount userAccount) throws LocalizedAccountException {
        String currentUser = SecurityContext.current().getName();
        Validate.notNull(currentUser);
        Validate.notNull(userAccount);
        // Self-edits skip the role check. For example, "alice" saving "alice" is allowed directly,
        // while "alice" saving "bob" needs UserGroupManager. A null login name on the account
        // never equals the caller, so it also requires the role.
        if (!currentUser.equals(userAccount.getLoginName())) {
            roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        }
        return getAccountCoreApiImpl().saveUserAccount(userAccount, true, SecurityContext.current().getName());
    }

    /**
     * The role check comes before deletion, and there is no self-exemption. Deleting even one's
     * own account needs UserGroupManager.
     */
    public UserAccount deleteUserAccount(String loginName) throws LocalizedAccountException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getAccountCoreApiImpl().deleteUserAccount(loginName);
    }

    public void enableUserAccount(Enable_userAccount enableUserAccount) throws LocalizedAccountException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getAccountCoreApiImpl().enableUserAccount(enableUserAccount);
    }

    /**
     * Single and bulk account reads carry no role check.
     */
    public UserAccount getUserAccount(String loginName) throws LocalizedAccountException {
        return getAccountCoreApiImpl().getUserAccount(loginName);
    }

    public List<UserAccount> getUserAccounts(List<String> loginNames) throws LocalizedAccountException {
        return getAccountCoreApiImpl().getUserAccounts(loginNames);
    }

    public boolean checkUserExistence(String loginName) {
        return getAccountCoreApiImpl().checkUserExistence(loginName);
    }

    /**
     * The credentials go straight to the core login with no role evaluation.
     */
    public void login(String loginName, String password) throws LocalizedAccountException {
        getAccountCoreApiImpl().login(loginName, password);
    }

    /**
     * Follows the same self-or-manager rule as saveUserAccount. The current user and loginName are
     * both validated non-null before the comparison.
     */
    public void duplicateExternalUser(String loginName) throws LocalizedAccountException {
        String currentUser = SecurityContext.current().getName();
        Validate.notNull(currentUser);
        Validate.notNull(loginName);
        if (!currentUser.equals(loginName)) {
            // duplicating another user's account requires the user/group manager role
            roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        }
        getAccountCoreApiImpl().duplicateExternalUser(loginName);
    }

    /**
     * Enumerating external users requires the manager role. So does the filtered variant below.
     */
    public StringArrayList getNonExistentExternalUsers() throws LocalizedAccountException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getAccountCoreApiImpl().getNonExistentExternalUsers();
    }

    public StringArrayList getNonExistingExternalUsers(StringArrayList users) throws LocalizedAccountException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getAccountCoreApiImpl().getNonExistingExternalUsers(users);
    }

    /**
     * Creating an external account always requires the role, even for one's own login.
     */
    public UserAccountExt createExternalUserAccount(UserAccount userAccount) throws LocalizedAccountException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getAccountCoreApiImpl().createExternalUserAccount(userAccount);
    }

    /**
     * Fetches the shared core instance on first call and keeps it in the field for later calls.
     */
    public AccountCoreApi getAccountCoreApiImpl() {
        if (accountCoreApiImpl == null) {
            accountCoreApiImpl = AccountCoreApiImpl.getApiInstance();
        }
        return accountCoreApiImpl;
    }
}
