/*
 * Copies account details into a security context after authentication and keeps a user's primary
 * owner in two places. performAdoption looks up the account for the context name and can create a
 * minimal external account when none exists. It then publishes the address, email, name, phone,
 * blocked flag, primary owner and the account object as context data. When no account is
 * available, it sets the NOPROFILE flag that UserProfileValidator reads. assignPrimaryOwner and
 * removePrimaryOwner update the owner through UserConfigApi and mirror it as a user.primary.owner
 * property on the stored account. Every account save runs under an administrator context that is
 * pushed on SecurityManagerImpl and popped in a finally block.
 */
package com.hp.systinet.security.adapter.uddi;

import com.hp.systinet.security.SecurityManagerImpl;
import com.hp.systinet.security.acl.OwnerNameCodec;
import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.user.UserConfigApi;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.systinet.uddi.account.struct.UserAccountExt;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.Property;
import org.systinet.uddi.account.struct.PropertyArrayList;
import org.systinet.uddi.account.struct.PropertyArrayListIterator;
import org.systinet.uddi.account.struct.UserAccount;

public class UserAttributesAdapter extends AbstractSecurityAdapter {

  static private Log log = LogFactory.getLog(UserAttributesAdapter.class);

  /**
   * Set to true when no profile is available and removed once an account is attached;
   * UserProfileValidator rejects contexts that carry it.
   */
  public static final String CTX_PROP_NO_PROFILE = "UserAttributesAdapter.NOPROFILE";

  /**
   * When false, a failed lookup only logs and marks the context with NOPROFILE.
   */
  protected boolean createAccount = false;

  /**
   * Listed names never get an auto-created account and produce no warning on a failed lookup, but
   * they are still flagged NOPROFILE.
   */
  protected List<String> ignoredUsers = Collections.emptyList();

  /**
   * Holds the authoritative primary owner; fetchPrimaryOwner reads it, and assignPrimaryOwner and
   * removePrimaryOwner write it.
   */
  UserConfigApi userConfigApi;

  private AccountApi accountApi;

  /**
   * Created lazily by getAdminSecCtx, then reused for every account save.
   */
  private SecurityContext adminSecCtx;

  /**
   * Tells to create a dummy user account for users without one.
   *
   * @param createAccount
   */
  public void setCreateAccount(boolean createAccount) {
    this.createAccount = createAccount;
  }

  /**
   * Set the list of user names which will be ignored to find an associated user account.
   *
   * @param ignoredUsers
   */
  public void setIgnoredUsers(List<String> ignoredUsers) {
    this.ignoredUsers = ignoredUsers;
  }

  public void setUserConfigApi(UserConfigApi userConfigApi) {
    this.userConfigApi = userConfigApi;
  }

  public void setAccountApi(AccountApi accountApi) {
    this.accountApi = accountApi;
  }

  /**
   * Synchronized so that concurrent first callers share a single instance.
   */
  private synchronized SecurityContext getAdminSecCtx() {
    if (adminSecCtx == null) {
      adminSecCtx = new AdminSecurityContext();
    }
    return adminSecCtx;
  }

  protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
      throws SecurityAdapterException {
    String name = secCtx.getName();
    if (name != null) {
      UserAccount userAccount = null;
      try {
        // Only LocalizedAccountException is treated as a missing account here.
        userAccount = accountApi.getUserAccount(name);
      } catch (LocalizedAccountException e) {
        Exception failure = e;
        if (createAccount && !ignoredUsers.contains(name)) {
          try {
            // A created account uses the login name as its password and full name, uses English as
            // its language, and is marked unblocked and external.
            userAccount = new UserAccountExt();
            userAccount.setLoginName(name);
            userAccount.setPassword(name);
            userAccount.setFullName(name);
            userAccount.setLanguageCode("en");
            userAccount.setBlocked(Boolean.FALSE);
            userAccount.setExternal(Boolean.TRUE);

            // The admin context covers only the save and is popped in finally, so a failing save
            // does not leave it on the stack.
            SecurityManagerImpl.instance().pushSecurityContext(getAdminSecCtx());
            try {
              accountApi.saveUserAccount(userAccount);
            } finally {
              SecurityManagerImpl.instance().popSecurityContext();
            }
            // A null failure marks creation as successful; any exception instead discards the new
            // account and becomes the reported failure.
            failure = null;
          } catch (Exception ex) {
            userAccount = null;
            failure = ex;
          }
        }

        // Reached with a failure only when no account exists, so userAccount is null below and no
        // attributes are added.
        if (failure != null) {
          if (!ignoredUsers.contains(name)) {
            log.debug("UserAttributesAdapter.performAdoption ... no user attribues assigned", failure);
            log.warn(new L10nSecurity("UserAttributesAdapter.errorGettingUserAttributes",
                failure.getMessage()));
          }
          secCtx.getContextProperties().put(CTX_PROP_NO_PROFILE, true);
        }
      }
      // A mean to tell if the information for the user is available is if the user attributes hash
      // keys
      // are present
      // add general user info
      if (userAccount != null) {
        Map<String, Serializable> userAttributes = secCtx.getUserAttributes();
        userAttributes.put("user.address", userAccount.getAddress());
        userAttributes.put("user.email", userAccount.getEmail());
        userAttributes.put("user.fullname", userAccount.getFullName());
        userAttributes.put("user.phone", userAccount.getPhone());
        userAttributes.put("user.blocked", userAccount.getBlocked());

        // Clears any NOPROFILE flag already on the context, so a found account always wins.
        secCtx.getContextProperties().remove(CTX_PROP_NO_PROFILE);

        // The owner comes from UserConfigApi, not from the account's user.primary.owner property.
        String primaryOwnerName = fetchPrimaryOwner(name);
        if (primaryOwnerName != null) {
          secCtx.getUserAttributes().put("user.primary.owner",
              primaryOwnerName);
        }

        // add user account to security context
        secCtx.getContextProperties().put("user.account", userAccount);

      }
    } else {
      // A context without a name is always flagged as having no profile.
      secCtx.getContextProperties().put(CTX_PROP_NO_PROFILE, true);

    }
    return secCtx;
  }

  /**
   * @param username The user name
   * @param primaryOwner The primary owner
   * @throws SecurityAdapterException If the user primary owner can't be assigned because the user
   *         account doesn't exists or any other unexpected error
   */
  public void assignPrimaryOwner(String username, Principal primaryOwner)
      throws SecurityAdapterException {

    // A null owner means removal, which also clears the mirrored account property.
    if (primaryOwner == null) {
      removePrimaryOwner(username);
    } else {
      try {
        // UserConfigApi is updated before the account is touched, so a later account failure does
        // not undo this step.
        userConfigApi.setPrimaryOwner(username, primaryOwner);
      } catch (RoleException e) {
        L10nSecurity msg = new L10nSecurity("FailAction.failWithMessage_P1", e.getLocalizedMessage());
        throw new SecurityAdapterException(msg, e);
      }
      
      try {
        // Encoded with the same OwnerNameCodec as fetchPrimaryOwner, so the stored property and
        // the fetched owner share one format.
        String primaryOwnerString = OwnerNameCodec.encodePrincipalAsOwnerName(primaryOwner);
  
        UserAccount userAccount = accountApi.getUserAccount(username);
  
        PropertyArrayList propertyArrayList = userAccount.getPropertyArrayList();
        if (propertyArrayList == null) {
          propertyArrayList = new PropertyArrayList();
          propertyArrayList.add(new Property("user.primary.owner",
              primaryOwnerString));
        } else {
          // When an owner is already reported, every user.primary.owner entry is dropped and one
          // new entry is appended, so the rebuilt list holds exactly one; otherwise the entry is
          // appended to the existing list.
          if (fetchPrimaryOwner(userAccount.getLoginName()) == null) {
            propertyArrayList.add(new Property("user.primary.owner",
                primaryOwnerString));
          } else {
            // Remove any existing property of primary owner
            PropertyArrayListIterator propertiesIterator =
                propertyArrayList.propertyArrayListIterator();
            PropertyArrayList pal = new PropertyArrayList();
            while (propertiesIterator.hasNext()) {
              Property property = propertiesIterator.next();
              if (!"user.primary.owner".equals(property.getName())) {
                pal.add(property);
              }
            }
            pal.add(new Property("user.primary.owner", primaryOwnerString));
            propertyArrayList = pal;
          }
        }
        userAccount.setPropertyArrayList(propertyArrayList);
  
        // Saved under the admin context, which is popped in finally as in performAdoption.
        SecurityManagerImpl.instance().pushSecurityContext(getAdminSecCtx());
        try {
          accountApi.saveUserAccount(userAccount);
        } finally {
          SecurityManagerImpl.instance().popSecurityContext();
        }
        
      } catch (LocalizedAccountException e) {
        throw new SecurityAdapterException(e);
      } catch (InvalidParameterException e) {
        throw new SecurityAdapterException(new L10nSecurity("FailAction.fail"), e);
      }
    }
  }

