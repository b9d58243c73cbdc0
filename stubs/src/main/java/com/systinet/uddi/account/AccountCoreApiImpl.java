// Stand-in for the UDDI account core API implementation: accounts in table accounts, their properties in passwdProperty.
package com.systinet.uddi.account;

import com.hp.systinet.um.L10nUm;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.struct.UserAccountExt;
import com.systinet.uddi.account.util.AccountStoreSupport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.Enable_userAccount;
import org.systinet.uddi.account.struct.Find_userAccount;
import org.systinet.uddi.account.struct.Property;
import org.systinet.uddi.account.struct.PropertyArrayList;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.account.struct.UserList;
import org.systinet.uddi.client.base.StringArrayList;

/**
 * Account store on the database. Passwords are kept as SHA-256 hex digests and are never read
 * back into an account. External accounts are read as {@link UserAccountExt}.
 */
public class AccountCoreApiImpl implements AccountCoreApi {

    private static final Log log = LogFactory.getLog(AccountCoreApiImpl.class);

    private static final AccountCoreApiImpl INSTANCE = new AccountCoreApiImpl();

    private static final String ACCOUNT_COLUMNS =
        "loginName, email, fullName, address, phone, languageCode, blocked, external, ldapDn";

    private AccountCoreApiImpl() {
    }

    /**
     * @return the process-wide account store
     */
    public static AccountCoreApi getApiInstance() {
        return INSTANCE;
    }

    public UserList findUserAccount(Find_userAccount findUserAccount) throws LocalizedAccountException {
        return findUserAccount(findUserAccount, null);
    }

    public UserList findUserAccount(Find_userAccount findUserAccount, List<String> loginNames)
        throws LocalizedAccountException {
        String pattern = findUserAccount == null ? null : findUserAccount.getLoginName();
        List<String> found;
        if (pattern == null) {
            found = jdbc().queryForList("select loginName from accounts order by loginName", String.class);
        } else {
            found = jdbc().queryForList("select loginName from accounts where "
                + AccountStoreSupport.loginNameLike("loginName") + " order by loginName",
                String.class, pattern);
        }
        UserInfoArrayList users = new UserInfoArrayList();
        for (String name : found) {
            if (loginNames == null || containsLoginName(loginNames, name)) {
                try {
                    users.add(new UserInfo(name));
                } catch (InvalidParameterException e) {
                    log.warn("Skipping account with an empty login name", e);
                }
            }
        }
        return new UserList(users);
    }

    public UserAccount saveUserAccount(final UserAccount userAccount, boolean authorized, String callerLoginName)
        throws LocalizedAccountException {
        final String loginName = userAccount == null ? null : userAccount.getLoginName();
        if (loginName == null || loginName.trim().length() == 0) {
            throw new LocalizedAccountException(new L10nUm("account.invalidLoginName"));
        }
        if (!authorized && !AccountStoreSupport.sameLoginName(callerLoginName, loginName)) {
            throw new LocalizedAccountException(new L10nUm("account.permissionDenied_P2", callerLoginName, loginName));
        }
        String storedName = AccountStoreSupport.getTransactionTemplate().execute(new TransactionCallback<String>() {
            public String doInTransaction(TransactionStatus status) {
                return store(userAccount);
            }
        });
        return getUserAccount(storedName);
    }

