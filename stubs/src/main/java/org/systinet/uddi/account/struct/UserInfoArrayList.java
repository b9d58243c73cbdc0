// Stand-in for the UDDI account API's UserInfoArrayList: an ordered list of user references.
package org.systinet.uddi.account.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.systinet.uddi.InvalidParameterException;

/**
 * Ordered list of user references.
 */
public class UserInfoArrayList implements Serializable {

    private static final long serialVersionUID = -1519520880384916290L;

    private final List<UserInfo> items = new ArrayList<UserInfo>();

    public UserInfoArrayList() {
    }

    /**
     * @param userInfo the user to append
     * @throws InvalidParameterException if the user is null
     */
    public boolean add(UserInfo userInfo) throws InvalidParameterException {
        if (userInfo == null) {
            throw new InvalidParameterException("UserInfo must not be null");
        }
        return items.add(userInfo);
    }

    public int size() {
        return items.size();
    }

    public UserInfo get(int index) {
        return items.get(index);
    }

    public String toString() {
        return items.toString();
    }
}
