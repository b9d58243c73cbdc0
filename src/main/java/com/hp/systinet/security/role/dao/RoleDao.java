package com.hp.systinet.security.role.dao;

import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleAssignment;
import com.hp.systinet.security.role.SubRole;

import java.util.List;
import java.util.Set;

import org.hp.systinet.localization.L10n;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Access methods for management of roles and assignments.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class RoleDao extends BasicHibernateDao {

    //needed to delete all role assignments
    private RoleAssignmentDao roleAssignmentDao;

    /**
     * validateRole runs before anything is written, so a role that names an unknown subrole is
     * never stored.
     */
    public Role save(Role role) {
        validateRole(role);
        getHibernateTemplate().save(role);
        //evict (make persistent) lazy fields (subroles) which are visible for caller
        evict(role, true);
        return role;
    }
    
    public void update(Role role) {
        validateRole(role);
        getHibernateTemplate().update(role);
        evict(role, true);
    }
    
    /**
     * Removes the role's assignments first, then the role, then the SubRole rows that name it as
     * child. Rows where it is the parent are not queried here.
     */
    public void delete(Role role){
        validateRole(role);
        String queryStr = "from RoleAssignment as ra where ra.roleId = ?" ;
        List<RoleAssignment> listRa = (List<RoleAssignment>) getHibernateTemplate().find(
                queryStr,new String[] { role.getRoleId()});
        //delete all assignments through RoleAssignmentDao, which also empties its cache
        for (RoleAssignment ra : listRa) {
            roleAssignmentDao.delete(ra);
        }
        //delete role
        getHibernateTemplate().delete(role);
        //delete all subroles
        queryStr = "from SubRole as sr where sr.child = ?" ;
        List<SubRole> list = (List<SubRole>) getHibernateTemplate().find(
                queryStr,new String[] { role.getRoleId()});
        getHibernateTemplate().deleteAll(list);
        //evict deleted element
        evict(role, true);
        
    }

    /**
     * Assignments go first through RoleAssignmentDao, which also empties its cache. SubRole rows
     * are then deleted before Role rows.
     */
    public void deleteAllRoles() {
        roleAssignmentDao.deleteAllRoleAssignments();
        final HibernateTemplate template = getHibernateTemplate();
        template.bulkUpdate("delete SubRole");
        template.bulkUpdate("delete Role");
    }

    /**
     * Finds a role by its id.
     *
     * @param roleId
     * @return the role or null if not found
     */
    public Role getRoleByRoleId(String roleId) {
        // Returns null when no role has this id; only a found role is evicted.
        Role r = (Role) getHibernateTemplate().get(Role.class, roleId);
        if (r != null) evict(r, true);
        return r;
    }

    
    public List<Role> getAllRoles() {
        String queryStr = "from Role as role";
        List<Role> list = (List<Role>) getHibernateTemplate().find(queryStr);
        evict(list, false);
        return list;
    }
    
    /**
     * A null subrole set passes. Otherwise each child is looked up in the database, and the first
     * one not found raises RoleException naming the parent and the child.
     */
    protected void validateRole(Role role) throws RoleException {
        Set<SubRole> subRoles = role.getSubRoles();
        String childRoleId;
        if (subRoles != null)
            for (SubRole subRole: subRoles) {
                childRoleId = subRole.getChild();
                Role sr = getRoleByRoleId(childRoleId);
                if (sr == null) {
                    L10n msg = new L10nSecurity("role.unknownSubRole", role.getRoleId(), childRoleId);
                    throw new RoleException(msg);
                }
            }
    }


    /**
     * Gets @see RoleAssignmentDao instance
     * @return @see RoleAssignmentDao instance
     */
    public RoleAssignmentDao getRoleAssignmentDao() {
        return roleAssignmentDao;
    }

    /**
     * Sets {@link RoleAssignmentDao} instance
     * @param roleAssignmentDao {@link RoleAssignmentDao} instance
     */
    public void setRoleAssignmentDao(RoleAssignmentDao roleAssignmentDao) {
        this.roleAssignmentDao = roleAssignmentDao;
    }
}
