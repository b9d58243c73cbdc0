// Stand-in for the UDDI account API's UserList: the users found by a search.
package org.systinet.uddi.account.struct;

import java.io.Serializable;

/**
 * Result of a user search.
 */
public class UserList implements Serializable {

    private static final long serialVersionUID = 8023496129741862741L;

    private final UserInfoArrayList userInfoArrayList;

    public UserList(UserInfoArrayList userInfoArrayList) {
        this.userInfoArrayList = userInfoArrayList == null ? new UserInfoArrayList() : userInfoArrayList;
    }

    public UserInfoArrayList getUserInfoArrayList() {
        return userInfoArrayList;
    }
}
