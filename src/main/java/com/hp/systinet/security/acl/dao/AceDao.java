package com.hp.systinet.security.acl.dao;

import com.hp.systinet.persistence.DefaultQuoter;
import com.hp.systinet.persistence.Quoter;
import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.role.Principal;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO for database operations with {@link Ace}s.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class AceDao extends BasicHibernateDao {

	private static final Log log = LogFactory.getLog(AceDao.class);

	public static final String ACE_TABLE_RAW = "shared_ace";
	public static final String ACE_TABLE_HIBERNATE = "Ace";
	public static final String ACTION_COLUMN = "action";
	public static final String RESOURCE_ID_COLUMN = "resourceId";
	public static final String NAME_COLUMN = "name";
	public static final String CATEGORY_COLUMN = "category";
	public static final String ROLEDOMAIN_COLUMN = "roleDomainId";

	private volatile Quoter quoter;

	/**
	 * Creates the DefaultQuoter on first use and keeps it for later calls.
	 */
	private Quoter getQuoter() {
		if (quoter == null) {
			quoter = new DefaultQuoter();
		}
		return quoter;
	}

	/**
	 * Gets an {@link Ace} with the given identifier.
	 * @param aceIdentifier The identifier of the {@link Ace}.
	 * @return The {@link Ace} with the given identifier.
	 */
	public Ace get(long aceIdentifier) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		return (Ace) hibernateTemplate.get(Ace.class, aceIdentifier);
	}

	/**
	 * Saves an {@link Ace}.
	 * @param ace The {@link Ace} to save.
	 * @return The saved {@link Ace}.
	 */
	public Ace save(final Ace ace) {
		// Only ROLE ACEs keep a role domain; USER and GROUP ACEs are stored with a null
		// roleDomainId. This matches the delete methods, which add the domain condition only for
		// ROLE.
		if (ace.getRoleDomainId() != null && (PrincipalCategory.USER.equals(ace.getCategory()) || PrincipalCategory.GROUP.equals(ace.getCategory()))) {
			ace.setRoleDomainId(null); //e.g. this is the case for user ACEs
		}
		getHibernateTemplate().save(ace);
		evict(ace, true);
		return ace;
	}

	/**
	 * Updates an {@link Ace}.
	 * @param ace The {@link Ace} to update.
	 * @return The updated {@link Ace}.
	 */
	public Ace update(final Ace ace) {
		getHibernateTemplate().update(ace);
		evict(ace, true);
		return ace;
	}

	/**
	 * Deletes an {@link Ace}.
	 * @param ace The {@link Ace} to delete.
	 */
	public void delete(final Ace ace) {
		getHibernateTemplate().delete(ace);
	}

	/**
	 * Deletes {@link Ace}s for a given resourceId, principalName, principalCategory, roleDomainId and actions.
	 * @param resourceId The resourceId of the {@link Ace}s to delete.
	 * @param principalName The name of the principal.
	 * @param principalCategory The {@link PrincipalCategory}.
	 * @param roleDomainId The role domain identifier, <code>null</code> for user or group principal category.
	 * @param actions The {@link Action}s to delete.
	 */
	public void deleteAce(Long resourceId, String principalName, PrincipalCategory principalCategory, String roleDomainId, Action[] actions) {
		// principalCategory must not be null. The role domain narrows the delete only for ROLE
		// with a non-null roleDomainId; otherwise matching ACEs of every domain are removed.
		StringBuffer delStmt = new StringBuffer("delete Ace ace where ");
		delStmt.append("ace.resourceId = ").append(resourceId);
		delStmt.append(" and ");
		delStmt.append("ace.name = ").append(quote(principalName, true));
		delStmt.append(" and ");
		delStmt.append("ace.category = ").append(quote(principalCategory.toString(), false));
		if (principalCategory.equals(PrincipalCategory.ROLE) && roleDomainId != null) {
			delStmt.append(" and ");
			delStmt.append("ace.roleDomainId = ").append(quote(roleDomainId, false));
		}
		// An empty actions array adds no action condition, so every action of the principal on the
		// resource is deleted. The parentheses keep the OR chain from binding against the ANDs
		// above; two actions give " and (ace.action = A or ace.action = B)" with A and B quoted.
		if (actions.length > 0) {
			delStmt.append(" and (");
			boolean first = true;
			for (Action action : actions) {
				if (!first) {
					delStmt.append(" or ");
				} else {
					first = false;
				}
				delStmt.append("ace.action = ").append(quote(action.getAction(), false));
			}
			delStmt.append(")");
		}
		getHibernateTemplate().bulkUpdate(delStmt.toString());
	}

	/**
	 * Deletes {@link Ace}s for the given list of resourceIds, principalName, principalCategory and roleDomainId.  An
	 * empty list of resourceIds will result in all
	 * principalName, principalCategory, roleDomainId ACEs to be deleted.
	 * @param resourceIds The list of resources to delete ACEs from, an empty list means all.
	 * @param principalName The name of the principal.
	 * @param principalCategory The {@link PrincipalCategory}.
	 * @param roleDomainId The role domain identifier, <code>null</code> for user or group principal category.
	 */
	public void deleteAces(final List<Long> resourceIds, final String principalName, final PrincipalCategory principalCategory, String roleDomainId) {

		// A null principalName drops the name, category and domain conditions, leaving only the
		// resource filter. A non-null principalName or a non-empty resourceIds is needed, or
		// nothing follows "where".
		StringBuffer whereClause = new StringBuffer("delete Ace ace where ");
		// This is -1 for an empty list, and the resource loop is then skipped.
		final int lastIndex = resourceIds.size() - 1;

		if (principalName != null) {
			whereClause.append("(");
			whereClause.append("ace.name = ").append(quote(principalName, true));
			whereClause.append(" and ");
			whereClause.append("ace.category = ").append(quote(principalCategory.toString(), false));
			if (principalCategory.equals(PrincipalCategory.ROLE) && roleDomainId != null) {
				whereClause.append(" and ");
				whereClause.append("ace.roleDomainId = ").append(quote(roleDomainId, true));
			}
			if (resourceIds.size() > 0) {
				whereClause.append(" and ");
			}
		}

		// Each id becomes its own OR term; ids [5, 7] give "((ace.resourceId = 5)  or
		// (ace.resourceId = 7) )". A null element fails on longValue().
		if (resourceIds.size() > 0) {
			whereClause.append("(");
			for (int i = 0; i < resourceIds.size(); i++) {
				final Long resourceId = resourceIds.get(i);
				whereClause.append("(ace.resourceId = ").append(resourceId.longValue()).append(") ");
				if (i < lastIndex) {
					whereClause.append(" or ");
				}
			}
			whereClause.append(")");
		}
		if (principalName != null) {
			whereClause.append(")");
		}
		getHibernateTemplate().bulkUpdate(whereClause.toString());
	}

	/**
	 * Deletes all aces of given principal.
	 *
	 * @param principalName name of principal
	 * @param principalCategory category of principal (user, role)
	 * @param roleDomainId role domain id, only used for roles
	 */
	public void deleteAcesOfPrincipal(final String principalName, final PrincipalCategory principalCategory, String roleDomainId) {
		// Both arguments are required. Only a ROLE principal with a non-null roleDomainId is
		// restricted to that domain.
		Validate.notNull(principalName);
		Validate.notNull(principalCategory);

		String principalNameQuoted = quote(principalName, true);
		String principalCategoryQuoted = quote(principalCategory.getCategory(), true);

		String deleteStmt = "delete Ace ace where ace.name = " + principalNameQuoted + " and ace.category = " + principalCategoryQuoted;
		if (principalCategory.equals(PrincipalCategory.ROLE) && roleDomainId != null) {
			deleteStmt += " and ace.roleDomainId = " + quote(roleDomainId, true);
		}

		getHibernateTemplate().bulkUpdate(deleteStmt);
	}

	/**
	 * Deletes aces which refer to some roles in a domain identified by ID.
	 *
	 * @param roleDomainId role domain id
	 */
	public void deleteAcesOfRolesInDomain(final String roleDomainId) {
		Validate.notNull(roleDomainId);

		// Only READ and WRITE ACEs are removed; ACEs with other actions, such as OWNER, stay even
		// when their role domain matches.
		String deleteStmt = "delete Ace ace where ace.roleDomainId = " + quote(roleDomainId, true) + " and action in ('" + Action.READ + "', '" + Action.WRITE + "')";

		getHibernateTemplate().bulkUpdate(deleteStmt);
	}

	/**
	 * Deletes Owner Ace for a resource.
	 * @param resourceId For this resource id the owner Ace will be removed.
	 */
	public void deleteOwnerAce(long resourceId) {
		// Removes only the OWNER ACE; the READ and WRITE ACEs of the resource stay.
		String deleteStmt = "delete Ace ace where ace.resourceId = ? and ace.action = '" + Action.OWNER + "'";

		getHibernateTemplate().bulkUpdate(deleteStmt, new Long[]{Long.valueOf(resourceId)});
	}

	/**
	 * Get list of Ace objects for a resource.
	 * @param resourceId resource id
	 * @return list of Ace objects for the resource
	 */
	public List<Ace> getAcesByResourceId(long resourceId) {
		// OWNER ACEs are left out; only READ and WRITE entries are returned.
		String queryStr = "from Ace as ace where ace.resourceId = ? and ace.action in ('" + Action.READ + "', '" + Action.WRITE + "')";
		List list = getHibernateTemplate().find(queryStr, new Long[]{Long.valueOf(resourceId)});
		evict(list, false);
		return list;
	}

	/**
	 * Get list of Ace objects for a principal.
	 *
	 * @param principal Principal object
	 * @return list of Ace objects
	 */
	public List<Ace> getAcesOfPrincipal(Principal principal) {
		Validate.notNull(principal);

		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		StringBuilder sb = new StringBuilder();
		sb.append("from Ace");
		// Matches name and category only, so a ROLE principal gets ACEs from every role domain.
		sb.append(" where name = " + getQuoter().quote(principal.getPrincipalName(), true));
		sb.append(" and category = " + getQuoter().quote(principal.getPrincipalCategory().toString(), true));

		return (List<Ace>) hibernateTemplate.find(sb.toString());
	}

	/**
	 * Returns true if an ACE exists in the database. If the ACE has an id, it is looked up by id,
	 * otherwise by the combination of its resource id, name, action, category, role domain and default ACE.
	 *
	 * @param ace The ACE to compare.
	 * @return true If the same combination already exists.
	 */
	public boolean exists(Ace ace) {
		boolean assigned;

		// A set id decides alone. The other fields are compared only for an ACE without id, and
		// then all six must match.
		if (ace.getId() != null) {
			Ace existing = (Ace) getHibernateTemplate().get(Ace.class, ace.getId());
			assigned = (existing != null);
			evict(existing, false);
		} else {
			DetachedCriteria criteria = createDetachedCriteria(Ace.class);
			criteria.add(Restrictions.eq(RESOURCE_ID_COLUMN, ace.getResourceId()))
					.add(Restrictions.eq(NAME_COLUMN, ace.getName()))
					.add(Restrictions.eq(ACTION_COLUMN, ace.getAction()))
					.add(Restrictions.eq(CATEGORY_COLUMN, ace.getCategory()))
					.add(ace.getRoleDomainId() == null ? Restrictions.isNull(ROLEDOMAIN_COLUMN) : Restrictions.eq(ROLEDOMAIN_COLUMN, ace.getRoleDomainId()))
					.add(ace.getDefaultAce() == null ? Restrictions.isNull("defaultAce") : Restrictions.eq("defaultAce", ace.getDefaultAce()));

			List existing = getHibernateTemplate().findByCriteria(criteria);
			assigned = (existing.size() > 0);
			evict(existing, false);
		}

		return assigned;
	}

	/**
	 * Replaces owner in Ace objects.
	 * <p>
	 * Semantics of this operation is that Ace's owned by <code>currentOwner</code>
	 * are switched to <code>newOwner</code>.<br>
	 * Ace records of <code>currentOwner</code> that <code>newOwner</code> already has
	 * are deleted first, the remaining ones are renamed.
	 *
	 * @param currentOwner current owner name
	 * @param newOwner new owner name
	 */
	public void changeAcesOwner(String currentOwner, String newOwner) {
		log.debug("changeOwner(currentOwner " + currentOwner + ", newOwner "
				+ newOwner);

		changeAcesOwnerInternal(currentOwner, newOwner, null);
	}

	/**
	 * Replaces owner in Ace objects.
	 * <p>
	 * Semantics of this operation is that Ace's owned by <code>currentOwner</code>
	 * are switched to <code>newOwner</code>.<br>
	 * Ace records of <code>currentOwner</code> that <code>newOwner</code> already has
	 * are deleted first, the remaining ones are renamed.<br>
	 * This implementation changes only the Ace records of the given resource identifiers.
	 *
	 * @param currentOwner current owner name
	 * @param newOwner new owner name
	 * @param ids IDs of the resources whose Ace records are changed
	 */
	public void changeAcesOwner(String currentOwner, String newOwner, List<Long> ids) {
		log.debug("changeOwner(currentOwner " + currentOwner + ", newOwner "
				+ newOwner);

		changeAcesOwnerInternal(currentOwner, newOwner, ids);
	}

	/**
	 * Pass 1 deletes currentOwner's ACEs for which newOwner already holds the same resource,
	 * action and category. It must run before pass 2; renaming first would leave two identical
	 * rows under newOwner that could no longer be told apart.
	 */
	private String constructAcesChangeHqlPass1(String currentOwnerQuoted, String newOwnerQuoted, List<Long> ids) {
		StringBuilder sb = new StringBuilder();

		sb.append("delete Ace a ");

		// where clause
		sb.append(" where name=" + currentOwnerQuoted);

		// subselect
		sb.append(" and exists (from Ace");
		sb.append(" where resourceId=a.resourceId");
		sb.append(" and name=" + newOwnerQuoted);
		sb.append(" and action=a.action");
		sb.append(" and category=a.category");
		// The filter sits in the subselect, but since resourceId equals a.resourceId there, it
		// limits the deleted rows to the given resources.
		if (ids != null) {
			appendIdsFilter(sb, ids);
		}
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Pass 2 renames every remaining ACE of currentOwner; after pass 1 none of them duplicates one
	 * of newOwner.
	 */
	private String constructAcesChangeHqlPass2(String currentOwnerQuoted, String newOwnerQuoted, List<Long> ids) {
		StringBuilder sb = new StringBuilder();

		sb.append("update Ace set name=" + newOwnerQuoted);
		sb.append(" where name=" + currentOwnerQuoted);

		if (ids != null) {
			appendIdsFilter(sb, ids);
		}

		return sb.toString();
	}

	/**
	 * ids must not be empty; [3, 8, 9] gives " and resourceId in (3,8,9)".
	 */
	private void appendIdsFilter(StringBuilder sb, List<Long> ids) {
		sb.append(" and resourceId in (");
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(ids.get(i));
		}
		sb.append(")");
	}

	private void changeAcesOwnerInternal(String currentOwner, String newOwner, List<Long> ids) {
		HibernateTemplate template = getHibernateTemplate();

		String currentOwnerQuoted = getQuoter().quote(currentOwner, true);
		String newOwnerQuoted = getQuoter().quote(newOwner, true);
		// This is the largest number of ids per IN list. 250 ids run as chunks of 100, 100 and 50,
		// and each chunk goes through both passes.
		int idLimit = 100;

		// An empty id list is handled like null: the owner changes on all resources, not on none.
		if (ids == null || ids.isEmpty()) {
			String hql = constructAcesChangeHqlPass1(currentOwnerQuoted,newOwnerQuoted,null);
			int numUpdated = template.bulkUpdate(hql);
			log.debug("1st pass: " + numUpdated + " instance(s) updated");

			hql = constructAcesChangeHqlPass2(currentOwnerQuoted,newOwnerQuoted,null);
			numUpdated = template.bulkUpdate(hql);
			log.debug("2nd pass: " + numUpdated + " instance(s) updated");
		} else {
			// the IDs go into the 'IN' clause in chunks of idLimit
			for (int i = 0; i < ids.size(); i += idLimit) {
				List<Long> idsSublist = ids.subList(i, Math.min(ids.size(), i + idLimit));

				String hql = constructAcesChangeHqlPass1(currentOwnerQuoted,newOwnerQuoted,idsSublist);
				int numUpdated = template.bulkUpdate(hql);
				log.debug("1st pass: " + numUpdated + " instance(s) updated");

				hql = constructAcesChangeHqlPass2(currentOwnerQuoted,newOwnerQuoted,idsSublist);
				numUpdated = template.bulkUpdate(hql);
				log.debug("2nd pass: " + numUpdated + " instance(s) updated");
			}
		}

		// Bulk HQL bypasses the session, so loaded Ace instances may now be stale. flush writes
		// pending changes first, then clear drops those instances.
		template.flush();

		template.clear();
	}
}
