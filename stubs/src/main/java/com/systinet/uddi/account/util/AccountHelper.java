// Stand-in for the UDDI AccountHelper: maps a typed login name to the login name stored in its account.
package com.systinet.uddi.account.util;

import java.util.List;

/**
 * Account helpers.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    /**
     * Returns the login name as stored in the account. With case-insensitive login names the stored
     * letter case is returned for any case typed; otherwise only an exact match is found.
     *
     * @param loginName the typed login name
     * @return the stored login name, or the given name when no account matches
     */
    public static String realLoginName(String loginName) {
        if (loginName == null) {
            return null;
        }
        List<String> names = AccountStoreSupport.getJdbcTemplate().queryForList(
            "select loginName from accounts where " + AccountStoreSupport.loginNameMatch("loginName")
                + " order by loginName", String.class, loginName);
        if (names.isEmpty()) {
            return loginName;
        }
        // an exact match wins over a match in another letter case
        for (String name : names) {
            if (name.equals(loginName)) {
                return name;
            }
        }
        return names.get(0);
    }
}
