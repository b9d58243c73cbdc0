// Stand-in for the UDDI group core API: the store of groups and their members.
package com.systinet.uddi.group;

import com.hp.systinet.um.group.LocalizedGroupException;

import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Find_group;
import org.systinet.uddi.group.struct.Find_user;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.GroupList;
import org.systinet.uddi.group.struct.Groups;

/**
 * Store of groups and their members. The caller's login name and the admin flag come from the
 * security facade.
 */
public interface GroupCoreApi {

    boolean checkGroupExistence(String groupName);

    /**
     * Removes the user from every group.
     */
    void deleteAccount(String loginName) throws LocalizedGroupException;

    GroupList find_group(Find_group findGroup, String callerLoginName, boolean admin) throws LocalizedGroupException;

    UserList find_user(Find_user findUser, String callerLoginName, boolean admin) throws LocalizedGroupException;

    void add_user(String groupName, UserInfoArrayList users, String callerLoginName, boolean admin)
        throws LocalizedGroupException;

    void remove_user(String groupName, UserInfoArrayList users, String callerLoginName, boolean admin)
        throws LocalizedGroupException;

    /**
     * @return the known groups among the names (unknown names are left out); with brief not TRUE
     *         each group carries its members
     */
    Groups get_group(StringArrayList groupNames, Boolean brief, String callerLoginName, boolean admin)
        throws LocalizedGroupException;

    Groups save_group(GroupArrayList groups, String callerLoginName, boolean admin) throws LocalizedGroupException;

    Groups delete_group(StringArrayList groupNames, String callerLoginName, boolean admin)
        throws LocalizedGroupException;

    /**
     * @return the groups the user belongs to, never null
     */
    GroupList where_amI(String loginName, boolean admin);

    GroupList where_amI(String loginName, boolean admin, String ldapDn);

    void retireGroup(String groupName) throws LocalizedGroupException;

    boolean isRetired(String groupName) throws LocalizedGroupException;

    void unretireGroup(String groupName) throws LocalizedGroupException;
}
