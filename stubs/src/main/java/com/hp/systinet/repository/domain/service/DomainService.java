// Stand-in for the platform's domain service: the domain tree kept in table platform_domain.
package com.hp.systinet.repository.domain.service;

import com.hp.systinet.repository.domain.Domain;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Reads the tree of domains (a bean, META-INF/configurationContext.xml).
 * <p>
 * Domains are rows of table {@code platform_domain(domainId, parentDomainId)}; the schema script
 * seeds the root {@code topLevelDomain} and its child {@code defaultDomain}.
 */
public class DomainService {

    private JdbcTemplate jdbc;

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * @return every domain, each parent before its children
     */
    public List<Domain> listDomains() {
        Map<String, Domain> all = loadAll();
        List<Domain> result = new ArrayList<Domain>();
        for (Domain domain : all.values()) {
            if (domain.getParentDomainId() == null || !all.containsKey(domain.getParentDomainId())) {
                result.add(domain);
                addDescendants(all, domain.getDomainId(), result);
            }
        }
        return result;
    }

    /**
     * @return the domain, or null if it does not exist
     */
    public Domain getDomain(String domainId) {
        List<Domain> found = jdbc.query(
                "SELECT domainId, parentDomainId FROM platform_domain WHERE domainId = ?", DOMAIN_MAPPER, domainId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * @return the ancestors of the domain, its parent first and the root last; empty for the root
     *         or an unknown domain
     */
    public List<Domain> getParentDomains(String domainId) {
        Map<String, Domain> all = loadAll();
        List<Domain> result = new ArrayList<Domain>();
        Domain domain = all.get(domainId);
        while (domain != null && domain.getParentDomainId() != null) {
            domain = all.get(domain.getParentDomainId());
            if (domain == null || result.contains(domain)) {
                break;
            }
            result.add(domain);
        }
        return result;
    }

    /**
     * @return all descendants of the domain (not the domain itself), each parent before its
     *         children; empty for a leaf or an unknown domain
     */
    public List<Domain> getChildDomainsDeep(String domainId) {
        List<Domain> result = new ArrayList<Domain>();
        addDescendants(loadAll(), domainId, result);
        return result;
    }

    /**
     * Adds a domain under an existing parent. Nothing in the platform's callers makes domains, so
     * tests and set-up code use this.
     *
     * @throws IllegalArgumentException if the id is taken or the parent does not exist
     */
    public Domain createDomain(String domainId, String parentDomainId) {
        if (domainId == null || domainId.length() == 0) {
            throw new IllegalArgumentException("domainId is empty");
        }
        if (getDomain(domainId) != null) {
            throw new IllegalArgumentException("Domain " + domainId + " already exists");
        }
        if (parentDomainId == null || getDomain(parentDomainId) == null) {
            throw new IllegalArgumentException("Parent domain " + parentDomainId + " does not exist");
        }
        jdbc.update("INSERT INTO platform_domain (domainId, parentDomainId) VALUES (?, ?)", domainId, parentDomainId);
        return new Domain(domainId, parentDomainId);
    }

    private Map<String, Domain> loadAll() {
        Map<String, Domain> all = new LinkedHashMap<String, Domain>();
        for (Domain domain : jdbc.query("SELECT domainId, parentDomainId FROM platform_domain ORDER BY domainId",
                DOMAIN_MAPPER)) {
            all.put(domain.getDomainId(), domain);
        }
        return all;
    }

    /**
     * Breadth first, so parents come before children.
     */
    private static void addDescendants(Map<String, Domain> all, String rootId, List<Domain> result) {
        LinkedList<String> queue = new LinkedList<String>();
        queue.add(rootId);
        while (!queue.isEmpty()) {
            String parentId = queue.removeFirst();
            for (Domain domain : all.values()) {
                if (parentId.equals(domain.getParentDomainId()) && !result.contains(domain)
                        && !domain.getDomainId().equals(rootId)) {
                    result.add(domain);
                    queue.add(domain.getDomainId());
                }
            }
        }
    }

    private static final RowMapper<Domain> DOMAIN_MAPPER = new RowMapper<Domain>() {
        public Domain mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new Domain(rs.getString(1), rs.getString(2));
        }
    };
}
