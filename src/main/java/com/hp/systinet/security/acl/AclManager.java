package com.hp.systinet.security.acl;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.persistence.DefaultQuoter;
import com.hp.systinet.persistence.Quoter;
import com.hp.systinet.persistence.lock.ExplicitLock;
import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;
import com.systinet.uddi.account.config.AccountConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages access control lists of resources (ACEs and default ACEs) and
 * evaluates permissions of users on resources. The owner of a resource is
 * implicitly granted the READ, WRITE, WRITE_OWNERSHIP and WRITE_ACL actions;
 * all other permissions are granted by ACEs.
 */
@Transactional(readOnly=false, propagation= Propagation.REQUIRED)
public class AclManager {

    private static final Log log = LogFactory.getLog(AclManager.class);
    
    
    /**
     * The mark is an always-true predicate, so callers can append "AND " plus the filter without
     * special-casing the admin.
     */
    private static final String ACL_CHECK_PERFORMED_MARK = "(((42=42)))"; //this mark is semantically empty and ensures that 
    //when the Access Filter is inserted, an ACL depending query will pass
    
    public interface ResourceOwnerGetterCallback {
        public String getOwner();
    }
    
    //created lazily on first use
    private volatile Quoter quoter;
    /**
     * Created on first use by createResourceShareFilterImpl. The volatile field makes a finished
     * instance visible to other threads.
     */
    private Quoter getQuoter() {
        if (quoter == null) 
            quoter = new DefaultQuoter();
        return quoter;
    }
    
    private AceDao aceDao;
    private DefaultAceDao defaultAceDao;
    private EventFactory eventFactory;
	private ExplicitLock explicitLock;
    

    public void setAceDao(AceDao aceDao) {
		this.aceDao = aceDao;
	}
    
    public void setDefaultAceDao(DefaultAceDao defaultAceDao) {
 		this.defaultAceDao = defaultAceDao;
 	}
        
    public void setEventFactory(EventFactory eventFactory) {
		this.eventFactory = eventFactory;
	}

	public void setExplicitLock(ExplicitLock explicitLock) {
		this.explicitLock = explicitLock;
	}

    
    /**
     * Determines if the user represented by the given security context has
     * permission to perform the specified action on the specified
     * {@link ResourceInfo}.
     * @param securityContext representing the authenticated user (may be <code>null</code>
     *                        for anonymous access).
     * @param resource the resource object for which we're checking permission. 
     * @param action the action to be checked.
     * @return Returns <code>true</code> if user with given name and identity set
     * by <code>securityContext</code> has access right on given resource.
     */
    @Transactional(readOnly = true)
    public boolean isPermitted(
            SecurityContext securityContext, 
            ResourceInfo resource, 
            Action action) {
    	// A single action is wrapped in a list so both overloads share one evaluation path.
    	Validate.notNull(action);
        Collection<Action> actions = new ArrayList<Action>();
        actions.add(action);
        return isPermittedInternal(securityContext, resource, actions, null);
    }

    /**
     * Determines if the user represented by the given security context has
     * permission to perform all of the specified actions on the specified
     * {@link ResourceInfo}.
     * @param securityContext representing the authenticated user (may be <code>null</code>
     *                        for anonymous access).
     * @param resource the resource object for which we're checking permission. 
     * @param actions a <code>Collection</code> of actions to be checked. Every given
     *              action must be allowed to give the <code>true</code> result. Checking
     *              more actions in one pass is identical to checking them one by one.
     * @return Returns <code>true</code> if user with given name and identity set
     * by <code>securityContext</code> has access right on given resource.
     */
    @Transactional(readOnly = true)
    public boolean isPermitted(
            SecurityContext securityContext, 
            ResourceInfo resource, 
            Collection<Action> actions) {
        Validate.notNull(actions);
        return isPermittedInternal(securityContext, resource, actions, null);
    }

    /**
     * Check if action is one of the actions that are implicitly granted to
     * the owner of a resource.
     * 
     * @param action
     * @return
     */
    protected boolean isDefaultOwnerAssignedAction(Action action) {
        // Only these four actions come from ownership; any other action, OWNER included, must be
        // granted by an ACE even to the owner. This rule applies to isPermitted and
        // getEffectiveActions only; the SQL filters below do not call this method.
        return Action.READ.equals(action)
                || Action.WRITE.equals(action)
                || Action.WRITE_OWNERSHIP.equals(action)
                || Action.WRITE_ACL.equals(action);
    }

    /**
     * The evaluation method.
     * @param securityContext Represents the user for whom the security test is made.
     * @param resource The resource the action is done
     * @param actions actions done
     * @param acl If not null this acl is evaluated. If null list of ACEs is fetched from ACL store.
     * @return true if given action is allowed for the user represented by the given security context.
     */
    protected boolean isPermittedInternal(
            SecurityContext securityContext,
            ResourceInfo resource,
            Collection<Action> actions, 
            Collection<Ace> acl) {
        Validate.notNull(resource, "resource");
        Validate.notNull(actions, "actions");
        log.debug("isPermittedInternal(securityContext " + securityContext
                + ", resource " + resource
                + ", actions " + actions
                + ", acl" + acl);

        // The shortcut grants every action and skips ACE evaluation entirely. It covers the user
        // named "systinet:admin", a global ContentAdministrator for resources without a domain,
        // and a ContentAdministrator of the resource's own domain. An anonymous (null) context
        // never reaches it.
        if (securityContext != null) {
            if (("systinet:admin".equals(securityContext.getName()))
            		|| (resource.getDomain() == null && securityContext.isInRole("ContentAdministrator"))
            		|| securityContext.isInRole("ContentAdministrator", resource.getDomain())){
                log.debug("returning TRUE - called by content administrator");
                return true;
            }
        }

        // Without a name the requester cannot be matched against the owner, so only ACEs are
        // evaluated. For a null context that means only user "*" ACEs count.
        if (securityContext == null || securityContext.getName() == null) {
            return evalAcls(securityContext, resource, actions, acl);
        } else {
            //the owner can be a user, a group or a role
            Principal owner = resource.getOwner();
            log.debug("owner = " + owner);

            log.debug("securityContext.getName() = " + securityContext.getName());
            // Owner matching depends on the owner's category. A USER must have exactly the
            // requester's name, and a GROUP must be one of the requester's groups. Any other
            // category is treated as a role, checked in the resource's domain when it has one and
            // otherwise in any domain.
            boolean isOwnerAsking = false;
            if (owner != null) {
                //test if the requester is owner or is part of owner group (owner can be a group)
                if (PrincipalCategory.USER.equals(owner.getPrincipalCategory())) {
                    isOwnerAsking = owner.getPrincipalName().equals(
                            securityContext.getName());
                } else if (PrincipalCategory.GROUP.equals(owner.getPrincipalCategory())){
                    String ownerGroup = owner.getPrincipalName();
                    for(String group: securityContext.getGroups()){
                        if(group.equals(ownerGroup)){
                            isOwnerAsking = true;
                        }
                    }
                } else {
                    isOwnerAsking = (resource.getDomain() != null)? securityContext.isInRole(owner.getPrincipalName(), resource.getDomain()) : securityContext.isInRole(owner.getPrincipalName());
                }
            }
            // Starting at true means an empty actions collection is permitted without fetching any
            // ACL.
            boolean allSatisfied = true;
            for (Action action : actions) {
                log.debug("testing action " + action);
                if (isOwnerAsking
                        && isDefaultOwnerAssignedAction(action)) {
                    //owner is implicitly allowed
                    log.debug("OK");
                } else {
                    // The ACL is fetched at most once, and only when some action is not covered by
                    // ownership. An owner asking only for owner actions never touches the DAO.
                    if (acl == null) {
                        acl = fetchAcl(resource);
                    }
                    // The loop stops at the first denied action, so later actions are not
                    // evaluated.
                    allSatisfied = evalAcl(securityContext, resource, action, acl);
                    if (!allSatisfied) {
                        break;
                    }
                }
            }
            log.debug("returning " + allSatisfied);
            return allSatisfied;
        }
    }

