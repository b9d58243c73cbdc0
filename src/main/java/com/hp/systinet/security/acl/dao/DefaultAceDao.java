package com.hp.systinet.security.acl.dao;

import com.hp.systinet.persistence.DefaultQuoter;
import com.hp.systinet.persistence.Quoter;
import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.role.Principal;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * DAO for database operations with {@link DefaultAce}s.
 */
public class DefaultAceDao extends BasicHibernateDao {

	public static final String DEFAULT_ACE_TABLE_HIBERNATE = "DefaultAce";

	public static final String DEFAULT_ACE_TABLE_RAW = "shared_default_ace";
	public static final String DEFAULT_ACE_TABLE_LOCK_RAW = "shared_default_ace_lock";

	/**
	 * One shared instance; every quote call in this class passes true.
	 */
	private static final Quoter QUOTER = new DefaultQuoter();

	/**
	 * Saves a {@link DefaultAce} instance.
	 * @param defaultAce The {@link DefaultAce} instance to be saved.
	 */
	public void save(DefaultAce defaultAce) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		// An instance without id gets a random UUID string; a preset id is kept.
		if (defaultAce.getId() == null) {
			defaultAce.setId(UUID.randomUUID().toString());
		}
		hibernateTemplate.save(defaultAce);
	}

	/**
	 * Saves a collection of {@link DefaultAce}s.
	 * @param defaultAceList The {@link DefaultAce}s to be saved.
	 */
	public void save(Collection<DefaultAce> defaultAceList) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		// Each element is saved on its own and gets an id as in the single save.
		for (DefaultAce defaultAce : defaultAceList) {
			if (defaultAce.getId() == null) {
				defaultAce.setId(UUID.randomUUID().toString());
			}
			hibernateTemplate.save(defaultAce);
		}
	}

	/**
	 * Retrieves a {@link DefaultAce} instance by identifier.
	 * @param id The identifier of the {@link DefaultAce} instance to be retrieved.
	 * @return The {@link DefaultAce} instance for the given identifier.
	 */
	public DefaultAce get(String id) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		return (DefaultAce) hibernateTemplate.get(DefaultAce.class, id);
	}

	/**
	 * Updates a {@link DefaultAce} instance in the storage.
	 * @param defaultAce The {@link DefaultAce} instance to be updated.
	 */

	public void update(DefaultAce defaultAce) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		hibernateTemplate.update(defaultAce);
	}

	/**
	 * Deletes a {@link DefaultAce} instance from the storage.
	 * Cascades deletion, e.g. sets {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>.
	 * @param defaultAce The {@link DefaultAce} instance to be deleted.
	 */
	public void delete(DefaultAce defaultAce) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		// An instance without id is swapped for the first stored DefaultAce whose non-null
		// properties match it; with no match nothing is deleted.
		defaultAce = findByExampleIfIdNotSet(hibernateTemplate, defaultAce);
		if (defaultAce == null) {
			return;
		}

		// References are cleared, or the referencing ACEs deleted, before the DefaultAce itself,
		// so no Ace row is left pointing at a removed DefaultAce.
		cascadeSingleDefaultAceDeletion(defaultAce, false, hibernateTemplate);

		hibernateTemplate.delete(defaultAce);
	}

	/**
	 * Deletes a {@link DefaultAce} instance from the storage.
	 *
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference given {@link DefaultAce}
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference given {@link DefaultAce}.
	 * @param defaultAce The {@link DefaultAce} instance to be deleted.
	 */
	public void delete(DefaultAce defaultAce, boolean cascadeDefaultAceDeletion) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		defaultAce = findByExampleIfIdNotSet(hibernateTemplate, defaultAce);
		if (defaultAce == null) {
			return;
		}

		cascadeSingleDefaultAceDeletion(defaultAce, cascadeDefaultAceDeletion, hibernateTemplate);

		hibernateTemplate.delete(defaultAce);
	}

	/**
	 * Returns the DefaultAcl. DefaultAce objects are chosen based on roles of the user,
	 * realms of the session and realms of the realm approvers for example.
	 *
	 * @param conditions Contains items like 'role=role1', 'realm=realm1'
	 *    that describes the context.
	 * @return The DefaultAcl
	 * @deprecated Use {@link #getDefaultAcl(Collection, java.util.Collection)} instead.
	 */
	@Deprecated
	public List<DefaultAce> getDefaultAcl(List<DefaultAceCondition> conditions) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		StringBuilder whereClause = new StringBuilder();
		// DefaultAces without conditions match any context, and each given condition adds an OR
		// term on category and value. The left join keeps condition-less DefaultAces in the
		// result, which an inner join would drop.
		whereClause.append("defaultAce.conditions.size = 0");
		for (DefaultAceCondition condition : conditions) {
			whereClause.append(" or ");
			whereClause.append("(");
			whereClause.append("defaultAceCondition.category = ").append(quote(condition.getCategory().toString()));
			whereClause.append(" and ");
			whereClause.append("defaultAceCondition.value = ").append(quote(condition.getValue()));
			whereClause.append(")");
		}

		String queryStr = "select defaultAce from DefaultAce as defaultAce left join defaultAce.conditions as defaultAceCondition where " + whereClause.toString();
		return (List<DefaultAce>) hibernateTemplate.find(queryStr);
	}

	/**
	 * Returns default ACL filtered by specified role domains and default ACE domains.
	 *
	 * @param roleDomainIds role domain filter collection, i.e. list of role domains
	 * @param defaultAceDomainIds default ACE domain filter collection, i.e. list of default ACE domains
	 * @return filtered default ACEs
	 */
	public List<DefaultAce> getDefaultAcl(final Collection<String> roleDomainIds, final Collection<String> defaultAceDomainIds) {
		Validate.notNull(roleDomainIds);
		Validate.notNull(defaultAceDomainIds);

		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		// The callback gives access to the Session needed for the Criteria query.
		return (List<DefaultAce>)hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				return getDefaultAcl(session, roleDomainIds, defaultAceDomainIds);
			}
		});
	}

	/**
	 * Returns all default ACLs of the principal.
	 *
	 * @param principal Principal object
	 * @return list of ACL objects
	 */
	public List<DefaultAce> getDefaultAcesOfPrincipal(final Principal principal) {
		Validate.notNull(principal);

		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		return (List<DefaultAce>)hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				return getDefaultAclOfPrincipal(session, principal);
			}
		});
	}

	/**
	 * Whole functionality of {@link #getDefaultAcesOfPrincipal(com.hp.systinet.security.role.Principal)}.
	 */
	private static List<DefaultAce> getDefaultAclOfPrincipal(Session session, Principal principal) {
		Criteria criteria = session.createCriteria(DefaultAce.class);
		// There is no role domain filter, so a ROLE principal gets its DefaultAces from every
		// domain.
		criteria.add(Restrictions.eq("name", principal.getPrincipalName()));
		criteria.add(Restrictions.eq("category", principal.getPrincipalCategory()));

		// The join fetch of conditions yields one row per condition; DISTINCT_ROOT_ENTITY
		// collapses them to one DefaultAce each.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.setFetchMode("conditions", FetchMode.JOIN);
		// Results may be served from the query cache.
		criteria.setCacheable(true);

		return (List<DefaultAce>)criteria.list();
	}

	/**
	 * Returns all DefaultAces refering a particular role.
	 *
	 * @param roleId role ID
	 * @return list of ACLs
	 */
	public List<DefaultAce> getDefaultAclOfRole(final String roleId) {
		Validate.notNull(roleId);

		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		return (List<DefaultAce>)hibernateTemplate.execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				return getDefaultAclOfRole(session, roleId);
			}
		});
	}

	/**
	 * Gets an iterator for IDs of resources which have {@link Ace}s associated with
	 * a given {@link DefaultAce}.
	 *
	 * @param defaultAce The {@link DefaultAce} instance.
	 * @return An iterator for IDs of associated resources.
	 */
	public Iterator<Long> getResourcesWithDefaultAce(DefaultAce defaultAce) {
		Validate.notNull(defaultAce);

		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		// Same id lookup as in delete; with no stored match an empty iterator is returned.
		defaultAce = findByExampleIfIdNotSet(hibernateTemplate, defaultAce);

		if (defaultAce == null) {
			return new HashSet<Long>().iterator();
		}

		String defaultAceId = defaultAce.getId();

		// Each resource id appears once even if several ACEs of the resource reference this
		// DefaultAce.
		return (Iterator<Long>) hibernateTemplate.iterate("select distinct resourceId from Ace where defaultAceId = " + quote(defaultAceId));
	}

	/**
	 * Uses Spring Template {@link HibernateTemplate#findByExample(Object)} to find a matching
	 * DefaultAce if its id is not set.
	 *
	 * @param hibernateTemplate Spring's HibernateTemplate to use
	 * @param originalDefaultAce original DefaultAce which may contain ID
	 * @return found DefaultAce entity if find was needed, else input originalDefaultAce is returned
	 */
	private DefaultAce findByExampleIfIdNotSet(HibernateTemplate hibernateTemplate, DefaultAce originalDefaultAce) {
		DefaultAce defaultAce = null;
		if (originalDefaultAce.getId() == null) {
			// findByExample ignores null properties and the identifier, so several rows may match;
			// the first one is used.
			List<DefaultAce> entities = hibernateTemplate.findByExample(originalDefaultAce);
			if (!entities.isEmpty()) {
				defaultAce = entities.get(0);

				// evict all found entities
				for (DefaultAce da: entities) {
					hibernateTemplate.evict(da);
				}
			}
		} else {
			defaultAce = originalDefaultAce;
		}
		return defaultAce;
	}

	/**
	 * Bulk deletes all DefaultAces. {@link Ace}s referencing them get their
	 * {@link DefaultAce} set to <code>null</code> first.
	 */
	public void deleteAllAces() {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		// Bulk HQL does not apply mapping cascades, so references from Ace rows are handled
		// explicitly before the bulk delete.
		cascadeAllDefaultAceDeletion(false, hibernateTemplate);

		// This bypasses the session; DefaultAce instances already loaded are not updated.
		hibernateTemplate.bulkUpdate("delete DefaultAce");
	}

	/**
	 * Bulk deletes all DefaultAces.
	 *
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference all {@link DefaultAce}s
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference all {@link DefaultAce}s.
	 */
	public void deleteAllAces(boolean cascadeDefaultAceDeletion) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		cascadeAllDefaultAceDeletion(cascadeDefaultAceDeletion, hibernateTemplate);

		hibernateTemplate.bulkUpdate("delete DefaultAce");
	}

	/**
	 * Deletes all {@link DefaultAce}s of the given default ACE domain.
	 *
	 * @param domainId The default ACE domain id.
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference the deleted {@link DefaultAce}s
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference the deleted {@link DefaultAce}s.
	 */
	public void deleteDefaultAcesOfDomain(String domainId, boolean cascadeDefaultAceDeletion) {
		Validate.notNull(domainId);

		// An empty role-domain set means no role-domain filter, so only the default ACE domain
		// restricts the result.
		final List<DefaultAce> defaultAcesOfDomain = getDefaultAcl(new HashSet<String>(), Arrays.asList(new String[]{domainId}));

		for (DefaultAce defaultAce: defaultAcesOfDomain) {
			// Each DefaultAce runs its own cascade statement and delete.
			delete(defaultAce, cascadeDefaultAceDeletion);
		}
	}

	/**
	 * Deletes all {@link DefaultAce}s of roles in the given role domain.
	 *
	 * @param roleDomainId The role domain id.
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference the deleted {@link DefaultAce}s
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference the deleted {@link DefaultAce}s.
	 */
	public void deleteDefaultAcesOfRolesInDomain(String roleDomainId, boolean cascadeDefaultAceDeletion) {
		Validate.notNull(roleDomainId);

		// An empty default ACE domain set means only the role domain filters.
		final List<DefaultAce> defaultAcesOfRolesInDomain = getDefaultAcl(Arrays.asList(new String[]{roleDomainId}), new HashSet<String>());

		for (DefaultAce defaultAce: defaultAcesOfRolesInDomain) {
			delete(defaultAce, cascadeDefaultAceDeletion);
		}
	}

	/**
	 * Deletes all {@link DefaultAce}s of the given role.
	 *
	 * @param roleId The role id.
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference the deleted {@link DefaultAce}s
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference the deleted {@link DefaultAce}s.
	 */
	public void deleteDefaultAcesOfRole(String roleId, boolean cascadeDefaultAceDeletion) {
		Validate.notNull(roleId);

		// The role id is matched as the DefaultAce name with category ROLE.
		final List<DefaultAce> defaultAcesOfRole = getDefaultAclOfRole(roleId);

		for (DefaultAce defaultAce: defaultAcesOfRole) {
			delete(defaultAce, cascadeDefaultAceDeletion);
		}
	}

	/**
	 * Returns all {@link DefaultAce}s without any filters.
	 *
	 * @return All {@link DefaultAce}s.
	 */
	public List<DefaultAce> getAllDefaultAces() {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();

		return (List<DefaultAce>) hibernateTemplate.find("from DefaultAce");
	}


	// Whole functionality of getDefaultAcl
	private static List<DefaultAce> getDefaultAcl(Session session, Collection<String> roleDomainIds, Collection<String> defaultAceDomainIds) {
		Criteria criteria = session.createCriteria(DefaultAce.class);
		// An empty collection leaves that filter out rather than adding an empty IN list; with
		// both empty, every DefaultAce is returned.
		if (roleDomainIds.size() != 0) {
			criteria.add(Restrictions.in("roleDomainId", roleDomainIds));
		}
		if (defaultAceDomainIds.size() != 0) {
			criteria.add(Restrictions.in("defaultAceDomainId", defaultAceDomainIds));
		}

		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.setFetchMode("conditions", FetchMode.JOIN);
		criteria.setCacheable(true);

		return (List<DefaultAce>)criteria.list();
	}

	// Whole functionality of getDefaultAclOfRole
	private static List<DefaultAce> getDefaultAclOfRole(Session session, String roleId) {
		Criteria criteria = session.createCriteria(DefaultAce.class);
		criteria.add(Restrictions.eq("name", roleId));
		criteria.add(Restrictions.eq("category", PrincipalCategory.ROLE));

		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.setFetchMode("conditions", FetchMode.JOIN);
		criteria.setCacheable(true);

		return (List<DefaultAce>)criteria.list();
	}

	/**
	 * Helper method for deletion cascading and replacement of referential integrity.
	 *
	 * @param defaultAce The DefaultAce.
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference given {@link DefaultAce}
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference given {@link DefaultAce}.
	 * @param hibernateTemplate The HibernateTemplate to use.
	 */
	private static void cascadeSingleDefaultAceDeletion(DefaultAce defaultAce, boolean cascadeDefaultAceDeletion, HibernateTemplate hibernateTemplate) {
		if (cascadeDefaultAceDeletion) {
			// true deletes every Ace referencing the DefaultAce; false keeps those Ace rows and
			// only clears their reference.
			hibernateTemplate.bulkUpdate("delete Ace where defaultAce.id = ?", defaultAce.getId());
		} else {
			hibernateTemplate.bulkUpdate("update Ace set defaultAce = null where defaultAce.id = ?", defaultAce.getId());
		}
	}

	/**
	 * Helper method for deletion cascading of all {@link DefaultAce}s and replacement of referential integrity.
	 *
	 * @param cascadeDefaultAceDeletion If we should cascade deletion.
	 * When true, all {@link Ace}s that reference all {@link DefaultAce}s
	 * will be deleted.
	 * When false, {@link Ace#setDefaultAce(DefaultAce)} to <code>null</code>
	 * for all {@link Ace}s that reference all {@link DefaultAce}s.
	 * @param hibernateTemplate The HibernateTemplate to use.
	 */
	private static void cascadeAllDefaultAceDeletion(boolean cascadeDefaultAceDeletion, HibernateTemplate hibernateTemplate) {
		if (cascadeDefaultAceDeletion) {
			// Covers all Ace rows that reference any DefaultAce.
			hibernateTemplate.bulkUpdate("delete Ace where defaultAce is not null");
		} else {
			hibernateTemplate.bulkUpdate("update Ace set defaultAce = null where defaultAce is not null");
		}
	}

	private static String quote(String string) {
		return QUOTER.quote(string, true);
	}
}
