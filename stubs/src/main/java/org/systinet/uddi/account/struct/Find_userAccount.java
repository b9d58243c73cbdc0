// Stand-in for the UDDI account API's Find_userAccount: the criteria of an account search.
package org.systinet.uddi.account.struct;

import java.io.Serializable;

/**
 * Account search criteria: a login name pattern where '%' matches any text; null matches all.
 */
public class Find_userAccount implements Serializable {

    private static final long serialVersionUID = -4250383306427049171L;

    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