    /**
     * Fetch acl from the store.
     */
    protected List<Ace> fetchAcl(ResourceInfo resource) {
        // The returned list includes OWNER ACEs, since only the conversion methods hide them.
        return aceDao.getAcesByResourceId(resource.getLongId());
    }

    
    /**
     * Evaluate the ACL with given list of actions and acl.
     * @param securityContext
     * @param resource
     * @param actions
     * @param acl if null then acl is fetched from acl table
     * @return
     */
    protected boolean evalAcls(
            SecurityContext securityContext,
            ResourceInfo resource,
            Collection<Action> actions, 
            Collection<Ace> acl) {
        // The ACL is fetched even when actions is empty; an empty actions collection then returns
        // true.
        if (acl == null) {
            acl = fetchAcl(resource);
        }
        Validate.notNull(acl);
        //all actions must be satisfied
        for (Action action: actions) {
            if (!evalAcl(securityContext, resource, action, acl)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * the method evaluates acl without considering the owner.
     * @param securityContext representing the authenticated user (may be <code>null</code>
     *                        for anonymous access).
     * @param resource
     * @param action
     * @param aces ace list to be evaluated.
     * @return true if allowed
     */
    protected boolean evalAcl(
            SecurityContext securityContext,
            ResourceInfo resource,
            Action action, 
            Collection<Ace> aces) {
        log.debug("evalAcl(securityContext " + securityContext
                + ", resource " + resource
                + ", action " + action
                + ", aces " + aces);
        
        // An ACE is considered only when its action equals the requested one. Authenticated users
        // are then matched by category: USER, then GROUP, and everything else as a role.
        if (securityContext != null) {
            for (Ace ace : aces) {
                log.debug("ace found: " + ace);
                String principalName = ace.getName();
                // An ACE without an action makes Validate throw IllegalArgumentException. The
                // anonymous branch below has no such check.
                Validate.notNull(ace.getAction());
                if (action.equals(ace.getAction())) {
                    log.debug("actions match");
                    
                    if (PrincipalCategory.USER.equals(ace.getCategory())) {
                        log.debug("principal categories match");
                        // The user name "*" matches any authenticated user. Otherwise names must
                        // be equal, and the comparison is case-sensitive.
                        if (!"*".equals(principalName)
                                && !principalName.equals(securityContext.getName())) {
                            continue;
                        }
                        log.debug("TRUE: ACL for user found");
                        return true;
                    }
                    if (PrincipalCategory.GROUP.equals(ace.getCategory())) {
                        for(String group: securityContext.getGroups()){
                            if(group.equals(principalName)){
                                log.debug("TRUE: ACL for group found");
                                return true;
                            }
                        }
                        // A GROUP ACE that does not match moves straight to the next ACE and is
                        // never tried as a role.
                        continue;
                    }


                    // A role ACE with a domain only matches a role held in that domain; one with a
                    // null domain matches the role in any domain where the requester holds roles.
                    if (ace.getRoleDomainId() != null) {
                        /* for artifact types:
                         * - the role must be held in the ACE's domain or in one of its
                         *   child domains, and that domain must match the resource's domain
                         *   if the resource has one
                         * otherwise just the role in the ACE's domain is checked
                         */

                        //part 1: ACE domain
                        if (ResourceInfo.ResourceType.ARTIFACT_TYPE.equals(resource.getResourceType())) {
                            String resourceDomainId = resource.getDomain();
                            // For artifact types, a role held in the ACE's domain is accepted only
                            // if the resource has no domain or has the same domain.
                            if((securityContext.isInRole(principalName, ace.getRoleDomainId()))
                                && (resourceDomainId == null || ace.getRoleDomainId().equals(resourceDomainId)) ) {
                                    //there is no domain specified for the resource
                                    //OR ACE domain is the same as resource domain.
                                    log.debug("TRUE: ACL for role found (on artifact-type)");
                                    return true;
                            } else {
                                //part 2: child domains
                                Set<String> childDomainIds = securityContext.getChildDomainIds(ace.getRoleDomainId());
                                if (childDomainIds != null) {
                                    for (String childDomainId : childDomainIds) {
                                        if ((securityContext.isInRole(principalName, childDomainId))
                                            && (resourceDomainId == null || childDomainId.equals(resourceDomainId)) ) {
                                            //there is no domain specified for the resource 
                                            //OR child domain is the same as resource domain.
                                            log.debug("TRUE: ACL for role found (on artifact-type)");
                                            return true;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (securityContext.isInRole(principalName, ace.getRoleDomainId())) {
                                log.debug("TRUE: ACL for role found (on artifact)");
                                return true;
                            }
                        }
                    } else  { //ace.getRoleDomainId() == null
                        //loop through domains and search for role
                        Map<String, Collection<String>> allRoles = securityContext.getAllRoles();
                        // Only domains that are keys of getAllRoles are tried, so a requester
                        // without any roles never matches here.
                        for(String domainId : allRoles.keySet() ) {
                            if (securityContext.isInRole(principalName, domainId)) {
                                log.debug("TRUE: ACL for role found in domain " + domainId);
                                return true;
                            }
                        }
                    }
                }
            }
        } else {//anonymous access
            // Anonymous access is granted only by a USER ACE named "*" for the requested action.
            // Group and role ACEs are ignored.
            for (Ace ace : aces) {
                log.debug("ace found: " + ace);
                String principalName = ace.getName();
                if (action.equals(ace.getAction())) {

                    if (PrincipalCategory.USER.equals(ace.getCategory())) {
                        if (principalName.equals("*")) { // anonymous access
                                                         // wildcard found
                            log.debug("TRUE: user ACL wildcard found");
                            return true;
                        }
                    }
                }
            }

            // anonymous, not found ...
        }
        log.debug("FALSE");
        return false;
    }

    /**
     * Convert ACEs to ACL (list of PrincipalWithActions)
     * 
     * @param aces
     * @return
     */
    private List<PrincipalWithActions> convertAcesToPrincipalsWithActions(List<Ace> aces){
        List<PrincipalWithActions> acl = new ArrayList<PrincipalWithActions>();
        for (Ace ace : aces) {
            // OWNER ACEs are never exposed through this class's ACL views; ownership is changed
            // only through setOwnerAce.
            if (Action.OWNER.equals(ace.getAction())) {
                // hiding owner from ACLManager API
                continue;
            }
            boolean found = false;
            for (PrincipalWithActions pa : acl) {
                if (ace.getName().equals(pa.getPrincipal())
                        && ace.getCategory().equals(pa.getPrincipalCategory())) {
                    // The domain comparison is null-aware: a null domain matches only a null
                    // domain.
                    if (ace.getRoleDomainId() != null ? ace.getRoleDomainId().equals(
                            pa.getRoleDomainId())
                            : pa.getRoleDomainId() == null) {
                        //already exists
                        pa.getActions().add(ace.getAction());
                        if (ace.getDefaultAce() != null) {
                            // The default-ACE link is kept per action, so one principal entry can
                            // mix actions that came from default ACEs with actions that did not.
                            pa.setDefaultAce(ace.getAction(), ace.getDefaultAce());
                        }
                        found = true;
                        break;
                    }

                }
            }
            
            if (!found) {
                //does not exist yet => create new
                PrincipalWithActions pwa = ace.getPrincipalWithActions();
                if (ace.getDefaultAce() != null) {
                    pwa.setDefaultAce(ace.getAction(), ace.getDefaultAce());
                }
                acl.add(pwa);
            }
        }
        return acl;
    }

    /**
     * Convert ACL (list of PrincipalWithActions) to ACEs, one ACE per action
     * 
     * @param resourceId
     * @param principalsWithActions
     * @return
     */
    private List<Ace> convertPrincipalWithActionsToAces(long resourceId,
            List<PrincipalWithActions> principalsWithActions) {
        List<Ace> aces = new ArrayList<Ace>();
        for (PrincipalWithActions principalWithActions : principalsWithActions) {
            for (Action action : principalWithActions.getActions()) {
                if (Action.OWNER.equals(action)) {
                    // hiding owner from ACLManager API
                    continue;
                }
                // A fresh copy for each action keeps the ACEs from sharing one actions list.
                PrincipalWithActions p = new PrincipalWithActions(principalWithActions);
                p.setActions(Arrays.asList(new Action[] {action}));
                // Each ACE carries only the default-ACE link of its own action.
                p.setDefaultAce(action, principalWithActions.getDefaultAce(action));
                Ace ace = new Ace(resourceId, p);
                aces.add(ace);
            }
        }

        return aces;

    }

    /**
     * Reads the ACL for given resource
     * 
     * @param resource
     *        The resource for which ACL is returned
     * @return List of principals with their allowed actions (OWNER ACEs excluded).
     */
    @Transactional(readOnly = true)
    public List<PrincipalWithActions> getAcl(ResourceInfo resource) {
        List<Ace> aces = aceDao.getAcesByResourceId(resource.getLongId());
        return convertAcesToPrincipalsWithActions(aces);
    }

    /**
     * Reads the ACL for given resource taking only ACEs that do not come
     * from a default ACE.
     * 
     * @param resource
     *        The resource for which ACL is returned
     * @return List of principals with their allowed actions
     */
    @Transactional(readOnly = true)
    public List<PrincipalWithActions> getAclWithoutDefault(ResourceInfo resource) {
        return getDefaultNonDefaultAcl(resource).getSecond();
    }

    /**
     * Reads the ACL for given resource split into default and non-default part
     * 
     * @param resource
     *        The resource for which ACL is returned
     * @return Pair: first - ACL created from default ACEs, second - other ACL
     *         of the resource. OWNER ACEs are not included.
     */
    @Transactional(readOnly = true)
    public Pair<List<PrincipalWithActions>, List<PrincipalWithActions>> getDefaultNonDefaultAcl(ResourceInfo resource) {
        List<Ace> aces = aceDao.getAcesByResourceId(resource.getLongId());
        // An ACE is "default" when it references the default ACE it came from. The same principal
        // can appear in both halves of the pair.
        List<Ace> defaultAces = new LinkedList<Ace>();
        List<Ace> nonDefaultAces = new LinkedList<Ace>();

        for (Ace ace : aces) {
            if (ace.getDefaultAce() != null) {
                defaultAces.add(ace);
            } else {
                nonDefaultAces.add(ace);
            }
        }
        List<PrincipalWithActions> defaultAcl = convertAcesToPrincipalsWithActions(defaultAces);
        List<PrincipalWithActions> nonDefaultAcl = convertAcesToPrincipalsWithActions(nonDefaultAces);
        
        return new Pair<List<PrincipalWithActions>, List<PrincipalWithActions>>(defaultAcl, nonDefaultAcl);
    }
    

    /**
     * Reads the ACL represented as list of ACEs for given resource
     * 
     * @param resource
     *        The resource for which ACL is returned
     * @return List of ACEs of the resource
     */
    @Transactional(readOnly = true)
    public List<Ace> getAceList(ResourceInfo resource) {
        return aceDao.getAcesByResourceId(resource.getLongId());
    }

    /**
     * Adds an ACE that allows given actions to the given principal for the
     * resource.
     * 
     * @param resource
     *        The resource for which ACL has to be modified
     * @param principalName
     *        The principal to which the rights must be granted.
     * @param principalCategory
     *        The category of principal to which the rights must be granted.
     * @param actions
     *        Actions that are allowed.
     */

    public void addAcl(ResourceInfo resource,
            String principalName,
            PrincipalCategory principalCategory, Action[] actions) {
        // Arrays.asList wraps the array, so the array must not be null.
        addAcl(resource, new PrincipalWithActions(principalName, principalCategory, Arrays.asList(actions)));
    }

    /**
     * Adds an ACE that allows given actions to the given principal for the
     * resource.
     * 
     * @param resource
     *        The resource for which ACL has to be modified
     * @param principalWithActions
     *        The principal to which the rights must be granted.
     */
    public void addAcl(ResourceInfo resource, PrincipalWithActions principalWithActions) {
        log.debug("addAcl(resource " + resource + ", principal " + principalWithActions);
        // The current ACEs are read once. Each action is compared on name, category, roleDomainId
        // and action, and only the missing ones are saved.
        List<Ace> acl = aceDao.getAcesByResourceId(resource.getLongId());
        for (Action action : principalWithActions.getActions()) {
            // OWNER requests are ignored here; ownership is set only by setOwnerAce.
            if (Action.OWNER.equals(action)) {
                // hiding owner from ACLManager API
                continue;
            }
            log.debug("checking " + action);
            boolean alreadyExists = false;
            for (Ace ace : acl) {
                log.debug("ACE: " + ace.getName() + " " + ace.getCategory() + " " + ace.getAction());
                if ((principalWithActions.getPrincipal().equals(ace.getName())
                        && principalWithActions.getPrincipalCategory().equals(ace.getCategory()))
                        && (ace.getRoleDomainId() != null ? ace.getRoleDomainId().equals(
                                principalWithActions.getRoleDomainId()) : principalWithActions.getRoleDomainId() == null)
                        && ((action.equals(ace.getAction())))) {
                    log.debug("...already exists");
                    alreadyExists = true;
                }
            }
            if (!alreadyExists) {
                // The copy keeps the caller's object unchanged while restricting it to one action
                // per ACE.
                PrincipalWithActions tempPwa = new PrincipalWithActions(principalWithActions);
                tempPwa.setActions(Arrays.asList(new Action[] {action}));
                Ace ace = new Ace(resource.getLongId(), tempPwa);
                log.debug("...not existing - saving ACE " + ace);
                aceDao.save(ace);
                
                //raise event
                String details = ace.toString();
                L10nSecurity message = new L10nSecurity("AclManager.changeDataAcl", resource.getStringId(), details);
                // One CHANGE event is fired per saved ACE. Nothing is fired when every action
                // already existed.
                EventDispatcher.fire(eventFactory.createEvent(AclEvent.getBaseDescriptor(),
                        AclEvent.CHANGE, EventResult.INFO, resource.getStringId(), message.toString()));

            }
        }
    }

    /**
     * Adds given List of principals with their actions for given resource.
     * 
     * @param resource
     *        The resource for which ACL has to be modified
     * @param acl
     *        The principals to which the rights must be granted.
     */
    public void addAcl(ResourceInfo resource, List<PrincipalWithActions> acl) {
        // Each principal is applied on its own, with an ACL read and events per principal.
        for (PrincipalWithActions principalWithActions : acl) {
            addAcl(resource, principalWithActions);
        }
    }

    /**
     * Adds list of aces (those which do not exist already)
     * @param aces the list of aces to be added
     */
    public void addAcl(List<Ace> aces) {
        // Unlike addAcl(ResourceInfo, ...), this variant fires no events. OWNER ACEs are skipped.
        for (Ace ace : aces) {
            if (Action.OWNER.equals(ace.getAction())) {
                // hiding owner from ACLManager API - owner can be changed
                // only by changing ownership
                continue;
            }
            // Each ACE is checked with exists before save, so ACEs already stored are not saved
            // again.
            if (!aceDao.exists(ace)) {
                aceDao.save(ace);
            }
        }
    }
    
    /**
     * Adds ACE to the resource, if the ACE does not exists already. No events are
     * fired.
     * @param ace the ace to be added
     */
    public void addAce(Ace ace) {
        Validate.notNull(ace);
        if (Action.OWNER.equals(ace.getAction())) {
            // hiding owner from ACLManager API - owner can be changed
            // only by changing ownership
            return;
        }
        if (!aceDao.exists(ace)) {
            aceDao.save(ace);
        }
    }

    /**
     * Sets the OWNER ACE of the resource, replacing the previous one
     * 
     * @param resourceId
     *        The ID of resource for which the ACE is created
     * @param owner
     *        the resource's owner
     * @param domainId
     *        this value is added to {@link Ace.roleDomainId} iff the
     *        <code>owner</code> is {@link PrincipalCategory#ROLE}
     */
    public void setOwnerAce(long resourceId, Principal owner, String domainId) {
        Validate.notNull(owner);
        String principalName = owner.getPrincipalName();
        PrincipalCategory principalCategory = owner.getPrincipalCategory();
        Validate.notNull(principalName);
        Validate.notNull(principalCategory);

        // Under case-insensitive login, user owner names are stored in lower case. This matches
        // the lowercased name the SQL filters compare against.
        if (AccountConfiguration.isCaseInsensitiveLoginName()
            && PrincipalCategory.USER.equals(principalCategory)) {
            principalName = principalName.toLowerCase();
        }
        
        // Only roles are bound to a domain; a domainId passed for a user or group is discarded.
        if (!PrincipalCategory.ROLE.equals(principalCategory)) {
            domainId = null;
        }

        Ace ownerAce = new Ace(resourceId, principalName, principalCategory,
                domainId, Action.OWNER);

        //remove old owner Ace 
        aceDao.deleteOwnerAce(resourceId);
        aceDao.save(ownerAce);
    }


    /**
     * Sets the ACL to the given list of ACEs
     * 
     * @param resource
     *        The resource for which ACL is given
     * @param acl
     *        ACL to be set
     */
    private void setAceList(ResourceInfo resource, List<Ace> acl) {
        log.debug("setAcl(resource " + resource
                 + ", " + acl.size() + " ace(s))");

        List<Ace> currentAcl = aceDao.getAcesByResourceId(resource.getLongId());
        // The copy is made because entries are removed from it below; the DAO's list is not
        // changed.
        currentAcl = new ArrayList<Ace>(currentAcl);

        // remove duplicates from the new ACEs
        List<Ace> processedNewAces = new ArrayList<Ace>();
        // Duplicates are removed using Ace.equals. Without this, a repeated new ACE would be saved
        // twice, because the first save does not add it to currentAcl.
        for (Ace ace : acl) {
            if (!processedNewAces.contains(ace)) {
                processedNewAces.add(ace);
            }
        }
        acl = processedNewAces;
        boolean changed = false;
        StringBuffer details = new StringBuffer();

        for (Ace ace: acl) {
            if (Action.OWNER.equals(ace.getAction())) {
                // hiding owner from ACLManager API - owner can be changed
                // only by changing ownership
                continue;
            }
            // Removing the match leaves currentAcl holding only the ACEs that must be deleted.
            if (currentAcl.contains(ace)) {
                currentAcl.remove(ace);
            } else {
                aceDao.save(ace);
                changed = true;
            }

            // The event details list every ACE of the new ACL, including ones that were already
            // stored, not only the ones that changed.
            details.append("\n");
            details.append(ace.toString());
        }
        //delete all old ACEs that are not in the new ACL
        for (Ace ace: currentAcl) {
            aceDao.delete(ace);
            changed = true;
        }

        // Exactly one event is fired, and only when something was saved or deleted.
        if (changed) {
            //raise event
            L10nSecurity message = new L10nSecurity("AclManager.changeDataAcl", resource.getStringId(), details.toString());
            EventDispatcher.fire(eventFactory.createEvent(AclEvent.getBaseDescriptor(),
                    AclEvent.CHANGE, EventResult.INFO, resource.getStringId(), message.toString()));
        }
    }

    /**
     * Sets the ACL to the given list of principals with actions
     * 
     * @param resource
     *        The resource for which ACL is given
     * @param principalWithActions
     *        ACL to be set
     */
    public void setAcl(ResourceInfo resource, List<PrincipalWithActions> principalWithActions) {
        log.debug("setAcl(resource " + resource
                + ", " + principalWithActions.size() + " principalWithAction(s))");

        // OWNER actions are dropped during the conversion before the diff is applied.
        List<Ace> aces = convertPrincipalWithActionsToAces(resource.getLongId(), principalWithActions);
        setAceList(resource, aces);
    }

    /**
     * Deletes given List of principals with their actions from given resource.
     * 
     * @param resource
     *        The resource for which ACL has to be modified
     * @param acl
     *        The principals whose rights must be deleted.
     */
    public void deleteAcl(ResourceInfo resource, List<PrincipalWithActions> acl) {
        for (PrincipalWithActions principalWithActions: acl) {
            // Each principal is deleted with its own roleDomainId, so the same principal in
            // another domain keeps its ACEs.
            deleteAcl(
                    resource,
                    principalWithActions.getPrincipal(),
                    principalWithActions.getPrincipalCategory(),
                    principalWithActions.getRoleDomainId(),
                    principalWithActions.getActions().toArray(new Action[0]));
        }
    }

    
    /**
     * Deletes ACEs referencing the given resources
     * @param resources
     *        The resources that must be deleted from ACL.
     */
    public void deleteAcl(List<ResourceInfo> resources) {
        log.debug("deleteAces(resources " + resources
                + ")");

        List<Long> ids = new ArrayList<Long>(resources.size());
        for (ResourceInfo resource: resources) {
            log.debug("found resource " + resource);
            ids.add(resource.getLongId());
        }
        // Null principal filters delete all ACEs of the listed resources, whoever they belong to.
        aceDao.deleteAces(ids, null, null, null);
    }

    public void deleteAclOfPrincipal(Collection<ResourceInfo> resources, String principalName, PrincipalCategory principalCategory, String roleDomainId) {
        log.debug("deleteAcesOfPrincipal(resources " + resources
                + ", principalName " + principalName
                + ", principalCategory " + principalCategory
                + ", roleDomainId " + roleDomainId
                + ")");

        List<Long> ids = new ArrayList<Long>(resources.size());
        for (ResourceInfo resource: resources) {
            log.debug("found resource " + resource);
            ids.add(resource.getLongId());
        }
        // Deletes only the given principal's ACEs, and only on the listed resources.
        aceDao.deleteAces(ids, principalName, principalCategory, roleDomainId);
    }

    public void deleteAclOfPrincipal(String principalName, PrincipalCategory principalCategory, String roleDomainId) {
        aceDao.deleteAcesOfPrincipal(principalName, principalCategory, roleDomainId);
    }

    
    public void deleteAce(Ace ace) {
        log.debug("deleteAce(ace " + ace);
        aceDao.delete(ace);
    }


    /**
     * Deletes ACEs that allow given actions to the given principal for the
     * resource. The OWNER action is never deleted.
     * 
     * @param resource
     *        The resource for which ACL has to be modified
     * @param principalName
     *        The principal whose rights must be deleted.
     * @param principalCategory
     *        The category of the principal.
     * @param roleDomainId
     *        The domain of the role.
     * @param actions
     *        Actions which are not allowed anymore.
     */
    public void deleteAcl(ResourceInfo resource,
            String principalName,
            PrincipalCategory principalCategory,
            String roleDomainId, 
            Action[] actions) {
        Validate.notNull(resource);
        Validate.notNull(principalName);
        Validate.notNull(principalCategory);
        Validate.notNull(actions);
        Validate.notNull(resource.getLongId());

        //remove owner actions from requested removed actions
        List<Action> actionList = new LinkedList<Action>(Arrays.asList(actions));
        actionList.remove(Action.OWNER);
        actions = actionList.toArray(new Action[0]);
        if (actions.length == 0) {
            return;
        }

        aceDao.deleteAce(resource.getLongId(), principalName, principalCategory, roleDomainId, actions);
    }

    /**
     * Deletes all ACEs that use a role from given domain.
     * 
     * @param roleDomainId  id of domain
     */
    public void deleteAcesOfRolesInDomain(String roleDomainId) {
        aceDao.deleteAcesOfRolesInDomain(roleDomainId);
    }

    /**
     * Changes ACE owner from current to new one.
     * @param currentOwner The owner to be replaced.
     * @param newOwner The new owner.
     */
    public void changeAclOwner(String currentOwner, String newOwner) {
        aceDao.changeAcesOwner(currentOwner, newOwner);
    }

    /**
     * Changes ACE owner from current to new one for given list of resources.
     * @param currentOwner the owner to be replaced.
     * @param newOwner The new owner.
     * @param resources the resources for which the ACEs should be changed
     */
    public void changeAclOwner(String currentOwner, String newOwner, List<ResourceInfo> resources) {
        List<Long> ids = new ArrayList<Long>(resources.size());
        for (ResourceInfo resource: resources) {
            ids.add(resource.getLongId());
        }
        aceDao.changeAcesOwner(currentOwner, newOwner, ids);
    }


    /** 
     * Evaluates ACL for given user for all common actions
     * @param securityContext The security context.
     * @param resource
     * @return list of actions that are permitted for given user
     */
    @Transactional(readOnly = true)
    public List<Action> getEffectiveActions(
            SecurityContext securityContext, ResourceInfo resource) {
        // The ACL is fetched once and shared by every check. Each action is checked alone, so a
        // denied action does not hide the permitted ones.
        Action[] actions = Action.commonActions();
        List<Action> retVal = new ArrayList<Action>();
        List<Ace> acl = fetchAcl(resource);
        for (Action action: actions) {
            List<Action> actionList = new ArrayList<Action>();
            actionList.add(action);
            if (isPermittedInternal(securityContext, resource, actionList, acl)) {
                retVal.add(action);
            }
        }
        return retVal;
    }

    /**
     * Saves default ACEs for the given principal and actions in the current
     * working domain.
     * 
     * @param principalName
     * @param principalCategory
     * @param actions
     * @param defaultAceConditions
     *        conditions added to every saved default ACE, may be null.
     * @deprecated Use {@link #addDefaultAce(DefaultAce)} instead
     */
    @Deprecated
    public void saveDefaultAcl(String principalName, 
            PrincipalCategory principalCategory,
            List<Action> actions,
            List<DefaultAceCondition> defaultAceConditions) {
        log.debug("saveDefaultAcl(principalName " + principalName
                +", principalCategory " + principalCategory 
                +", actions " + actions
                +", defaultAceConditions " + defaultAceConditions);

        for (Action action: actions) {
            log.debug("action " + action);
            // Every default ACE is stored in the caller's working domain. The role domain is
            // always null.
            String workingDomainId = SecurityContext.current().getWorkingDomainId();

            DefaultAce ace = new DefaultAce(
                    principalName,
                    principalCategory,
                    action,
                    null,
                    workingDomainId);

            log.debug("default ACE" + ace);
            if (defaultAceConditions != null) {
                // The caller's conditions are added to the ACE's existing condition set, which is
                // then stored back on the ACE.
                Set<DefaultAceCondition> conditions = ace.getConditions();

                for (DefaultAceCondition defaultAceCondition : defaultAceConditions) {
                    conditions.add(defaultAceCondition);
                }

                ace.setConditions(conditions);
            }

            defaultAceDao.save(ace);
        }
    }


    /**
     * Save default ACEs for resources created by user
     * 
     * @param resourceType
     *        Type of the resource
     * @param resource
     *        which must have the default aces
     * @param creator
     *        Who created the resource
     * @deprecated
     */
    @Deprecated
    public void applyDefaultAcl(String resourceType, ResourceInfo resource, SecurityContext creator) {
        Validate.notNull(resourceType);
        Validate.notNull(resource);
        Validate.notNull(creator);
        log.debug("applyDefaultAcl(resourceType " + resourceType
                 +", resource " + resource
                 +", creator " + creator);

        ArrayList<DefaultAce> toApply = getDefaultAcl(resourceType, creator);

        for (DefaultAce defaultAce: toApply) {
            log.debug("default ACE found: " + defaultAce);

            Ace ace;

            // The user name "${creator}" is a placeholder that is replaced by the creating user,
            // with no role domain.
            if ((PrincipalCategory.USER.equals(defaultAce.getCategory())
                    && "${creator}".equals(defaultAce.getName()))) {
                // the creator placeholder is replaced by the creator's name
                ace = new Ace(resource.getLongId().longValue(), creator.getName(), PrincipalCategory.USER, null,
                        defaultAce.getAction());
            } else {
                // Every other default ACE is copied with the role domain "defaultDomain", whatever
                // its category.
                ace = new Ace(resource.getLongId().longValue(), defaultAce.getName(), defaultAce.getCategory(),
                        "defaultDomain", defaultAce.getAction());
            }
            log.debug("Saving ace " + ace);

            // Saved without an exists check and without firing events. The resource must have a
            // non-null long id, or longValue throws.
            aceDao.save(ace);
        }
    }

    /**
     * Adds default ACL
     * 
     * @param aces
     *        {@link DefaultAce}s to add.
     */
    public void addDefaultAcl(Collection<DefaultAce> aces) {
        Validate.notNull(aces);

        // All condition sets are checked before anything is saved, so a check that throws stops
        // the whole batch.
        for (DefaultAce defaultAce: aces) {
            DefaultAceConditionChecker.checkConditions(defaultAce.getConditions());
        }
        defaultAceDao.save(aces);
    }
    
    /**
     * Adds a default ace after its conditions are checked.
     * @param defaultAce default ace to be added.
     */
    public void addDefaultAce(DefaultAce defaultAce) {
        Validate.notNull(defaultAce);
        
        DefaultAceConditionChecker.checkConditions(defaultAce.getConditions());
        defaultAceDao.save(defaultAce);
    }

    /**
     * Adds a default ace for a role with given conditions.
     * 
     * @param roleName
     * @param action
     * @param conditions
     * @param roleDomainId
     * @param defaultAceDomainId
     * @return the added default ACE
     */
    public DefaultAce addDefaultAce(String roleName, Action action, Set<DefaultAceCondition> conditions, String roleDomainId, String defaultAceDomainId) {
        // Conditions are not null-checked here; they are passed to checkConditions and
        // setConditions as given.
        Validate.notNull(roleName);
        Validate.notNull(action);

        DefaultAceConditionChecker.checkConditions(conditions);

        DefaultAce defaultAce = new DefaultAce(roleName, PrincipalCategory.ROLE, action, roleDomainId, defaultAceDomainId);
        defaultAce.setConditions(conditions);
        
        defaultAceDao.save(defaultAce);
        
        return defaultAce;
    }

    /**
     * Returns ids of resources that have ACEs created from given default ACE
     * @param defaultAce
     * @return
     */
    public Iterator<Long> getResourcesWithDefaultAce(DefaultAce defaultAce) {
        Validate.notNull(defaultAce);
        return defaultAceDao.getResourcesWithDefaultAce(defaultAce);
    }

    /**
     * Deletes a single default access control entry
     * 
     * @param defaultAce
     *        The ACE to be deleted.
     */
    public void deleteDefaultAce(DefaultAce defaultAce, boolean cascadeDelete) {
        Validate.notNull(defaultAce);
        defaultAceDao.delete(defaultAce, cascadeDelete);
    }

    /**
     * Deletes default access control entries
     * 
     * @param defaultAceList
     *        The ACEs to be deleted.
     */
    public void deleteDefaultAcl(Collection<DefaultAce> defaultAceList, boolean cascadeDelete) {
        Validate.notNull(defaultAceList);
        for (DefaultAce defaultAce : defaultAceList) {
            defaultAceDao.delete(defaultAce, cascadeDelete);
        }
    }

    /**
     * Delete all default ACEs of selected domain.
     * 
     * @param domainId
     * @param cascadeDelete
     *        Deletes found ACEs from underlying resources.
     */
    public void deleteDefaultAcesOfDomain(String domainId, boolean cascadeDelete) {
        defaultAceDao.deleteDefaultAcesOfDomain(domainId, cascadeDelete);
    }

    /**
     * Delete all default ACEs of roles in given domain.
     * 
     * @param roleDomainId
     * @param cascadeDelete
     *        Deletes found ACEs from underlying resources.
     */
    public void deleteDefaultAcesOfRolesInDomain(String roleDomainId, boolean cascadeDelete) {
        defaultAceDao.deleteDefaultAcesOfRolesInDomain(roleDomainId, cascadeDelete);
    }

    /**
     * Delete all default ACEs of given role.
     * 
     * @param roleId
     * @param cascadeDelete
     *        Deletes found ACEs from underlying resources.
     */
    public void deleteDefaultAcesOfRole(String roleId, boolean cascadeDelete) {
        defaultAceDao.deleteDefaultAcesOfRole(roleId, cascadeDelete);
    }


    /**
     * Reads defined default ACEs.
     * 
     * @param roleDomainIdList
     *        domains of the roles of the selected ACEs.
     * @param defaultAceDomainIdList
     *        domains the selected default ACEs belong to.
     */
    @Transactional(readOnly = true)
    public List<DefaultAce> getDefaultAcl(Collection<String> roleDomainIdList,
            Collection<String> defaultAceDomainIdList) {
        Validate.notNull(roleDomainIdList);
        Validate.notNull(defaultAceDomainIdList);
        
        return defaultAceDao.getDefaultAcl(roleDomainIdList, defaultAceDomainIdList);
    }

    
    /**
     * Gets default aces from DB that can be applied to resources of given
     * resourceType, creator.
     * 
     * @param resourceType
     * @param creator
     *        SecurityContext wrapping creator, may be null
     * @return ArrayList of DefaultAce from DB that match given conditions
     * @deprecated
     */
    @Deprecated
    @Transactional(readOnly = true)
    public ArrayList<DefaultAce> getDefaultAcl(String resourceType, SecurityContext creator) {
        // The conditions describe the creation: the resource type, the creator's name and each of
        // the creator's groups. A null creator contributes nothing.
        ArrayList<DefaultAceCondition> conditions = new ArrayList<DefaultAceCondition>(1);

        if (resourceType != null) {
            conditions.add(new DefaultAceCondition(DefaultAceCondition.ConditionCategory.RESOURCE_TYPE, resourceType));
        }
        if (creator != null) {
            if (creator.getName() != null) {
                conditions.add(new DefaultAceCondition(DefaultAceCondition.ConditionCategory.USER, creator.getName()));
            }
            if (creator.getGroups() != null) {
                for (String group : creator.getGroups()) {
                    conditions.add(new DefaultAceCondition(DefaultAceCondition.ConditionCategory.GROUP, group));
                }
            }
        }
        List<DefaultAce> defaultAces = defaultAceDao.getDefaultAcl(conditions);

        ArrayList<DefaultAce> toApply = new ArrayList<DefaultAce>(defaultAces.size());

        for (DefaultAce defaultAce : defaultAces) {
            Set<DefaultAceCondition> aceConditions = defaultAce.getConditions();

            boolean valid = false;
            // A default ACE with no conditions applies to every resource.
            if (aceConditions == null || aceConditions.size() == 0) {
                valid = true;
            } else {
                // All conditions of a default ACE must be satisfied. For example,
                // {RESOURCE_TYPE=t, GROUP=g} applies only when the type is t and the creator is in
                // g, because every one of them has to appear in the built list.
                valid = true;
                for (DefaultAceCondition condition : aceConditions) {
                    if (!conditions.contains(condition)) {
                        valid = false;
                    }
                }
            }
            if (valid) {
                toApply.add(defaultAce);
            }
        }
        return toApply;
    }
    
    /**
     * Translates the securityContext to a filtering condition that can be
     * inserted into the where clause of an SQL query or, if <code>isHql</code>
     * is true, of a Hibernate query (HQL).
     *
     * @param securityContext the security context representing the user who
     *            is accessing the resources 
     * @param isHql true === the condition is used in HQL query
     * @param ownerColumn Column in acl store where owner is contained.
     * @param ownerLowerCaseColumn same as above - except that lower() is applied
     *        to compare with lower() content.
     * @param localIdColumn Column in acl store where resourceId is contained.
     * @param domainColumn the column where domain is present, can be null
     * @param action the action that is used for evaluation. 
     * @return string that can be returned at the end of select statement and
     * 			filter out inaccessible records   
     */
    private String createResourceAccessFilterImpl(
            SecurityContext securityContext, 
            boolean isHql,
            String ownerColumn, 
            String ownerLowerCaseColumn,
            String localIdColumn,
            String domainColumn,
            Action action) {
        log.debug("createResourceAccessFilterImpl(securityContext " + securityContext
                + ", isHql " + isHql
                + ", ownerColumn " + ownerColumn
                + ", ownerLowerCaseColumn " + ownerLowerCaseColumn
                + ", localIdColumn " + localIdColumn
                + ", action " + action
                + ")");
        String filter;
        // Only the user named "systinet:admin" skips filtering here. Content administrators are
        // handled through the domain list below.
        if ("systinet:admin".equals(securityContext.getName())) {
            filter = ACL_CHECK_PERFORMED_MARK; // no check here
        } else {
            // HQL queries use entity names, and plain SQL uses table names.
            String shared_secctx_table = isHql ? "SecCtxAssignments" : "shared_secctx";
            String shared_secctx_principals_table = isHql ? "PrincipalMapping" : "shared_secctx_principals";
            String shared_ace_table = isHql ? "Ace" : "shared_ace";
            
            String ownclm = (AccountConfiguration.isCaseInsensitiveLoginName())? ownerLowerCaseColumn : ownerColumn;
            // An anonymous requester is looked up under the "systinet:anonymous" security context.
            String cname  = (securityContext.getName() != null) ? securityContext.getName() : "systinet:anonymous";
            // The name is lowercased to match owner names stored in lower case under
            // case-insensitive login.
            cname = (AccountConfiguration.isCaseInsensitiveLoginName())? cname.toLowerCase() : cname;
            // escape quotes so the name cannot break out of the string literal
            cname = cname.replace("'", "''");
            
            boolean isDomainClm = domainColumn != null;
            
            String contentAdminDomains = "";
            // Collects the domains where the requester is a ContentAdministrator as a quoted SQL
            // list. Domains d1 and o'x give 'd1','o''x'.
            for (String domainId : securityContext.getAllRoles().keySet()) {
                if (securityContext.isInRole("ContentAdministrator", domainId)) {
                    contentAdminDomains += ("".equals(contentAdminDomains) ? "" : ",") + "'" + domainId.replace("'", "''") + "'"; 
                }
            }
            
            // Content-admin domains are added only when the list is non-empty and a domain column
            // exists. Otherwise the filter is just the EXISTS clause.
            filter = "(" + 
            (("".equals(contentAdminDomains) || (!isDomainClm)) ? "" 
                : " ( " + domainColumn + " in ( " + contentAdminDomains + " ) ) or ") +
            " EXISTS("
                + "select 0 "
                + "from "
                    + shared_ace_table + " sace,"
                    + shared_secctx_table + " ss, "
                    + shared_secctx_principals_table + " sp "
                + "where ss.id = sp.ownerId and ss.name='" + cname + "' "
                + "and "
                + "sace.resourceId = " + localIdColumn + " and sace.action in ('OWNER', '" + action.getAction() + "') and "
                + "sace.category = sp.category and sace.name = sp.name and "
                + "( sace.roleDomainId = sp.domainId or sace.roleDomainId is null )"
                + ") ) "
                + ""
                ;
        }
        log.debug(filter);
        return filter;
    }

    private String createResourceAccessByOwnerFilterImpl(
            SecurityContext securityContext, 
            boolean isHql,
            String ownerColumn,
            String ownerLowerCaseColumn,
            String domainColumn,
            boolean grantFullAccessToAdmin) {
        log.debug("createResourceAccessByOwnerFilterImpl(securityContext " + securityContext
                + ", ownerColumn " + ownerColumn
                + ", ownerLowerCaseColumn " + ownerLowerCaseColumn
                + ", grantFullAccessToAdmin " + grantFullAccessToAdmin
                + ")");
        String filter;
        // An empty string, not the always-true mark, is returned here, so the caller must handle
        // an empty filter.
        if (grantFullAccessToAdmin) {
            filter = ""; // no check here
        } else {
            String shared_secctx_table = isHql ? "SecCtxAssignments" : "shared_secctx";
            String shared_secctx_principals_table = isHql ? "PrincipalMapping" : "shared_secctx_principals";
            String ownclm = (AccountConfiguration.isCaseInsensitiveLoginName())? ownerLowerCaseColumn : ownerColumn;
            String cname  = (securityContext.getName() != null) ? securityContext.getName() : "systinet:anonymous";
            cname = (AccountConfiguration.isCaseInsensitiveLoginName())? cname.toLowerCase() : cname;
            // escape quotes so the name cannot break out of the string literal
            cname = cname.replace("'", "''");
            
            boolean isDomainClm = domainColumn != null;
            
            // A resource passes when its owner column equals one of the principals mapped to the
            // requester's security context. When a domain column is given, the principal must be
            // unbound to a domain or bound to the resource's domain.
            filter = " EXISTS("
                + "select 0 "
                + "from "
                    + shared_secctx_table + " ss, "
                    + shared_secctx_principals_table + " sp "
                + "where ss.id = sp.ownerId and "
                + "ss.name='" + cname + "' "
                + " and ("
                    + "  ( " + ownclm + " = sp.encodedOwner " 
                        + (isDomainClm ? "and (sp.domainId is null or sp.domainId = " + domainColumn + ")" : "") + " )"
                + " )"
                + ") ";
        }
        log.debug(filter);
        return filter;
    }

    /**
     * Creates a condition that passes for resources having a READ ACE granted
     * to the "Shared" role.
     * 
     * @param aclTable the name of the ACE table.
     * @param localIdColumn Column in acl store where resourceId is contained.
     * 
     * @return string that can be returned at the end of select statement and
     * 			filter out inaccessible records   
     */
    private String createResourceShareFilterImpl(
            String aclTable,
            String localIdColumn) {
        // The filter passes resources that have a READ ACE for the ROLE named "Shared", in any
        // role domain. The column names are unqualified, so they resolve against aclTable.
        log.debug("createResourceShareFilter()");

        String filter =
            "EXISTS(" +
                "SELECT 0 " + 
                "FROM " + aclTable + " " +
                "WHERE " + "resourceId" + "=" + localIdColumn + " AND " +
                "name" + "=" + getQuoter().quote("Shared", true) + " AND " +
                "category" + "="  + getQuoter().quote(PrincipalCategory.ROLE.toString(), true) + " AND " +
                "action" + "=" + getQuoter().quote(Action.READ.getAction(), true) +
            ")";

        log.debug(filter);
        return filter;
    }

    /**
     * Filters for normal SQL queries.
     * 
     * @param securityContext the security context representing the user who
     *            is accessing the resources 
     * @param ownerColumn Column in acl store where owner is contained.
     * @param actionValue the action value that is used for evaluation. 
     * @return string that can be returned at the end of select statement and
     *          filter out inaccessible records   
     * 
     * @see #createResourceAccessFilterImpl(SecurityContext, boolean, String, String, String, String, Action)
     */
    String createResourceAccessFilter(
            SecurityContext securityContext, 
            String ownerColumn, 
            String ownerLowerCaseColumn,
            String localIdColumn,
            String domainColumn,
            Action actionValue) {
        return createResourceAccessFilterImpl(securityContext, false, ownerColumn, ownerLowerCaseColumn, localIdColumn, domainColumn, actionValue);
    }

    /**
     * Filters for normal SQL queries - no domain column is used.
     * 
     * @param securityContext the security context representing the user who
     *            is accessing the resources 
     * @param ownerColumn Column in acl store where owner is contained.
     * @param actionValue the action value that is used for evaluation. 
     * @return string that can be returned at the end of select statement and
     *          filter out inaccessible records   
     * 
     * @see #createResourceAccessFilterImpl(SecurityContext, boolean, String, String, String, String, Action)
     */
    String createResourceAccessFilterNoDomain(
            SecurityContext securityContext, 
            String ownerColumn, 
            String ownerLowerCaseColumn,
            String localIdColumn,
            Action actionValue) {
        return createResourceAccessFilterImpl(securityContext, false, ownerColumn, ownerLowerCaseColumn, localIdColumn, null, actionValue);
    }

    /**
     * Filters for HQL queries.
     * 
     * @param securityContext        the security context representing the user who
     *            is accessing the resources 
     * @param ownerColumn Column in acl store where owner is contained.
     * @param actionValue the action value that is used for evaluation. 
     * @return string that can be returned at the end of select statement and
     *          filter out inaccessible records   
     * 
     * @see #createResourceAccessFilterImpl(SecurityContext, boolean, String, String, String, String, Action)
     */
    String createResourceAccessFilterInHql(
            SecurityContext securityContext, 
            String ownerColumn, 
            String ownerLowerCaseColumn,
            String localIdColumn,
            String domainColumn,
            Action actionValue) {
        return createResourceAccessFilterImpl(securityContext, true, ownerColumn, ownerLowerCaseColumn, localIdColumn, domainColumn, actionValue);
    }

    /**
     * Filters for normal SQL queries - filter by owner only.
     * 
     * @param securityContext the security context representing the user who
     *            is accessing the resources 
     * @param ownerColumn Column in acl store where owner is contained.
     * @param grantFullAccessToAdmin if true, no filtering is done.
     * @return string that can be returned at the end of select statement and
     * 			filter out inaccessible records   
     * 
     * @see #createResourceAccessByOwnerFilterImpl(SecurityContext, boolean, String, String, String, boolean)
     */
    String createResourceAccessByOwnerFilter(
            SecurityContext securityContext, 
            String ownerColumn,
            String ownerLowerCaseColumn, 
            String localIdColumn, 
            String domainColumn,
            boolean grantFullAccessToAdmin) {
        return createResourceAccessByOwnerFilterImpl(securityContext, false, 
                ownerColumn, ownerLowerCaseColumn, domainColumn, grantFullAccessToAdmin);
    }

    /**
     * Filters for HQL queries - filter by owner only.
     * 
     * @param securityContext the security context representing the user who
     *            is accessing the resources 
     * @param ownerColumn Column in acl store where owner is contained.
     * @param grantFullAccessToAdmin if true, no filtering is done.
     * @return string that can be returned at the end of select statement and
     * 			filter out inaccessible records   
     * 
     * @see #createResourceAccessByOwnerFilterImpl(SecurityContext, boolean, String, String, String, boolean)
     */
    String createResourceAccessByOwnerFilterInHql(
            SecurityContext securityContext, 
            String ownerColumn, 
            String ownerLowerCaseColumn, 
            String localIdColumn, 
            String domainColumn,
            boolean grantFullAccessToAdmin) {
        return createResourceAccessByOwnerFilterImpl(securityContext, true, ownerColumn, ownerLowerCaseColumn, domainColumn, grantFullAccessToAdmin);
    }

    /**
     * Creates a condition that passes for resources shared by a READ ACE of
     * the "Shared" role.
     * 
     * @param localIdColumn Column in acl store where resourceId is contained.
     * 
     * @return string that can be returned at the end of select statement and
     * 			filter out inaccessible records   
     */
    String createResourceShareFilter(String localIdColumn) {
        return createResourceShareFilterImpl("shared_ace", localIdColumn);
    }

    /**
     * Acquires an exclusive lock on default ACEs.
     */
    public void acquireExclusiveLockOnDefaultAce() {
        // This uses the same lock name as acquireSharedLockOnDefaultAce, so the two calls contend
        // for one lock.
        explicitLock.acquireExclusiveLock("shared_default_ace_lock");
    }

    /**
     * Acquires a shared lock on default ACEs.
     */
    public void acquireSharedLockOnDefaultAce() {
        explicitLock.acquireSharedLock("shared_default_ace_lock");
    }
}
