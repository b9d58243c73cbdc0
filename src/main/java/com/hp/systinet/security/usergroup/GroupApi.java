/*
 * Declares group operations: existence checks, searching groups and their members, adding and
 * removing members, reading, saving and deleting groups in batches, membership lookup for a login,
 * and retiring groups. Most methods report failure through LocalizedGroupException;
 * checkGroupExistence, both where_amI overloads and getGroupCoreApiImpl declare none.
 */
package com.hp.systinet.security.usergroup;

import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.group.GroupCoreApi;

import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Find_group;
import org.systinet.uddi.group.struct.Find_user;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.GroupList;
import org.systinet.uddi.group.struct.Groups;

/**
 * Groups and memberships, with the role checks of the security module in front of the group store.
 */
public interface GroupApi {

    boolean checkGroupExistence(String groupName);

    void deleteAccount(String loginName) throws LocalizedGroupException;

    GroupList find_group(Find_group find_group) throws LocalizedGroupException;

    UserList find_user(Find_user find_user) throws LocalizedGroupException;

    void add_user(String groupName, UserInfoArrayList userInfoArrayList) throws LocalizedGroupException;

    void remove_user(String groupName, UserInfoArrayList userInfoArrayList) throws LocalizedGroupException;

    /**
     * brief is a boxed Boolean, so callers may pass null as well as true or false.
     */
    Groups get_group(StringArrayList groupNames, Boolean brief) throws LocalizedGroupException;

    Groups save_group(GroupArrayList groupArrayList) throws LocalizedGroupException;

    Groups delete_group(StringArrayList groupNames) throws LocalizedGroupException;

    GroupList where_amI(String loginName);

    /**
     * Overload that takes ldapDn alongside the login name.
     */
    GroupList where_amI(String loginName, String ldapDn);

    void retireGroup(String groupName) throws LocalizedGroupException;

    /**
     * Retirement is queried per group name, and unretireGroup below sets the state back.
     */
    boolean isRetired(String groupName) throws LocalizedGroupException;

    void unretireGroup(String groupName) throws LocalizedGroupException;

    /**
     * Returns a GroupCoreApi from the com.systinet.uddi.group package rather than this interface.
     */
    GroupCoreApi getGroupCoreApiImpl();
}
