// Stand-in for the UDDI group core API implementation: groups in table accountGroups, members in groupMembers.
package com.systinet.uddi.group;

import com.hp.systinet.um.L10nUm;
import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.account.util.AccountStoreSupport;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Find_group;
import org.systinet.uddi.group.struct.Find_user;
import org.systinet.uddi.group.struct.Group;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.GroupInfo;
import org.systinet.uddi.group.struct.GroupInfoArrayList;
import org.systinet.uddi.group.struct.GroupList;
import org.systinet.uddi.group.struct.Groups;

/**
 * Group store on the database. Group names are case sensitive; member login names follow the
 * account configuration. Every named user is also in the built-in groups {@code system#everyone}
 * and {@code system#registered}. Retired groups keep their members but count for nobody.
 * The admin flag does not narrow the results: every group is visible to every caller.
 */
public class GroupCoreApiImpl implements GroupCoreApi {

    private static final Log log = LogFactory.getLog(GroupCoreApiImpl.class);

    /** Built-in group of every user. */
    public static final String GROUP_EVERYONE = "system#everyone";

    /** Built-in group of every named user. */
    public static final String GROUP_REGISTERED = "system#registered";

    private static final GroupCoreApiImpl INSTANCE = new GroupCoreApiImpl();

    private GroupCoreApiImpl() {
    }

    /**
     * @return the process-wide group store
     */
    public static GroupCoreApi getApiInstance() {
        return INSTANCE;
    }

    public boolean checkGroupExistence(String groupName) {
        return groupName != null && exists(groupName);
    }

    public void deleteAccount(String loginName) throws LocalizedGroupException {
        if (loginName == null) {
            return;
        }
        jdbc().update("delete from groupMembers where " + AccountStoreSupport.loginNameMatch("loginName"), loginName);
    }

    public GroupList find_group(Find_group findGroup, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        String pattern = findGroup == null ? null : findGroup.getName();
        List<String> names;
        if (pattern == null) {
            names = jdbc().queryForList("select name from accountGroups order by name", String.class);
        } else {
            names = jdbc().queryForList("select name from accountGroups where name like ? order by name",
                String.class, pattern);
        }
        return toGroupList(names);
    }

    public UserList find_user(Find_user findUser, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        String groupName = findUser == null ? null : findUser.getGroupName();
        checkExists(groupName);
        return new UserList(readMembers(groupName));
    }

