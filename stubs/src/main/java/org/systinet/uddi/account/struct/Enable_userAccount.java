// Stand-in for the UDDI account API's Enable_userAccount: which accounts to enable (unblock) or disable (block).
package org.systinet.uddi.account.struct;

import java.io.Serializable;

import org.systinet.uddi.client.base.StringArrayList;

/**
 * Login names of the accounts to change and whether they become enabled (default) or blocked.
 */
public class Enable_userAccount implements Serializable {

    private static final long serialVersionUID = 3390934105380361327L;

    private StringArrayList loginNames = new StringArrayList();
    private boolean enable = true;

    public StringArrayList getLoginNames() {
        return loginNames;
    }

    public void setLoginNames(StringArrayList loginNames) {
        this.loginNames = loginNames;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