    public UserAccount deleteUserAccount(final String loginName) throws LocalizedAccountException {
        final UserAccount account = getUserAccount(loginName);
        AccountStoreSupport.getTransactionTemplate().execute(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                JdbcTemplate jdbc = jdbc();
                jdbc.update("delete from passwdProperty where loginName = ?", account.getLoginName());
                jdbc.update("delete from accounts where loginName = ?", account.getLoginName());
                return null;
            }
        });
        return account;
    }

    public void enableUserAccount(Enable_userAccount enableUserAccount) throws LocalizedAccountException {
        StringArrayList loginNames = enableUserAccount == null ? null : enableUserAccount.getLoginNames();
        if (loginNames == null) {
            return;
        }
        for (int i = 0; i < loginNames.size(); i++) {
            // checked first, so an unknown name changes nothing after it
            findStoredLoginName(loginNames.get(i), true);
        }
        for (int i = 0; i < loginNames.size(); i++) {
            jdbc().update("update accounts set blocked = ? where " + AccountStoreSupport.loginNameMatch("loginName"),
                !enableUserAccount.isEnable(), loginNames.get(i));
        }
    }

    public UserAccount getUserAccount(String loginName) throws LocalizedAccountException {
        if (loginName != null) {
            List<UserAccount> accounts = jdbc().query("select " + ACCOUNT_COLUMNS + " from accounts where "
                + AccountStoreSupport.loginNameMatch("loginName") + " order by loginName", new AccountMapper(),
                loginName);
            if (!accounts.isEmpty()) {
                UserAccount account = pick(accounts, loginName);
                account.setPropertyArrayList(readProperties(account.getLoginName()));
                return account;
            }
        }
        throw new LocalizedAccountException(new L10nUm("account.notFound_P1", loginName));
    }

    public List<UserAccount> getUserAccounts(List<String> loginNames) throws LocalizedAccountException {
        List<UserAccount> accounts = new ArrayList<UserAccount>();
        if (loginNames != null) {
            for (String loginName : loginNames) {
                accounts.add(getUserAccount(loginName));
            }
        }
        return accounts;
    }

    public boolean checkUserExistence(String loginName) {
        return loginName != null && findStoredLoginNameOrNull(loginName) != null;
    }

    public void login(String loginName, String password) throws LocalizedAccountException {
        String storedName = loginName == null ? null : findStoredLoginNameOrNull(loginName);
        if (storedName == null) {
            throw new LocalizedAccountException(new L10nUm("account.badCredentials_P1", loginName));
        }
        List<Boolean> blocked = jdbc().queryForList("select blocked from accounts where loginName = ?",
            Boolean.class, storedName);
        if (!blocked.isEmpty() && Boolean.TRUE.equals(blocked.get(0))) {
            throw new LocalizedAccountException(new L10nUm("account.blocked_P1", storedName));
        }
        List<String> digest = jdbc().queryForList("select password from accounts where loginName = ?",
            String.class, storedName);
        if (password == null || digest.isEmpty() || digest.get(0) == null || !digest.get(0).equals(hash(password))) {
            throw new LocalizedAccountException(new L10nUm("account.badCredentials_P1", loginName));
        }
    }

    public void duplicateExternalUser(String loginName) throws LocalizedAccountException {
        UserAccount account = getUserAccount(loginName);
        if (!(account instanceof UserAccountExt)) {
            throw new LocalizedAccountException(new L10nUm("account.notExternal_P1", loginName));
        }
        // the account becomes a local one that no longer follows the directory
        jdbc().update("update accounts set external = ?, ldapDn = ? where loginName = ?",
            Boolean.FALSE, null, account.getLoginName());
    }

    public StringArrayList getNonExistentExternalUsers() throws LocalizedAccountException {
        List<String> external = jdbc().queryForList(
            "select loginName from accounts where external = ? order by loginName", String.class, Boolean.TRUE);
        StringArrayList missing = new StringArrayList();
        for (String loginName : external) {
            if (!ExternalAccountApiImpl.getApiInstance().getExternalBackend().existsUser(loginName)) {
                missing.add(loginName);
            }
        }
        return missing;
    }

    public StringArrayList getNonExistingExternalUsers(StringArrayList users) throws LocalizedAccountException {
        StringArrayList missing = new StringArrayList();
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                if (!ExternalAccountApiImpl.getApiInstance().getExternalBackend().existsUser(users.get(i))) {
                    missing.add(users.get(i));
                }
            }
        }
        return missing;
    }

    public UserAccountExt createExternalUserAccount(UserAccount userAccount) throws LocalizedAccountException {
        String loginName = userAccount == null ? null : userAccount.getLoginName();
        if (loginName == null || loginName.trim().length() == 0) {
            throw new LocalizedAccountException(new L10nUm("account.invalidLoginName"));
        }
        if (checkUserExistence(loginName)) {
            throw new LocalizedAccountException(new L10nUm("account.alreadyExists_P1", loginName));
        }
        userAccount.setExternal(Boolean.TRUE);
        return (UserAccountExt) saveUserAccount(userAccount, true, null);
    }

    /**
     * Inserts or updates the account row and replaces its properties.
     *
     * @return the stored login name
     */
    private String store(UserAccount account) {
        JdbcTemplate jdbc = jdbc();
        String storedName = findStoredLoginNameOrNull(account.getLoginName());
        String ldapDn = account instanceof UserAccountExt ? ((UserAccountExt) account).getLdapDn() : null;
        if (storedName == null) {
            storedName = account.getLoginName();
            jdbc.update("insert into accounts(loginName, password, email, fullName, address, phone, languageCode, "
                + "blocked, external, ldapDn) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", storedName,
                account.getPassword() == null ? null : hash(account.getPassword()), account.getEmail(),
                account.getFullName(), account.getAddress(), account.getPhone(), account.getLanguageCode(),
                Boolean.TRUE.equals(account.getBlocked()), Boolean.TRUE.equals(account.getExternal()), ldapDn);
        } else {
            jdbc.update("update accounts set email = ?, fullName = ?, address = ?, phone = ?, languageCode = ? "
                + "where loginName = ?", account.getEmail(), account.getFullName(), account.getAddress(),
                account.getPhone(), account.getLanguageCode(), storedName);
            // fields left null keep their stored values
            if (account.getPassword() != null) {
                jdbc.update("update accounts set password = ? where loginName = ?", hash(account.getPassword()),
                    storedName);
            }
            if (account.getBlocked() != null) {
                jdbc.update("update accounts set blocked = ? where loginName = ?", account.getBlocked(), storedName);
            }
            if (account.getExternal() != null) {
                jdbc.update("update accounts set external = ? where loginName = ?", account.getExternal(),
                    storedName);
            }
            if (ldapDn != null) {
                jdbc.update("update accounts set ldapDn = ? where loginName = ?", ldapDn, storedName);
            }
        }
        jdbc.update("delete from passwdProperty where loginName = ?", storedName);
        PropertyArrayList properties = account.getPropertyArrayList();
        if (properties != null) {
            for (int i = 0; i < properties.size(); i++) {
                Property property = properties.get(i);
                jdbc.update("insert into passwdProperty(loginName, name, value, seq) values (?, ?, ?, ?)",
                    storedName, property.getName(), property.getValue(), i);
            }
        }
        return storedName;
    }

    private PropertyArrayList readProperties(String storedName) {
        final PropertyArrayList properties = new PropertyArrayList();
        List<Property> rows = jdbc().query("select name, value from passwdProperty where loginName = ? order by seq",
            new RowMapper<Property>() {
                public Property mapRow(ResultSet rs, int rowNum) throws SQLException {
                    try {
                        return new Property(rs.getString(1), rs.getString(2));
                    } catch (InvalidParameterException e) {
                        throw new SQLException(e.getMessage(), e);
                    }
                }
            }, storedName);
        for (Property property : rows) {
            try {
                properties.add(property);
            } catch (InvalidParameterException e) {
                log.warn("Skipping an invalid account property", e);
            }
        }
        return properties;
    }

    /**
     * @return the login name as stored, or null if no account matches
     */
    String findStoredLoginNameOrNull(String loginName) {
        List<String> names = jdbc().queryForList("select loginName from accounts where "
            + AccountStoreSupport.loginNameMatch("loginName") + " order by loginName", String.class, loginName);
        if (names.isEmpty()) {
            return null;
        }
        return names.contains(loginName) ? loginName : names.get(0);
    }

    private String findStoredLoginName(String loginName, boolean required) throws LocalizedAccountException {
        String storedName = loginName == null ? null : findStoredLoginNameOrNull(loginName);
        if (storedName == null && required) {
            throw new LocalizedAccountException(new L10nUm("account.notFound_P1", loginName));
        }
        return storedName;
    }

    private static UserAccount pick(List<UserAccount> accounts, String loginName) {
        for (UserAccount account : accounts) {
            if (account.getLoginName().equals(loginName)) {
                return account;
            }
        }
        return accounts.get(0);
    }

    private static boolean containsLoginName(List<String> loginNames, String loginName) {
        for (String name : loginNames) {
            if (AccountStoreSupport.sameLoginName(name, loginName)) {
                return true;
            }
        }
        return false;
    }

    static String hash(String password) {
        return DigestUtils.sha256Hex(password);
    }

    private static JdbcTemplate jdbc() {
        return AccountStoreSupport.getJdbcTemplate();
    }

    /**
     * Maps a row of table accounts; external accounts become UserAccountExt.
     */
    private static class AccountMapper implements RowMapper<UserAccount> {
        public UserAccount mapRow(ResultSet rs, int rowNum) throws SQLException {
            boolean external = rs.getBoolean("external");
            UserAccount account;
            if (external) {
                UserAccountExt ext = new UserAccountExt();
                ext.setLdapDn(rs.getString("ldapDn"));
                account = ext;
            } else {
                account = new UserAccount();
            }
            account.setLoginName(rs.getString("loginName"));
            account.setEmail(rs.getString("email"));
            account.setFullName(rs.getString("fullName"));
            account.setAddress(rs.getString("address"));
            account.setPhone(rs.getString("phone"));
            account.setLanguageCode(rs.getString("languageCode"));
            account.setBlocked(Boolean.valueOf(rs.getBoolean("blocked")));
            account.setExternal(Boolean.valueOf(external));
            return account;
        }
    }
}
