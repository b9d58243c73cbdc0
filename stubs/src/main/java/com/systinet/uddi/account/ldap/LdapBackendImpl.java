// Stand-in for the UDDI LDAP backend: with no LDAP server here, its directory entries are the external accounts of the account store.
package com.systinet.uddi.account.ldap;

import com.hp.systinet.um.L10nUm;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.AccountCoreApiImpl;
import com.systinet.uddi.account.util.AccountStoreSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.systinet.uddi.account.struct.UserAccount;

/**
 * Directory backend. Each external account (table accounts, external = true) is one directory
 * entry. The usual LDAP attributes map onto account fields (uid, mail, cn, displayName,
 * telephoneNumber, postalAddress); any other attribute is an account property. Attribute names and
 * values are matched ignoring letter case, as LDAP does.
 */
public class LdapBackendImpl {

    private static final Map<String, String> ATTRIBUTE_COLUMNS = new HashMap<String, String>();
    static {
        ATTRIBUTE_COLUMNS.put("uid", "loginName");
        ATTRIBUTE_COLUMNS.put("mail", "email");
        ATTRIBUTE_COLUMNS.put("cn", "fullName");
        ATTRIBUTE_COLUMNS.put("displayname", "fullName");
        ATTRIBUTE_COLUMNS.put("telephonenumber", "phone");
        ATTRIBUTE_COLUMNS.put("postaladdress", "address");
    }

    /**
     * Finds the single entry whose attribute has the given value.
     *
     * @param propertyName the attribute name
     * @param value the attribute value
     * @return the account of the entry
     * @throws LocalizedAccountException if no entry or more than one entry matches
     */
    public UserAccount getUserAccountByProperty(String propertyName, String value) throws LocalizedAccountException {
        if (propertyName == null || value == null) {
            throw new LocalizedAccountException(new L10nUm("directory.entryNotFound_P2", propertyName, value));
        }
        String column = ATTRIBUTE_COLUMNS.get(propertyName.toLowerCase(Locale.ENGLISH));
        List<String> loginNames;
        if (column != null) {
            loginNames = AccountStoreSupport.getJdbcTemplate().queryForList(
                "select loginName from accounts where external = ? and lower(" + column + ") = lower(?)",
                String.class, Boolean.TRUE, value);
        } else {
            loginNames = AccountStoreSupport.getJdbcTemplate().queryForList(
                "select distinct a.loginName from accounts a join passwdProperty p on p.loginName = a.loginName "
                    + "where a.external = ? and lower(p.name) = lower(?) and lower(p.value) = lower(?)",
                String.class, Boolean.TRUE, propertyName, value);
        }
        if (loginNames.isEmpty()) {
            throw new LocalizedAccountException(new L10nUm("directory.entryNotFound_P2", propertyName, value));
        }
        if (loginNames.size() > 1) {
            throw new LocalizedAccountException(new L10nUm("directory.entryAmbiguous_P2", propertyName, value));
        }
        return AccountCoreApiImpl.getApiInstance().getUserAccount(loginNames.get(0));
    }

    /**
     * @param loginName a login name
     * @return true if the directory has an entry for the user
     */
    public boolean existsUser(String loginName) {
        if (loginName == null) {
            return false;
        }
        Integer count = AccountStoreSupport.getJdbcTemplate().queryForObject(
            "select count(*) from accounts where external = ? and " + AccountStoreSupport.loginNameMatch("loginName"),
            Integer.class, Boolean.TRUE, loginName);
        return count != null && count.intValue() > 0;
    }
}
