/*
 * Adds the user's group memberships to the security context and manages the administrator
 * principals. performAdoption asks GroupApi which groups the context name belongs to and passes
 * the LDAP DN from the user.account property. It sees that DN only when UserAttributesAdapter has
 * run earlier. The administrator group and user lists are read and written through LmCheckerImpl,
 * using a JDBC template built from the data source. isAdmin counts either membership in an admin
 * group or a direct listing as an admin user. GroupApi is kept in a static field so the static
 * isAdmin and addUserToAdminGroup overloads work once any instance has been configured.
 */
package com.hp.systinet.security.adapter.uddi;

import com.hp.systinet.license.validation.LmCheckerImpl;
import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.usergroup.GroupApi;
import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.account.struct.UserAccountExt;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Group;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.GroupInfoArrayList;
import org.systinet.uddi.group.struct.GroupList;
import org.systinet.uddi.group.struct.Groups;

public class UserGroupsAdapter extends AbstractSecurityAdapter {

	/**
	 * Shared by every instance, so the most recent setGroupApi call applies to all of them.
	 */
	private static GroupApi groupApi;
	
	public void setGroupApi(GroupApi groupApi) {
		// static so that the static helper methods can use it
		UserGroupsAdapter.groupApi = groupApi;
	}

	protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
			throws SecurityAdapterException {
		String name = secCtx.getName();
		if (name != null) {
            // Get the ldap dn if present
            UserAccount userAccount = (UserAccount) secCtx.getContextProperties().get(
                "user.account");
            // Stays null when the context has no account or holds a plain UserAccount.
            String ldapDn = null;
            if (userAccount != null) {
                if (userAccount instanceof UserAccountExt) {
                    ldapDn = ((UserAccountExt) userAccount).getLdapDn();
                }
            }
            
			// get user groups
			GroupList groupList = groupApi.where_amI(name, ldapDn);
			GroupInfoArrayList groupInfoArrayList = groupList.getGroupInfoArrayList();
			for(int i=0;i<groupInfoArrayList.size();i++) {
				// Group names are added in the order GroupApi returns them.
				secCtx.addGroup(groupInfoArrayList.get(i).getName());
			}
		}
		return secCtx;
	}

	/**
	 * Null until setDataSource is called; every admin method below depends on it.
	 */
	NamedParameterJdbcTemplate jdbcTemplate;
	
	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	
	public List<String> getAdminGroups() {
		// The key string selects which principal list LmCheckerImpl reads; groups and users are
		// kept under separate keys.
		return LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.groups");
	}

	public List<String> getAdminUsers() {
	    return LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.users");
	}
	
	/**
	 * The reset flag and the names go straight to LmCheckerImpl; varargs allow several names in
	 * one call.
	 */
	public void addAdminGroup(boolean reset, String ... groupName) {
		LmCheckerImpl.addAdminPrincipal(reset, jdbcTemplate, "shared.administrator.groups", groupName);
	}
	
	
	public void addAdminUser(boolean reset, String ... loginName) {
        LmCheckerImpl.addAdminPrincipal(reset, jdbcTemplate, "shared.administrator.users", loginName);
	}
	
	public boolean isAdmin(String loginName) {
		return isAdmin(loginName, jdbcTemplate);
	}
	
	/**
	 * Group membership is checked first, and the user list is read only when no group matches. For
	 * example, a user in group X, where X is an admin group, returns true without reading admin
	 * users.
	 */
	public static boolean isAdmin(String loginName, NamedParameterJdbcTemplate jdbcTemplate) {
	    // get admin groups
		List<String> adminGroups = LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.groups");
		// Unlike performAdoption, this lookup passes no LDAP DN.
		GroupList groupList = groupApi.where_amI(loginName);
		// if intersection is not empty return true
		GroupInfoArrayList groupInfoArrayList = groupList.getGroupInfoArrayList();
		for(int i=0;i<groupInfoArrayList.size();i++) {
			if(adminGroups.contains(groupInfoArrayList.get(i).getName())) return true;
		}
		// if not admin assigned
        List<String> adminUsers = LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.users");
        return adminUsers.contains(loginName);
	}

    public void addUserToAdminGroup(String adminUser) throws SecurityAdapterException {
        addUserToAdminGroup(adminUser, jdbcTemplate);
    }

    public static void addUserToAdminGroup(String adminUser, NamedParameterJdbcTemplate jdbcTemplate) throws SecurityAdapterException {
    	// add given user to admin group 
        List<String> adminGroups = LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.groups");
        // A missing or empty admin group list cannot be extended, so the call fails before
        // GroupApi is used.
        if (adminGroups == null || adminGroups.size() < 1) {
            throw new SecurityAdapterException(new L10nSecurity(
                    "UserGroupsAdapter.noAdminGroup"));
        }
        // get the first admin group as main admin group
        String adminGroup = adminGroups.get(0);
        
		try {
			// Only the first configured admin group receives the user; with groups [admins, ops],
			// the user joins admins.
			Groups groups = groupApi.get_group(new StringArrayList(adminGroup), Boolean.FALSE);
			GroupArrayList groupArrayList = groups.getGroupArrayList();
			if(groupArrayList == null || groupArrayList.size() < 1) {
				throw new SecurityAdapterException(new L10nSecurity(
	                    "UserGroupsAdapter.unableToFetchGroup", adminGroup));
			}
			Group group = groupArrayList.get(0);
			UserInfoArrayList members = group.getUserInfoArrayList();
			// A group with no member list gets a new empty list attached before the add.
			if(members == null) {
				members = new UserInfoArrayList();
				group.setUserInfoArrayList(members);
			}
			// The user is appended without checking whether they are already a member.
			members.add(new UserInfo(adminUser));
			// The fetched group list, including the new member, is written back as a whole.
			groupApi.save_group(groupArrayList);
			
		} catch (LocalizedGroupException e) {
			// Both failure types report the same unableToFetchGroup message naming the group,
			// without attaching the original exception.
			throw new SecurityAdapterException(new L10nSecurity(
                    "UserGroupsAdapter.unableToFetchGroup", adminGroup));
		} catch (InvalidParameterException e) {
			throw new SecurityAdapterException(new L10nSecurity(
                    "UserGroupsAdapter.unableToFetchGroup", adminGroup));
		}
        
    }

}
