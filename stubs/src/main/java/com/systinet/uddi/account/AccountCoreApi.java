// Stand-in for the UDDI account core API: the store of user accounts.
package com.systinet.uddi.account;

import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.struct.UserAccountExt;

import java.util.List;

import org.systinet.uddi.account.struct.Enable_userAccount;
import org.systinet.uddi.account.struct.Find_userAccount;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;

/**
 * Store of user accounts and their properties.
 */
public interface AccountCoreApi {

    UserList findUserAccount(Find_userAccount findUserAccount) throws LocalizedAccountException;

    UserList findUserAccount(Find_userAccount findUserAccount, List<String> loginNames) throws LocalizedAccountException;

    /**
     * Creates or updates the account named by its login name, with its properties.
     *
     * @param userAccount the account
     * @param authorized true if the caller may save any account; otherwise only its own
     * @param callerLoginName the caller
     * @return the stored account
     */
    UserAccount saveUserAccount(UserAccount userAccount, boolean authorized, String callerLoginName)
        throws LocalizedAccountException;

    UserAccount deleteUserAccount(String loginName) throws LocalizedAccountException;

    void enableUserAccount(Enable_userAccount enableUserAccount) throws LocalizedAccountException;

    /**
     * @throws LocalizedAccountException if there is no such account
     */
    UserAccount getUserAccount(String loginName) throws LocalizedAccountException;

    List<UserAccount> getUserAccounts(List<String> loginNames) throws LocalizedAccountException;

    boolean checkUserExistence(String loginName);

    void login(String loginName, String password) throws LocalizedAccountException;

    void duplicateExternalUser(String loginName) throws LocalizedAccountException;

    StringArrayList getNonExistentExternalUsers() throws LocalizedAccountException;

    StringArrayList getNonExistingExternalUsers(StringArrayList users) throws LocalizedAccountException;

    UserAccountExt createExternalUserAccount(UserAccount userAccount) throws LocalizedAccountException;
}