    public void add_user(final String groupName, final UserInfoArrayList users, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        checkExists(groupName);
        if (users == null) {
            return;
        }
        AccountStoreSupport.getTransactionTemplate().execute(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                for (int i = 0; i < users.size(); i++) {
                    addMember(groupName, users.get(i).getLoginName());
                }
                return null;
            }
        });
    }

    public void remove_user(String groupName, UserInfoArrayList users, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        checkExists(groupName);
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            jdbc().update("delete from groupMembers where groupName = ? and "
                + AccountStoreSupport.loginNameMatch("loginName"), groupName, users.get(i).getLoginName());
        }
    }

    public Groups get_group(StringArrayList groupNames, Boolean brief, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        GroupArrayList groups = new GroupArrayList();
        if (groupNames != null) {
            for (int i = 0; i < groupNames.size(); i++) {
                String name = groupNames.get(i);
                if (name != null && exists(name)) {
                    groups.add(readGroup(name, !Boolean.TRUE.equals(brief)));
                }
            }
        }
        return new Groups(groups);
    }

    public Groups save_group(final GroupArrayList groups, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        final StringArrayList names = new StringArrayList();
        if (groups == null) {
            return new Groups(null);
        }
        for (int i = 0; i < groups.size(); i++) {
            String name = groups.get(i) == null ? null : groups.get(i).getName();
            if (name == null || name.trim().length() == 0) {
                throw new LocalizedGroupException(new L10nUm("group.invalidName"));
            }
            names.add(name);
        }
        AccountStoreSupport.getTransactionTemplate().execute(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                JdbcTemplate jdbc = jdbc();
                for (int i = 0; i < groups.size(); i++) {
                    Group group = groups.get(i);
                    if (!exists(group.getName())) {
                        jdbc.update("insert into accountGroups(name, retired) values (?, ?)", group.getName(),
                            Boolean.FALSE);
                    }
                    // the saved member list replaces the stored one; a null list means no members
                    jdbc.update("delete from groupMembers where groupName = ?", group.getName());
                    UserInfoArrayList members = group.getUserInfoArrayList();
                    if (members != null) {
                        for (int j = 0; j < members.size(); j++) {
                            addMember(group.getName(), members.get(j).getLoginName());
                        }
                    }
                }
                return null;
            }
        });
        return get_group(names, Boolean.FALSE, callerLoginName, admin);
    }

    public Groups delete_group(final StringArrayList groupNames, String callerLoginName, boolean admin)
        throws LocalizedGroupException {
        if (groupNames == null) {
            return new Groups(null);
        }
        for (int i = 0; i < groupNames.size(); i++) {
            checkExists(groupNames.get(i));
        }
        Groups deleted = get_group(groupNames, Boolean.FALSE, callerLoginName, admin);
        AccountStoreSupport.getTransactionTemplate().execute(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                JdbcTemplate jdbc = jdbc();
                for (int i = 0; i < groupNames.size(); i++) {
                    jdbc.update("delete from groupMembers where groupName = ?", groupNames.get(i));
                    jdbc.update("delete from accountGroups where name = ?", groupNames.get(i));
                }
                return null;
            }
        });
        return deleted;
    }

    public GroupList where_amI(String loginName, boolean admin) {
        GroupInfoArrayList groups = new GroupInfoArrayList();
        if (loginName != null) {
            List<String> names = jdbc().queryForList("select distinct g.name from accountGroups g "
                + "join groupMembers m on m.groupName = g.name where g.retired = ? and "
                + AccountStoreSupport.loginNameMatch("m.loginName") + " order by g.name", String.class,
                Boolean.FALSE, loginName);
            groups.add(new GroupInfo(GROUP_EVERYONE));
            groups.add(new GroupInfo(GROUP_REGISTERED));
            for (String name : names) {
                groups.add(new GroupInfo(name));
            }
        }
        return new GroupList(groups);
    }

    /**
     * Directory groups are not known here (no LDAP server), so the DN adds none.
     */
    public GroupList where_amI(String loginName, boolean admin, String ldapDn) {
        return where_amI(loginName, admin);
    }

    public void retireGroup(String groupName) throws LocalizedGroupException {
        setRetired(groupName, true);
    }

    public boolean isRetired(String groupName) throws LocalizedGroupException {
        checkExists(groupName);
        Boolean retired = jdbc().queryForObject("select retired from accountGroups where name = ?", Boolean.class,
            groupName);
        return Boolean.TRUE.equals(retired);
    }

    public void unretireGroup(String groupName) throws LocalizedGroupException {
        setRetired(groupName, false);
    }

    private void setRetired(String groupName, boolean retired) throws LocalizedGroupException {
        checkExists(groupName);
        jdbc().update("update accountGroups set retired = ? where name = ?", retired, groupName);
    }

    private void addMember(String groupName, String loginName) {
        Integer count = jdbc().queryForObject("select count(*) from groupMembers where groupName = ? and "
            + AccountStoreSupport.loginNameMatch("loginName"), Integer.class, groupName, loginName);
        if (count == null || count.intValue() == 0) {
            jdbc().update("insert into groupMembers(groupName, loginName) values (?, ?)", groupName, loginName);
        }
    }

    private Group readGroup(String name, boolean withMembers) {
        Group group = new Group();
        group.setName(name);
        if (withMembers) {
            UserInfoArrayList members = readMembers(name);
            group.setUserInfoArrayList(members.size() == 0 ? null : members);
        }
        return group;
    }

    private UserInfoArrayList readMembers(String groupName) {
        UserInfoArrayList members = new UserInfoArrayList();
        List<String> loginNames = jdbc().queryForList(
            "select loginName from groupMembers where groupName = ? order by loginName", String.class, groupName);
        for (String loginName : loginNames) {
            try {
                members.add(new UserInfo(loginName));
            } catch (InvalidParameterException e) {
                log.warn("Skipping a member with an empty login name in group " + groupName, e);
            }
        }
        return members;
    }

    private boolean exists(String groupName) {
        Integer count = jdbc().queryForObject("select count(*) from accountGroups where name = ?", Integer.class,
            groupName);
        return count != null && count.intValue() > 0;
    }

    private void checkExists(String groupName) throws LocalizedGroupException {
        if (groupName == null || !exists(groupName)) {
            throw new LocalizedGroupException(new L10nUm("group.notFound_P1", groupName));
        }
    }

    private static GroupList toGroupList(List<String> names) {
        GroupInfoArrayList groups = new GroupInfoArrayList();
        for (String name : names) {
            groups.add(new GroupInfo(name));
        }
        return new GroupList(groups);
    }

    private static JdbcTemplate jdbc() {
        return AccountStoreSupport.getJdbcTemplate();
    }
}
