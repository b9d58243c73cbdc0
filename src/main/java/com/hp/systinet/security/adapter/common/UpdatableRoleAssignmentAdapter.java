/*
 * Takes the role assignment user and group sets from settings read through the template built in
 * setDataSource, falling back to the configured sets. The inherited performAdoption calls both
 * getters, so each adaptation repeats both lookups.
 */
package com.hp.systinet.security.adapter.common;

import com.hp.systinet.license.validation.LmCheckerImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class UpdatableRoleAssignmentAdapter extends RoleAssignmentAdapter {
    private NamedParameterJdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    @Override
    protected Set<String> getGroups() {
        // A null or empty result keeps the statically configured groups. A non-empty result
        // replaces them entirely rather than merging with them.
        List<String> list = LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.groups");
        if (list != null && !list.isEmpty()) {
            return new HashSet<String>(list);
        }
        return super.getGroups();
    }

    @Override
    protected Set<String> getUsers() {
        List<String> list = LmCheckerImpl.getAdminPrincipals(jdbcTemplate, "shared.administrator.users");
        if (list != null && !list.isEmpty()) {
            return new HashSet<String>(list);
        }
        return super.getUsers();
    }
}
