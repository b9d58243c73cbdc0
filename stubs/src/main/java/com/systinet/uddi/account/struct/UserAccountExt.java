// Stand-in for the UDDI account API's UserAccountExt: a user account with its directory (LDAP) DN.
package com.systinet.uddi.account.struct;

import org.systinet.uddi.account.struct.UserAccount;

/**
 * A user account that may come from a directory; the DN is null for accounts without one.
 */
public class UserAccountExt extends UserAccount {

    private static final long serialVersionUID = 1913450926416282309L;

    private String ldapDn;

    public UserAccountExt() {
    }

    public String getLdapDn() {
        return ldapDn;
    }

    public void setLdapDn(String ldapDn) {
        this.ldapDn = ldapDn;
    }
}
