// Stand-in for the platform's configuration service: string properties per scope, kept in table config_property.
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.command.GetCommand;
import com.hp.systinet.configuration.iterate.PropertyCallbackProcessor;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.configuration.scope.ScopeDimension;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Reads and writes configuration properties (a bean, META-INF/configurationContext.xml).
 * <p>
 * Each property is a name and a string value in one {@link Scope}; they are stored in table
 * {@code config_property(scopeDomain, scopeUser, name, propertyValue)} ({@code scopeUser} is
 * {@code ''} for a domain scope), so they outlive the process. Calls join the caller's
 * transaction on the same data source, if there is one.
 */
public class ConfigurationFacade {

    private static final String NO_USER = "";

    private JdbcTemplate jdbc;

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * @return the value stored under the name in the scope, or null
     */
    public Object getProperty(Scope scope, String name) {
        List<String> values = jdbc.queryForList(
                "SELECT propertyValue FROM config_property WHERE scopeDomain = ? AND scopeUser = ? AND name = ?",
                String.class, domain(scope), user(scope), name);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Reads the command's property in the command's scope. The stand-in keeps no declared default
     * values, so every fallback strategy gives the stored value or null.
     */
    public Object getProperty(GetCommand command) {
        return getProperty(command.getScope(), command.getName());
    }

    /**
     * Stores the value under the name in the scope, replacing an earlier one; null removes it.
     */
    public void setProperty(Scope scope, String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        if (value == null) {
            removeProperty(scope, name);
            return;
        }
        jdbc.update("MERGE INTO config_property (scopeDomain, scopeUser, name, propertyValue)"
                + " KEY (scopeDomain, scopeUser, name) VALUES (?, ?, ?, ?)",
                domain(scope), user(scope), name, value);
    }

    /**
     * Removes the property from the scope; nothing happens if it is not there.
     */
    public void removeProperty(Scope scope, String name) {
        jdbc.update("DELETE FROM config_property WHERE scopeDomain = ? AND scopeUser = ? AND name = ?",
                domain(scope), user(scope), name);
    }

    /**
     * @return the names of the scope's properties that start with the prefix, in name order
     */
    public Set<String> listProperties(Scope scope, String namePrefix) {
        List<String> names = jdbc.queryForList(
                "SELECT name FROM config_property WHERE scopeDomain = ? AND scopeUser = ? ORDER BY name",
                String.class, domain(scope), user(scope));
        Set<String> result = new LinkedHashSet<String>();
        for (String name : names) {
            if (namePrefix == null || name.startsWith(namePrefix)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Hands every stored property of every scope to the processor. The rows are read first, so
     * the processor may read and write properties itself.
     */
    public void iterateAll(PropertyCallbackProcessor processor) {
        List<Object[]> rows = jdbc.query(
                "SELECT scopeDomain, scopeUser, name, propertyValue FROM config_property"
                        + " ORDER BY scopeDomain, scopeUser, name",
                new RowMapper<Object[]>() {
                    public Object[] mapRow(ResultSet rs, int rowNum) throws SQLException {
                        String userName = rs.getString(2);
                        Scope scope = new Scope(rs.getString(1), NO_USER.equals(userName) ? null : userName);
                        return new Object[] {scope, rs.getString(3), rs.getString(4)};
                    }
                });
        for (Object[] row : rows) {
            processor.onProperty((Scope) row[0], (String) row[1], row[2]);
        }
    }

    private static String domain(Scope scope) {
        if (scope == null) {
            throw new IllegalArgumentException("scope is null");
        }
        return scope.getDimensionValue(ScopeDimension.DOMAIN);
    }

    private static String user(Scope scope) {
        String userName = scope.getDimensionValue(ScopeDimension.USER);
        return userName == null ? NO_USER : userName;
    }
}
