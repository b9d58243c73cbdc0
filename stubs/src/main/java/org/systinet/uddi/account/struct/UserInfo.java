// Stand-in for the UDDI account API's UserInfo: a reference to a user by login name.
package org.systinet.uddi.account.struct;

import java.io.Serializable;

import org.systinet.uddi.InvalidParameterException;

/**
 * Names one user, e.g. a group member or a search hit.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 6350932290446906519L;

    private final String loginName;

    /**
     * @param loginName the login name, not empty
     * @throws InvalidParameterException if the login name is null or empty
     */
    public UserInfo(String loginName) throws InvalidParameterException {
        if (loginName == null || loginName.length() == 0) {
            throw new InvalidParameterException("Login name must not be empty");
        }
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String toString() {
        return loginName;
    }
}
