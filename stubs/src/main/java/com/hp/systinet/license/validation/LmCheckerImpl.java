// Stand-in for the platform's licence checker: the licence module's database access, notification API and administrator lists.
package com.hp.systinet.license.validation;

import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.NotificationService;
import com.hp.systinet.notification.email.MailAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Licence checker. It gives the licence code its database access and notification API, and keeps
 * the administrator principals (e.g. under {@code shared.administrator.users} and
 * {@code shared.administrator.groups}) in table {@code lm_admin_principals(propKey, name)}, in the
 * order they were added.
 */
public class LmCheckerImpl implements LmChecker {

    /** Role whose members are notified of licence events. */
    public static final String ADMINISTRATOR_ROLE = "Administrator";

    public static final String ADMIN_USERS_KEY = "shared.administrator.users";

    public static final String ADMIN_GROUPS_KEY = "shared.administrator.groups";

    private NamedParameterJdbcTemplate jdbcTemplate;

    private NotificationService notificationApi;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    public NamedParameterJdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public void setNotificationApi(NotificationService notificationApi) {
        this.notificationApi = notificationApi;
    }

    public NotificationService getNotificationApi() {
        return notificationApi;
    }

    /**
     * @return the recipients of licence mails: the members of the Administrator role, the listed
     *         administrator users and the members of the listed administrator groups
     */
    public List<Address> getAdminAddresses() {
        List<Address> addresses = new ArrayList<Address>();
        addresses.add(new MailAddress(MailAddress.RecipientType.ROLE_MEMBERS, ADMINISTRATOR_ROLE,
            MailAddress.MailAddressType.TO));
        for (String user : getAdminPrincipals(jdbcTemplate, ADMIN_USERS_KEY)) {
            addresses.add(new MailAddress(MailAddress.RecipientType.USER, user, MailAddress.MailAddressType.TO));
        }
        for (String group : getAdminPrincipals(jdbcTemplate, ADMIN_GROUPS_KEY)) {
            addresses.add(new MailAddress(MailAddress.RecipientType.GROUP_MEMBERS, group,
                MailAddress.MailAddressType.TO));
        }
        return addresses;
    }

    /**
     * @param jdbcTemplate access to the database; null gives an empty list
     * @param key the list key
     * @return the names stored under the key in the order they were added, never null
     */
    public static List<String> getAdminPrincipals(NamedParameterJdbcTemplate jdbcTemplate, String key) {
        if (jdbcTemplate == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(jdbcTemplate.queryForList(
            "select name from lm_admin_principals where propKey = :propKey order by id",
            Collections.singletonMap("propKey", key), String.class));
    }

    /**
     * Adds names to the list stored under the key; names already listed are not repeated.
     *
     * @param reset true to replace the stored list, false to append to it
     * @param jdbcTemplate access to the database
     * @param key the list key
     * @param names the names to add
     */
    public static void addAdminPrincipal(boolean reset, NamedParameterJdbcTemplate jdbcTemplate, String key,
        String... names) {
        if (reset) {
            jdbcTemplate.update("delete from lm_admin_principals where propKey = :propKey",
                Collections.singletonMap("propKey", key));
        }
        if (names == null) {
            return;
        }
        List<String> stored = getAdminPrincipals(jdbcTemplate, key);
        for (String name : names) {
            if (name != null && !stored.contains(name)) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("propKey", key);
                params.put("name", name);
                jdbcTemplate.update("insert into lm_admin_principals(propKey, name) values (:propKey, :name)", params);
                stored.add(name);
            }
        }
    }
}
