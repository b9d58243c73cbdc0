/*
 * Holds one user's identity for permission checks: a name, group names, a map from domain id to
 * role names, user attributes, a working domain and a map from each domain to its descendant
 * domains. Role queries without a domain argument resolve against the working domain. Groups and
 * role sets live in UnmodCol wrappers whose mutators refuse changes while readOnly is true; the
 * class writes through their nested collections, so its own add and remove methods work in either
 * mode. Roles come from constructor arguments, from initGroupAndRoles, or, for the internal admin
 * name, from the lazy initialize step run on the first role access after a working domain is set.
 */
package com.hp.systinet.security.auth;

import com.hp.systinet.repository.domain.Domain;
import com.hp.systinet.repository.domain.service.DomainService;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.role.SystemRoles;
import com.hp.systinet.security.user.UserConfigApi;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.uddi.group.GroupCoreApi;
import com.systinet.uddi.group.GroupCoreApiImpl;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.systinet.uddi.group.struct.GroupInfo;
import org.systinet.uddi.group.struct.GroupInfoArrayList;
import org.systinet.uddi.group.struct.GroupList;

/**
 * Artifact oriented security context.
 * - information about logged user are stored
 * - methods allow check security policies
 *
 */
public class SecurityContextImpl extends SecurityContext {

    protected String name = null;

    /**
     * Insertion order without duplicates; addGroup enforces the uniqueness, since the wrapper's
     * own add would accept a repeat.
     */
    protected UnmodCol<String> groups = new UnmodCol(new ArrayList());
    /**
     * Keyed by domain id; a null key holds roles added while no working domain was set. Values are
     * UnmodCol instances, which addRole and removeRole cast to.
     */
    protected Map<String, Collection<String>> roles = new HashMap();
    protected transient Map<String, Object> contextProperties = new HashMap();
    protected Map<String, Serializable> userAttributes = new HashMap();
    protected String workingDomain = null;
    /**
     * Maps a domain id to the descendant ids collected by initChildDomains; filled only while
     * roles are loaded across all listed domains.
     */
    protected Map<String, Set<String>> childDomainIds = new HashMap<String, Set<String>>();

    /**
     * Read by every UnmodCol of this context, including the iterator's remove, so changing it
     * changes how all returned group and role collections behave.
     */
    protected boolean readOnly = true;
    protected boolean markedAsInvalid = false;

    /**
     * Once true, initialize skips the admin role load. The named, domain-less constructor path
     * leaves it false, so the first role access after that path sets the working domain still runs
     * initialize.
     */
    private boolean initialized;

    /**
     * These service references are transient and fetched lazily, so a deserialized context looks
     * them up again on first use.
     */
    private transient RoleManager roleManager;
    private transient RoleDefinitionManager roleDefinitionManager;
    private transient UserConfigApi userConfigApi;
    private transient DomainService domainService;


    public SecurityContextImpl() {
        // Resolves to the (String, String) constructor with both null, which takes the last branch
        // below: no roles and initialized set.
        this(null, null);
    }

    public SecurityContextImpl(String name, boolean isContentAdmin) {
        this(name, null, null, null, isContentAdmin);
    }

    public SecurityContextImpl(String name) {
        this(name, null, null, null, false);
    }

    public SecurityContextImpl(String name, String workingDomainId) {
        this(name, workingDomainId, null, null, false);
    }

    public SecurityContextImpl(String name, String[] groups, boolean isContentAdmin) {
        this(name, null, groups, null, isContentAdmin);
    }

    public SecurityContextImpl(String name, String workingDomainId, String[] groups, boolean isContentAdmin) {
        this(name, workingDomainId, groups, null, isContentAdmin);
    }

    public SecurityContextImpl(String name, String workingDomainId, String[] groups, String[] roles) {
        this(name, workingDomainId, groups, roles, false);
    }

    public SecurityContextImpl(String name, String workingDomainId, String[] groups, String[] roles, boolean isContentAdmin, DomainService domainService) {
    }

