// Stand-in for the UDDI group API's Group: a group with its members.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

import org.systinet.uddi.account.struct.UserInfoArrayList;

/**
 * A group and its members; the member list is null when the group has no members or was read
 * briefly.
 */
public class Group implements Serializable {

    private static final long serialVersionUID = -2367356700410470264L;

    private String name;
    private UserInfoArrayList userInfoArrayList;

    public Group() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserInfoArrayList getUserInfoArrayList() {
        return userInfoArrayList;
    }

    public void setUserInfoArrayList(UserInfoArrayList userInfoArrayList) {
        this.userInfoArrayList = userInfoArrayList;
    }

    public String toString() {
        return "Group[" + name + "]";
    }
}