  /**
   * Removes the primary owner assignment
   *
   * @param username
   * @throws SecurityAdapterException If the primary group assignment can't be removed because of
   *         an unexpected error
   */
  public void removePrimaryOwner(String username) throws SecurityAdapterException {
    try {
      // The owner is cleared in UserConfigApi even when no account exists; only the account update
      // is skipped then.
      userConfigApi.setPrimaryOwner(username, null);

      UserAccount userAccount;
      try {
        userAccount = accountApi.getUserAccount(username);
      } catch (LocalizedAccountException e) {
        // A missing account is not an error here: it is logged at debug level and the method
        // returns normally.
        log.debug("Trying to remove the primary group of the user " + username
            + " whose account doesn't exists");
        return;
      }

      PropertyArrayList propertyArrayList = userAccount.getPropertyArrayList();
      // A null list is saved back as null; otherwise a copy without user.primary.owner entries
      // replaces it, and the other properties keep their order.
      if (propertyArrayList != null) {
        // Remove any existing property of primary owner
        PropertyArrayListIterator propertiesIterator = propertyArrayList.propertyArrayListIterator();
        PropertyArrayList pal = new PropertyArrayList();
        while (propertiesIterator.hasNext()) {
          Property property = propertiesIterator.next();
          if (!"user.primary.owner".equals(property.getName())) {
            pal.add(property);
          }
        }
        propertyArrayList = pal;
      }
      userAccount.setPropertyArrayList(propertyArrayList);

      SecurityManagerImpl.instance().pushSecurityContext(getAdminSecCtx());
      try {
        accountApi.saveUserAccount(userAccount);
      } finally {
        SecurityManagerImpl.instance().popSecurityContext();
      }
    } catch (LocalizedAccountException e) {
      throw new SecurityAdapterException(e);
    } catch (InvalidParameterException e) {
      throw new SecurityAdapterException(new L10nSecurity("FailAction.fail"), e);
    }
  }

  /**
   * Returns <code>String</code> form of the primary owner in the working domain of the given
   * security context.
   *
   * @param securityContext
   * @return <code>String</code> form of the primary owner
   */
  public String getPrimaryOwnerAsString(SecurityContext securityContext) {
    // Delegates to the context for its working domain; UserConfigApi is not consulted.
    return securityContext.getPrimaryOwnerAsString(securityContext.getWorkingDomainId());
  }

  /**
   * Returns the primary owner assigned to the user, or null if no primary owner is assigned.
   *
   * @param username The user name
   * @return String form of the primary owner.
   */
  public String fetchPrimaryOwner(String username) {
    // Returns the encoded principal, or null when UserConfigApi reports none.
    Principal primaryOwner = userConfigApi.getPrimaryOwner(username, null);
    return primaryOwner == null ? null : OwnerNameCodec
        .encodePrincipalAsOwnerName(primaryOwner);
  }

}
