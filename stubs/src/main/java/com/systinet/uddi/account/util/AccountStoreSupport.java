// Stand-in support of the UDDI account and group store: database access through the platform's dataSource bean.
package com.systinet.uddi.account.util;

import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.uddi.account.config.AccountConfiguration;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Reaches the tables of the account and group store (accounts, passwdProperty, accountGroups,
 * groupMembers) through the {@code dataSource} bean of the running context. The bean is looked up
 * on every call, so a restarted context is picked up.
 */
public final class AccountStoreSupport {

    private AccountStoreSupport() {
    }

    public static DataSource getDataSource() {
        return (DataSource) BeanFactoryHelper.getBean("dataSource");
    }

    public static JdbcTemplate getJdbcTemplate() {
        return new JdbcTemplate(getDataSource());
    }

    /**
     * @return a template running its callback in one transaction on the dataSource; it joins a
     *         transaction already bound to that dataSource
     */
    public static TransactionTemplate getTransactionTemplate() {
        return new TransactionTemplate(new DataSourceTransactionManager(getDataSource()));
    }

    /**
     * @param column the column holding a login name
     * @return an SQL condition comparing the column with one parameter, ignoring letter case if
     *         login names are case insensitive
     */
    public static String loginNameMatch(String column) {
        if (AccountConfiguration.isCaseInsensitiveLoginName()) {
            return "lower(" + column + ") = lower(?)";
        }
        return column + " = ?";
    }

    /**
     * @param column the column holding a login name
     * @return an SQL condition matching the column against one LIKE pattern parameter, ignoring
     *         letter case if login names are case insensitive
     */
    public static String loginNameLike(String column) {
        if (AccountConfiguration.isCaseInsensitiveLoginName()) {
            return "lower(" + column + ") like lower(?)";
        }
        return column + " like ?";
    }

    /**
     * @return true if both login names denote the same user
     */
    public static boolean sameLoginName(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return AccountConfiguration.isCaseInsensitiveLoginName() ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
