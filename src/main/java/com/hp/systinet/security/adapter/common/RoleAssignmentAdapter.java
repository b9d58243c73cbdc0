package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.beans.factory.annotation.Required;

/**
 * Assigns roles to the user according to the defined groups and users. Instead
 * of assigning the defined role this adapter is also able to map group acquired
 * from the other security provider to the role.
 * <p>
 * Admin decides about the security rights (roles) assigned to the user. There
 * are two ways user gets the role from this adapter. First way is the right
 * list of users assigned to one role. The second way is the right list of
 * groups assigned to one role.
 * <p>
 * If you want to state that anyone without any security check is supposed to be
 * authenticated. Then set the role name to the string '{@code *}' and make sure
 * the user name and group list will be empty. Thus all the groups provided by
 * other authentication services will be treated as roles and once authenticated
 * user will get all of them in his security context.
 * <p>
 * Do not forget to attach the adapter to the security filter before the special
 * security adapters obtaining roles from the set of users included in the file.
 * 
 */
public class RoleAssignmentAdapter extends AbstractSecurityAdapter {

    /** Set of users given the role. */
    private Set<String> users = new HashSet<String>();

    /** Set of groups providing the members with the role. */
    private Set<String> groups = new HashSet<String>();

    private String roleName;

    private boolean groupToRoleMapping = false;

    public RoleAssignmentAdapter() {

    }

    /**
     * Marked for Spring as a property that must be set. Setting "*" switches on group-to-role
     * mapping. A later, different name does not switch it off.
     */
    @Required
    public void setRoleName(String roleName) {
        this.roleName = roleName;

        if ("*".equals(roleName)) {
            groupToRoleMapping = true;
        }
    }

    /**
     * Setters add to the existing sets, so list and string forms can be combined and duplicates
     * collapse.
     */
    public void setUsers(Collection<String> users) {
        this.users.addAll(users);
    }

    public void setGroups(Collection<String> groups) {
        this.groups.addAll(groups);
    }

    public void setUsersAsString(String commaSeparatedList) {
        users.addAll(toList(commaSeparatedList));
    }

    public void setGroupsAsString(String commaSeparatedList) {
        groups.addAll(toList(commaSeparatedList));
    }

    protected Set<String> getUsers() {
        return users;
    }

    protected Set<String> getGroups() {
        return groups;
    }

    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {

        // Users and groups are read through the getters, so subclasses can supply them fresh on
        // each call.
        String user = secCtx.getName();
        Collection<String> secCtxGroups = secCtx.getGroups();
        Set<String> configuredGroups = getGroups();
        Set<String> configuredUsers = getUsers();

        // In "*" mode, empty configured groups turn every context group into a role. Otherwise
        // only configured groups that the context also has become roles, named after the group.
        if (groupToRoleMapping) {
            if (configuredGroups.isEmpty()) {
                secCtx.addRoles(secCtx.getGroups());
            } else {
                for (String group : configuredGroups) {
                    if (secCtxGroups.contains(group)) {
                        secCtx.addRole(group);
                    }
                }
            }
        } else {
            // A listed user gets the role with no group check. Otherwise one matching group is
            // enough, hence the break.
            if (configuredUsers.contains(user)) {
                secCtx.addRole(roleName);
            } else if (!configuredGroups.isEmpty()) {
                for (String group : configuredGroups) {
                    if (secCtxGroups.contains(group)) {
                        secCtx.addRole(roleName);
                        break;
                    }
                }
            }
        }

        return secCtx;
    }

    /**
     * Splits on commas, trims, and drops empty tokens. Null gives an empty list. Example: " a, ,b
     * " yields [a, b].
     */
    protected List<String> toList(String list) {
        List<String> retVal = new ArrayList<String>();
        if (list != null) {
            StringTokenizer tokenizer = new StringTokenizer(list, ",", false);
            while (tokenizer.hasMoreTokens()) {
                String toAdd = tokenizer.nextToken().trim();
                if (toAdd.length() != 0) {
                    retVal.add(toAdd);
                }
            }
        }
        return retVal;
    }
}
