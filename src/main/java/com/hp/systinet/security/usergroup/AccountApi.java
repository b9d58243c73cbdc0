/*
 * Declares the account operations callers use: searching, saving, deleting, enabling and reading
 * user accounts, a password login, and handling of external users. Every operation except
 * checkUserExistence and getAccountCoreApiImpl reports failure through LocalizedAccountException,
 * so callers must handle it.
 */
package com.hp.systinet.security.usergroup;

import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.AccountCoreApi;
import com.systinet.uddi.account.struct.UserAccountExt;

import java.util.List;

import org.systinet.uddi.account.struct.Enable_userAccount;
import org.systinet.uddi.account.struct.Find_userAccount;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;

/**
 * User accounts, with the role checks of the security module in front of the account store.
 */
public interface AccountApi {

    UserList findUserAccount(Find_userAccount findUserAccount) throws LocalizedAccountException;

    /**
     * Overload that takes a list of login names in addition to the search structure.
     */
    UserList findUserAccount(Find_userAccount findUserAccount, List<String> loginNames) throws LocalizedAccountException;

    UserAccount saveUserAccount(UserAccount userAccount) throws LocalizedAccountException;

    UserAccount deleteUserAccount(String loginName) throws LocalizedAccountException;

    void enableUserAccount(Enable_userAccount enableUserAccount) throws LocalizedAccountException;

    UserAccount getUserAccount(String loginName) throws LocalizedAccountException;

    List<UserAccount> getUserAccounts(List<String> loginNames) throws LocalizedAccountException;

    /**
     * Declares no checked exception, unlike the lookups above, so the caller gets a plain boolean.
     */
    boolean checkUserExistence(String loginName);

    void login(String loginName, String password) throws LocalizedAccountException;

    void duplicateExternalUser(String loginName) throws LocalizedAccountException;

    StringArrayList getNonExistentExternalUsers() throws LocalizedAccountException;

    /**
     * Variant that takes the user names to examine as a StringArrayList; the no-argument form
     * above takes no input.
     */
    StringArrayList getNonExistingExternalUsers(StringArrayList users) throws LocalizedAccountException;

    UserAccountExt createExternalUserAccount(UserAccount userAccount) throws LocalizedAccountException;

    /**
     * Returns an AccountCoreApi, a separate account interface from the com.systinet.uddi.account
     * package, rather than this interface.
     */
    AccountCoreApi getAccountCoreApiImpl();
}