    public SecurityContextImpl(String name, String workingDomainId, String[] groups, String[] roles, boolean isContentAdmin) {
        this.name = name;
        if (groups != null) {
            addGroups(Arrays.asList(groups));
        }
        // A named context without a domain gets a temporary "defaultDomain" holding DomainUser and
        // the value of each public SystemRoles field, skipping ContentAdministrator unless
        // isContentAdmin; extra roles go to the same domain. Example: name "bob" with
        // isContentAdmin false ends with working domain "defaultDomain" and every system role
        // except ContentAdministrator.
        if (name != null && workingDomainId == null) {
            workingDomainId = "defaultDomain"; // temporary context, no working domain given yet
            addRole("DomainUser", workingDomainId);
            try {
                // Fields are read statically via get(null); any failure, such as a field that is
                // not a String, is rethrown wrapped in RuntimeException.
                Field[] sysRoles = SystemRoles.class.getFields();
                for (Field roleF : sysRoles) {
                    String roleId = (String) roleF.get(null);
                    if (isContentAdmin || !"ContentAdministrator".equals(roleId)) {
                        addRole(roleId, workingDomainId);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (roles != null)
                addRoles(Arrays.asList(roles), workingDomainId);
            // Must come after the roles are added, because setWorkingDomainId accepts only a
            // domain where the context already has DomainUser.
            setWorkingDomainId(workingDomainId);
        } else if (workingDomainId != null) {
            // With a domain given, groups and per-domain roles are loaded from the group and role
            // services first and the working domain is set last, so construction throws
            // RoleException unless the loaded or passed roles include DomainUser for that domain.
            initGroupAndRoles();
            if (roles != null)
                addRoles(Arrays.asList(roles), workingDomainId);
            if (isContentAdmin)
                addRole("ContentAdministrator", workingDomainId);
            setWorkingDomainId(workingDomainId);
        } else {
            // With no domain, roles are stored under the null domain key, and initialized is set
            // so initialize never runs for this context.
            if (roles != null)
                addRoles(Arrays.asList(roles));
            if (isContentAdmin)
    	        addRole("ContentAdministrator");
            initialized = true;
        }
    }

    public SecurityContextImpl(String name, String workingDomainId, Collection<String> groups, Collection<String> roles) {
        this(name, workingDomainId, groups == null ? null : groups.toArray(new String[0]), roles == null ? null : roles.toArray(new String[0]), false);
    }

    /**
     * Groups are copied into a new list, but each role collection is the source's own UnmodCol,
     * shared by both contexts and checked against the source's readOnly flag. Roles under the null
     * domain key are skipped, and initialized starts false, so the copy may run initialize on its
     * first role access.
     */
    public SecurityContextImpl(SecurityContextImpl secCtxImpl) {
        this.name = secCtxImpl.name;
        this.readOnly = secCtxImpl.readOnly;
        addGroups(secCtxImpl.getGroups());
        for (String key : secCtxImpl.roles.keySet()) {
	        if(key != null) {
		        roles.put(key, secCtxImpl.roles.get(key));
	        }
        }
        this.markedAsInvalid = secCtxImpl.markedAsInvalid;
        // A deserialized source has no context properties (the map is transient).
        if (secCtxImpl.contextProperties != null)
            this.contextProperties.putAll(secCtxImpl.contextProperties);
        // The map is new but the attribute values are the source's objects.
        this.userAttributes.putAll(secCtxImpl.userAttributes);
        this.workingDomain = secCtxImpl.workingDomain;


    }

    public String getName() {
        return name;
    }


    /**
     * A null or empty name yields null without calling the user service; otherwise the service
     * resolves the owner from this context and the domain.
     */
    public Principal getPrimaryOwnerAsPrincipal(String domainId) {
    	if (name != null && !"".equals(name)) {
            return getUserConfigApi().getPrimaryOwner(this, domainId);
        } else {
            return null;
        }
    }


   /**
    * Gives primary owner in standard string format from <code>SecurityContext</code>.
    * This is only shortcut for <code>getPrimaryOwnerAsPrincipal()</code>
    * @return Returns requested primary owner or <code>null</code> if not found.
    */
    public String getPrimaryOwnerAsString(String domainId) {
    	Principal powner = getPrimaryOwnerAsPrincipal(domainId);
    	return (powner == null) ? null : OwnerNameCodec.encodePrincipalAsOwnerName(powner);
    }

    public Collection<String> getGroups() {
        return groups;
    }

    public Collection<String> getRoles() {
        return getRoles(getWorkingDomainId());
    }

    /**
     * Unlike isInRole, asking for an unknown domain stores a new empty collection under that id,
     * so the key then appears in getAllRoles; the returned collection is the live one that addRole
     * fills.
     */
    public Collection<String> getRoles(String domainId) {
        initialize();
        Collection<String> domainRoles = roles.get(domainId);
        if (domainRoles == null)
        {
            domainRoles = new UnmodCol<String>(new ArrayList<String>());
            roles.put(domainId, domainRoles);
        }
        return domainRoles;
    }

    public Collection<String> getAttributeNames() {
        // Wraps the live key set, so it follows later attribute changes, and while readOnly is
        // false its remove deletes the attribute itself.
        return new UnmodCol(userAttributes.keySet());
    }

    public Map<String, Serializable> getUserAttributes() {
       // Returns the backing map, so changes made through it bypass readOnly.
       return userAttributes;
    }

    public Serializable getUserAttribute(String attributeName) {
        return userAttributes.get(attributeName);
    }


    public boolean isInRole(String roleName) {
        return isInRole(roleName, getWorkingDomainId());
    }

    /**
     * Returns false for a domain with no entry, without creating one.
     */
    public boolean isInRole(String roleName, String domainId) {
        initialize();
        Collection<String> wdRoles = roles.get(domainId);
        return wdRoles != null && wdRoles.contains(roleName);
    }

    public void invalidate() {
        markedAsInvalid = true;
    }

    public boolean isValid() {
        return !markedAsInvalid;
    }

    public String getWorkingDomainId() {
        return workingDomain;
    }
    
    /**
     * Null for a domain that no initialization has recorded.
     */
    public Set<String> getChildDomainIds(String domainId) {
        initialize();
        return childDomainIds.get(domainId);
    }

    /**
     * Synchronized so concurrent first calls on one context share a single bean lookup; the three
     * getters below follow the same pattern.
     */
    protected synchronized RoleManager getRoleManager() {
        if (roleManager == null) {
            BeanFactoryHelper.use();
            roleManager = (RoleManager) BeanFactoryHelper.getBean(RoleManager.class);
        }
        return roleManager;
    }

    protected synchronized RoleDefinitionManager getRoleDefinitionManager() {
        if (roleDefinitionManager == null) {
            BeanFactoryHelper.use();
            roleDefinitionManager = (RoleDefinitionManager) BeanFactoryHelper.getBean(RoleDefinitionManager.class);
        }
        return roleDefinitionManager;
    }

    protected synchronized UserConfigApi getUserConfigApi() {
        if (userConfigApi == null) {
            BeanFactoryHelper.use();
            userConfigApi = (UserConfigApi) BeanFactoryHelper.getBean(UserConfigApi.class);
        }
        return userConfigApi;
    }

    protected synchronized DomainService getDomainService() {
    	if (domainService == null) {
    		BeanFactoryHelper.use();
			domainService = (DomainService)BeanFactoryHelper.getBean(DomainService.class);
		}
		return domainService;
    }

    public void setWorkingDomainId(String domainId) {
        // Requires a non-null name and the DomainUser role in the target domain, otherwise
        // RoleException with the working domain unchanged. Example: a context built as ("bob",
        // null) holds DomainUser only in "defaultDomain", so setWorkingDomainId("other") throws
        // unless DomainUser was first added for "other".
        if (name != null && isInRole("DomainUser", domainId))
            workingDomain = domainId;
        else
            throw new RoleException (new L10nSecurity("role.principalIsNotInRole", Principal.getUserPrincipal(name), "DomainUser", domainId));
    }


    /**
     * Setter of read only mode of this security context.
     * @param readOnly - if true, collections of users groups and roles
     *  returned from interface methods will be immutable, elsewhere they
     *  will be normal collections
     */
    public void setReadonly(boolean readOnly) {
        // UnmodCol reads this flag on each call, so it also affects collections handed out
        // earlier.
        this.readOnly = readOnly;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes to the nested list directly, so groups can be added even when readOnly; null and
     * duplicate names are ignored.
     */
    public void addGroup(String groupName) {
        if (groupName != null)
            if (!groups.nested.contains(groupName))
                groups.nested.add(groupName);
    }

    public void addGroups(Collection<String> groups) {
        for (String groupName : groups)
            addGroup(groupName);
    }

    public void removeGroup(String groupName) {
        if (groupName != null)
            groups.nested.remove(groupName);
    }

    public void addRole(String roleName) {
        addRole(roleName, getWorkingDomainId());
    }

    public void addRole(String roleName, String domainId) {
        initialize();
        // A missing domain gets a new collection even when roleName is null, so the key appears
        // either way.
        UnmodCol<String> droles = (UnmodCol) roles.get(domainId);
        if (droles == null) {
            droles = new UnmodCol(new ArrayList<String>());
            roles.put(domainId, droles);
        }
        if (droles != null)
            if (roleName != null)
                if (!droles.nested.contains(roleName))
                    droles.nested.add(roleName);
    }

    public void addRoles(Collection<String> roles) {
        addRoles(roles, getWorkingDomainId());
    }

    public void addRoles(Collection<String> roles, String domainId) {
        for (String roleName : roles)
            addRole(roleName, domainId);
    }

    /**
     * Acts on the working domain only; nothing happens if that domain has no role entry.
     */
    public void removeRole(String roleName) {
        initialize();
        UnmodCol<String> wdroles = (UnmodCol) roles.get(getWorkingDomainId());
        if (wdroles != null)
            if (roleName != null)
                wdroles.nested.remove(roleName);
    }

    public void removeRole(String roleName, String domainId) {
        initialize();
        UnmodCol<String> wdroles = (UnmodCol) roles.get(domainId);
        if (wdroles != null)
            if (roleName != null)
                wdroles.nested.remove(roleName);
    }

    public Map<String, Object> getContextProperties() {
        return contextProperties;
    }

    public Map<String, Collection<String>> getAllRoles() {
        initialize();
        // The live map, through which callers reach every domain's role collection.
        return roles;
    }

    /**
     * Does nothing for the internal admin name, whose roles come from initialize instead. A named
     * user's groups come from the group service; without a name only GROUP_EVERYONE is added.
     */
    public void initGroupAndRoles() {
        if (!INTERNAL_ADMIN.equals(name))
        {
            if (name != null) {
                // we are in user context
                GroupCoreApi groupApi = GroupCoreApiImpl.getApiInstance();

                GroupList groupList = groupApi.where_amI(name, false);

                GroupInfoArrayList groupInfoArrayList = groupList.getGroupInfoArrayList();
                GroupInfo[] groups = groupInfoArrayList.toArray();

                //add user groups into
                for (GroupInfo gi : groups)
                   addGroup(gi.getName());

            } else {
                // we are in anonymous context
                addGroup(GROUP_EVERYONE);
            }

            // A null name is looked up as the anonymous principal.
            Principal principal = Principal.getUserPrincipal(
                (name != null) ? name : "systinet:anonymous");
            List<Domain> domains = getDomainService().listDomains();
            for(Domain domain: domains) {
            	String domainId = domain.getDomainId();
            	// Existing roles of each listed domain are dropped before the role service result
            	// goes in, so a repeat call replaces rather than merges; roles of domains not
            	// listed stay as they were.
            	roles.remove(domainId);
            	// The role service receives a snapshot of the groups collected above.
            	addRoles(getRoleManager().findRoles(principal, new HashSet(groups), domainId), domainId);
                initChildDomains(domain);
                // Set only when at least one domain is listed.
                initialized = true;
            }
        }
    }

    /**
     * Runs at most once and only after a working domain exists; before that, role queries see only
     * roles added explicitly.
     */
    private void initialize() {
        if (!initialized && workingDomain != null)
        {
            initialized = true;
            initAdminGroupsAndRoles();
        }
    }

    private void initAdminGroupsAndRoles() {
        if (INTERNAL_ADMIN.equals(name)) {
            List<String> roleList = new LinkedList<String>();

            //Administrator:
            roleList.add("Administrator");

            // The admin gets Administrator plus its flat sub-roles, or ContentAdministrator when
            // no definition manager is available, in every listed domain.
            if (getRoleDefinitionManager() != null){
                Role adminRole =getRoleDefinitionManager().findRole("Administrator");
                for (String fsrRoleId : adminRole.getFlatSubRoles()) {
                    roleList.add(fsrRoleId);
                }
            } else {
                //if roleDefinitionManager is null, fall back to the ContentAdministrator role:
                roleList.add("ContentAdministrator");
            }

            
            List<Domain> domains = getDomainService().listDomains();
            for (Domain domain:domains) {
            	String domainId = domain.getDomainId();
            	addRoles(roleList, domainId);
                initChildDomains(domain);
            }
        }

        // Any other name is marked initialized without loading anything.
        initialized = true;
    }

    /**
     * Non-static inner class, so each instance checks readOnly of the context that created it.
     * Reads always pass through; every mutator, including the iterator's remove, throws
     * UnsupportedOperationException while that flag is true.
     */
    class UnmodCol<E> implements Collection<E>, Serializable {
        Collection<E> nested;

        UnmodCol(Collection<E> c) {
            nested = c;
        }

        public int size() {
            return nested.size();
        }

        public boolean isEmpty() {
            return nested.isEmpty();
        }

        public boolean contains(Object o) {
            return nested.contains(o);
        }

        public Object[] toArray() {
            return nested.toArray();
        }

        public <T> T[] toArray(T[] a) {
            return nested.toArray(a);
        }

        public String toString() {
            return nested.toString();
        }

        public boolean containsAll(Collection<?> coll) {
            return nested.containsAll(coll);
        }

        public Iterator<E> iterator() {
            return new Iterator<E>() {
                Iterator<? extends E> i = nested.iterator();

                public boolean hasNext() {
                    return i.hasNext();
                }

                public E next() {
                    return i.next();
                }

                public void remove() {
                    if (readOnly)
                        throw new UnsupportedOperationException();
                    i.remove();
                }
            };
        }

        public boolean add(E o) {
            if (readOnly)
                throw new UnsupportedOperationException();
            return nested.add(o);
        }

        public boolean remove(Object o) {
            if (readOnly)
                throw new UnsupportedOperationException();
            return nested.remove(o);
        }

        public boolean addAll(Collection<? extends E> coll) {
            if (readOnly)
                throw new UnsupportedOperationException();
            return nested.addAll(coll);
        }

        public boolean removeAll(Collection<?> coll) {
            if (readOnly)
                throw new UnsupportedOperationException();
            return nested.removeAll(coll);
        }

        public boolean retainAll(Collection<?> coll) {
            if (readOnly)
                throw new UnsupportedOperationException();
            return nested.retainAll(coll);
        }

        public void clear() {
            if (readOnly)
                throw new UnsupportedOperationException();
            nested.clear();
        }
    }


    /**
     * Goes through the named, domain-less constructor (working domain "defaultDomain" with system
     * roles), then loads groups and roles per listed domain; if "defaultDomain" is listed, its
     * constructor roles are replaced by the role service result.
     */
    public static SecurityContextImpl createAdminContext(String name, boolean isContentAdmin) {
        SecurityContextImpl context = new SecurityContextImpl(name, isContentAdmin);
        context.initGroupAndRoles();
        return context;
    }

    /**
     * Each set gathers descendants, not only children: the new id goes into its parent's set and
     * into every set already holding the parent. Example: A, then B under A, then C under B gives
     * A={B,C}, B={C}, C={}; processed as C, B, A it gives A={B} only, so full descendant sets need
     * parents listed before children.
     */
    protected void initChildDomains(Domain domain) {
    	String domainId = domain.getDomainId();
        String parentDomainId = domain.getParentDomainId();
        if (!childDomainIds.containsKey(domainId))
        	childDomainIds.put(domainId, new HashSet<String>());
        if (parentDomainId != null) {
            Set<String> parentChildren = childDomainIds.get(parentDomainId);
            if (parentChildren  == null) {
            	parentChildren = new HashSet<String>();
            	childDomainIds.put(parentDomainId, parentChildren);
            }
            for (Set<String> values : childDomainIds.values()) {
        		if (values.contains(parentDomainId))
        			values.add(domainId);
            }
            parentChildren.add(domainId);
        }
    }
    
    public String toString() {
    	return "SecurityContextImpl [name=" + name + 
    			", workingDomain=" + workingDomain + 
    			", groups=" +groups + ", roles=" + roles + 
    			", childDomainIds=" + childDomainIds + 
    			", initialized=" + initialized +
    			", userAttributes=" + userAttributes + "]";  
    }
}
