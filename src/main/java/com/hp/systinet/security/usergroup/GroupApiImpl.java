/*
 * Wraps GroupCoreApi with authorization based on the UserGroupManager role in topLevelDomain.
 * Mutating operations call checkInRole before delegating; several of them also pass the current
 * user's name and the literal true to the core. Query operations instead call isInRole and hand
 * the boolean to the core as its admin argument, together with the caller's name where the core
 * call takes one. checkGroupExistence and isRetired delegate with no role evaluation. The core
 * instance is fetched lazily through a synchronized getter.
 */
package com.hp.systinet.security.usergroup;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.role.RoleEvaluator;
import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.group.GroupCoreApi;
import com.systinet.uddi.group.GroupCoreApiImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Find_group;
import org.systinet.uddi.group.struct.Find_user;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.GroupList;
import org.systinet.uddi.group.struct.Groups;

public class GroupApiImpl implements GroupApi {

    @Autowired
    private RoleEvaluator roleEvaluator;

    /**
     * Core API cache, filled by getGroupCoreApiImpl on first use.
     */
    private GroupCoreApi groupCoreApiImpl;

    /**
     * Existence checks carry no role evaluation.
     */
    public boolean checkGroupExistence(String groupName) {
        return getGroupCoreApiImpl().checkGroupExistence(groupName);
    }

    /**
     * Requires the manager role; only the login name is passed to the core.
     */
    public void deleteAccount(String loginName) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getGroupCoreApiImpl().deleteAccount(loginName);
    }

    /**
     * The boolean isInRole is used instead of checkInRole, so the call itself requires no role.
     * The result travels to the core as the admin flag, together with the caller's name.
     */
    public GroupList find_group(Find_group find_group) throws LocalizedGroupException {
        boolean admin = roleEvaluator.isInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().find_group(find_group, SecurityContext.current().getName(), admin);
    }

    /**
     * Same pattern as find_group: the role result becomes the admin flag.
     */
    public UserList find_user(Find_user find_user) throws LocalizedGroupException {
        boolean admin = roleEvaluator.isInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().find_user(find_user, SecurityContext.current().getName(), admin);
    }

    /**
     * Membership changes require the manager role. The caller's name and true go to the core.
     */
    public void add_user(String groupName, UserInfoArrayList userInfoArrayList) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getGroupCoreApiImpl().add_user(groupName, userInfoArrayList, SecurityContext.current().getName(), true);
    }

    /**
     * Mirrors add_user: role checked first, then caller name and true.
     */
    public void remove_user(String groupName, UserInfoArrayList userInfoArrayList) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getGroupCoreApiImpl().remove_user(groupName, userInfoArrayList, SecurityContext.current().getName(), true);
    }

    /**
     * brief is forwarded as a Boolean object, so a null value reaches the core unchanged.
     */
    public Groups get_group(StringArrayList groupNames, Boolean brief) throws LocalizedGroupException {
        boolean admin = roleEvaluator.isInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().get_group(groupNames, brief, SecurityContext.current().getName(), admin);
    }

    /**
     * Saving groups requires the manager role.
     */
    public Groups save_group(GroupArrayList groupArrayList) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().save_group(groupArrayList, SecurityContext.current().getName(), true);
    }

    /**
     * Deleting groups requires the manager role.
     */
    public Groups delete_group(StringArrayList groupNames) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().delete_group(groupNames, SecurityContext.current().getName(), true);
    }

    /**
     * The login name comes from the argument, not the current context. Only the admin flag
     * reflects the calling user.
     */
    public GroupList where_amI(String loginName) {
        boolean admin = roleEvaluator.isInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().where_amI(loginName, admin);
    }

    /**
     * Same as the single-argument form, with ldapDn forwarded after the admin flag.
     */
    public GroupList where_amI(String loginName, String ldapDn) {
        boolean admin = roleEvaluator.isInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        return getGroupCoreApiImpl().where_amI(loginName, admin, ldapDn);
    }

    /**
     * Retiring and unretiring require the manager role, while isRetired does not.
     */
    public void retireGroup(String groupName) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getGroupCoreApiImpl().retireGroup(groupName);
    }

    public boolean isRetired(String groupName) throws LocalizedGroupException {
        return getGroupCoreApiImpl().isRetired(groupName);
    }

    public void unretireGroup(String groupName) throws LocalizedGroupException {
        roleEvaluator.checkInRole("topLevelDomain", SecurityContext.current(), "UserGroupManager");
        getGroupCoreApiImpl().unretireGroup(groupName);
    }

    /**
     * Synchronized so the null check and the assignment of the cached instance happen under the
     * instance lock.
     */
    synchronized public GroupCoreApi getGroupCoreApiImpl() {
        if (groupCoreApiImpl == null) {
            groupCoreApiImpl = GroupCoreApiImpl.getApiInstance();
        }
        return groupCoreApiImpl;
    }

}
