/*
 * Turns one notification address into email recipients on a `MimeMessage`. The address can be a
 * literal mail address, a user, a group, the members of a group, a role, or the members of a role,
 * and the result goes under TO, CC or BCC. User emails come from the account API, group members
 * from the group API, and role members from the role manager, which expands the role's principals
 * recursively. A problem with a single recipient, such as no group, no email or a malformed email,
 * fires a `NotificationFailedAuditEvent`, logs a warning and drops that recipient. A failing
 * lookup call is wrapped in a `NotificationException` instead. `getRoleEmail` and `getGroupEmail`
 * always return null, so the GROUP and ROLE kinds add no recipients.
 */
package com.hp.systinet.security.notification;

import com.hp.systinet.audit.EventDispatcher;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.NotificationException;
import com.hp.systinet.notification.NotificationSupport;
import com.hp.systinet.notification.email.MailAddress;
import com.hp.systinet.notification.email.MailListener;
import com.hp.systinet.notification.impl.NotificationFailedAuditEvent;
import com.hp.systinet.notification.l10n.L10nNotification;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.hp.systinet.um.group.LocalizedGroupException;
import com.systinet.uddi.group.GroupCoreApi;
import com.systinet.uddi.group.GroupCoreApiImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.systinet.uddi.account.struct.UserAccount;
import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.client.base.StringArrayList;
import org.systinet.uddi.group.struct.Group;
import org.systinet.uddi.group.struct.GroupArrayList;
import org.systinet.uddi.group.struct.Groups;

/**
 * Implementation of NotificationSupport.
 */
public class NotificationSupportImpl implements NotificationSupport {

	/**
	 * logger
	 */
	static Log log = LogFactory.getLog(MailListener.class.getName());
	
	/**
	 * RoleManager
	 */
	@Autowired
    private RoleManager roleManager;

	/**
	 * AccountApi
	 */
	@Autowired
    private AccountApi accountApi;
	
	/**
	 * @see NotificationSupport#addAddress(MimeMessage, Address, String)
	 */
	public void addAddress(MimeMessage mimeMessage, Address address, String domainId) throws NotificationException {
		if (!(address instanceof MailAddress)) {
			throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.invalidAddressClass", new Object[]{address.getClass().getName()}));
		}
		MailAddress mailAddress = (MailAddress) address;
		List<InternetAddress> mailAddresses = new ArrayList<InternetAddress>();
		// The recipient kind decides how the name is resolved. Every case adds to the same
		// initially empty list.
		switch (mailAddress.getRecepientType()){
		case MAIL_RECIPIENT:
			try {
				mailAddresses.add(new InternetAddress(mailAddress.getRecepientName()));
			} catch (AddressException e) {
					// A malformed literal address does not abort the method. It is audited and
					// logged, and the list stays empty, so `addRecipients` below receives an empty
					// array.
					L10nNotification msg = new L10nNotification("Notification.runtime.warn.mail.invalidMailAddress", new Object[]{mailAddress.getRecepientType(), mailAddress.getRecepientName(), e.getMessage()});
					EventDispatcher.fire(EventFactory.getInstance().createEvent(NotificationFailedAuditEvent.getEventDescriptor(), NotificationFailedAuditEvent.FAILED, EventResult.ERROR, null, msg.toString()));
					log.warn(msg.getString(Locale.getDefault()), e);
			}
			break;
		case USER:
			InternetAddress a = getUserAccountEmail(mailAddress.getRecepientName());
			if (a != null && !mailAddresses.contains(a)) {
				mailAddresses.add(a);
			}
			break;
		case GROUP:
			InternetAddress groupEmail = getGroupEmail(mailAddress.getRecepientName());
			if (groupEmail != null && !mailAddresses.contains(groupEmail)) {
				mailAddresses.add(groupEmail);
			}
			break;
		case GROUP_MEMBERS:
			// Member addresses are appended as returned, with no duplicate check.
			mailAddresses.addAll(getGroupMembersEmails(mailAddress.getRecepientName()));
			break;
		case ROLE:
			InternetAddress roleEmail = getRoleEmail(mailAddress.getRecepientName(), domainId); 
			if (roleEmail != null && !mailAddresses.contains(roleEmail)) {
				mailAddresses.add(roleEmail);
			}
			break;
		case ROLE_MEMBERS:
			mailAddresses.addAll(getRoleMembersEmails(mailAddress.getRecepientName(), domainId));
			break;
		}
		try {
			// The address type picks the header that all the resolved addresses are added to.
			switch(mailAddress.getMailAddressType()){
			case TO:
				mimeMessage.addRecipients(Message.RecipientType.TO, mailAddresses.toArray(new InternetAddress[mailAddresses.size()]));
				break;
			case CC:
				mimeMessage.addRecipients(Message.RecipientType.CC, mailAddresses.toArray(new InternetAddress[mailAddresses.size()]));
				break;
			case BCC:
				mimeMessage.addRecipients(Message.RecipientType.BCC, mailAddresses.toArray(new InternetAddress[mailAddresses.size()]));
				break;
			}
		} catch (MessagingException e) {
			throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotProccess"), e);
		}
	}

	/**
	 * @see NotificationSupport#getRoleMembersEmails(String, String)
	 */
	public List<InternetAddress> getRoleMembersEmails(String recepientName, String domainId) throws NotificationException {
		return getEmailsForMembers(getRoleMembers(recepientName, domainId));
	}

	/**
	 * @see NotificationSupport#getRoleMembers(String, String)
	 */
	public List<String> getRoleMembers(String recepientName, String domainId) throws NotificationException {
	    List<String> listOfMembers = new ArrayList<String>();
		// Each principal is handled by category. A USER name is added only if it is non-null and
		// not already listed. A GROUP is expanded into its members' login names. Any other
		// category is treated as a role and expanded recursively in the same domain. Example: if
		// role R holds user alice and group G with alice and bob, the result is [alice, alice,
		// bob], because group members are not deduplicated.
		Set<Principal> principals = roleManager.findPrincipals(recepientName, domainId);
		for (Principal principal : principals) {
			if (PrincipalCategory.USER.equals(principal.getPrincipalCategory())) {
				if (principal.getPrincipalName() != null && !listOfMembers.contains(principal.getPrincipalName())) {
				    listOfMembers.add(principal.getPrincipalName());
				}
			} else if (PrincipalCategory.GROUP.equals(principal.getPrincipalCategory())) {
			    listOfMembers.addAll(getGroupMembers(principal.getPrincipalName()));
			} else {
				// if principal category is ROLE
			    listOfMembers.addAll(getRoleMembers(principal.getPrincipalName(), domainId));
			}
		}
		return listOfMembers;
	}

	/**
	 * @see NotificationSupport#getRoleEmail(String, String)
	 */
	public InternetAddress getRoleEmail(String recepientName, String domainId) {
		// doesn't do anything, role email property is not defined at this moment
		return null;
	}

	/**
	 * @see NotificationSupport#getGroupEmail(String)
	 */
	public InternetAddress getGroupEmail(String recepientName) {
		// doesn't do anything, group email property is not defined at this moment
		return null;
	}

	/**
	 * @see NotificationSupport#getGroupMembersEmails(String)
	 */
	public List<InternetAddress> getGroupMembersEmails(String recepientName) throws NotificationException {
		return getEmailsForMembers(getGroupMembers(recepientName));
	}

	/**
	 * @see NotificationSupport#getGroupMembers(String)
	 */
	public List<String> getGroupMembers(String recepientName) throws NotificationException {
		GroupCoreApi groupApi = GroupCoreApiImpl.getApiInstance();
		List<String> retVal = new ArrayList<String>();

	    Groups groups = null;
	    try {
			// The group is requested by its single name. Lookup errors are wrapped as a processing
			// failure.
			groups = groupApi.get_group(new StringArrayList(recepientName), Boolean.FALSE, null, true);
		} catch (LocalizedGroupException e) {
			throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotProccess"), e);
		}

	    GroupArrayList groupArrayList = null;
		if (groups != null) {
	        groupArrayList = groups.getGroupArrayList();
	    }

		// Exactly one matching group is expected. With no result or with several, the failure is
		// audited and logged, and an empty list is returned.
		if (groupArrayList == null || groupArrayList.size() != 1) {
		    L10nNotification msg = new L10nNotification("Notification.runtime.warn.mail.noGroupFound", new Object[]{recepientName});
			EventDispatcher.fire(EventFactory.getInstance().createEvent(NotificationFailedAuditEvent.getEventDescriptor(), NotificationFailedAuditEvent.FAILED, EventResult.ERROR, null, msg.toString()));
			log.warn(msg.getString(Locale.getDefault()));
	    } else {
	        Group group = groupArrayList.get(0);
	        UserInfoArrayList userInfoArrayList = group.getUserInfoArrayList();
	        // An empty group is only debug-logged, not audited.
	        if (userInfoArrayList == null || userInfoArrayList.size() == 0) {
		            log.debug("No users found in the group " + recepientName);
		    } else {
		        for (int i = 0; i < userInfoArrayList.size(); i++) {
		        	UserInfo userInfo = userInfoArrayList.get(i);
		            // Entries without a login name are skipped, because the names are later used
		            // to look up accounts.
		            if (userInfo.getLoginName() != null) {
		                retVal.add(userInfo.getLoginName());
		            }
		        }
		    }
	    }
	    return retVal;
	}

	/**
	 * @see NotificationSupport#getUserAccountEmail(String)
	 */
	public InternetAddress getUserAccountEmail(String recepientName) throws NotificationException {
		UserAccount account = null;
		try {
			account = accountApi.getUserAccount(recepientName);
		} catch (LocalizedAccountException e) {
			throw new NotificationException(new L10nNotification("Notification.runtime.error.mail.cannotProccess"), e);
		}
		// A blank or whitespace-only email is treated as missing. For example, "  " trims to ""
		// and becomes null. A non-blank value is used untrimmed.
		String retVal = account.getEmail();
	    if ("".equals(retVal != null ? retVal.trim() : retVal)) {
		    retVal = null;
		}
	    // Reports a missing email through the audit event and log. The method then returns null
	    // without throwing.
	    checkEmail(recepientName, retVal);
	    try {
	    	return retVal == null ? null : new InternetAddress(retVal);
		} catch (AddressException e) {
			// A malformed stored email is audited and logged, and the method falls through to
			// return null.
			L10nNotification msg = new L10nNotification("Notification.runtime.warn.mail.invalidMailAddress", new Object[]{recepientName, retVal, e.getMessage()});
			EventDispatcher.fire(EventFactory.getInstance().createEvent(NotificationFailedAuditEvent.getEventDescriptor(), NotificationFailedAuditEvent.FAILED, EventResult.ERROR, null, msg.toString()));
			log.warn(msg.getString(Locale.getDefault()), e);
		}
	    return null;
	}

	/**
	 * check if email is null and notify 
	 * @param recepientName
	 * @param retVal
	 */
	private static void checkEmail(String recepientName, String retVal) {
		// Only a null email triggers the audit event and warning. Any other value passes silently.
		if (retVal == null) {
			final L10nNotification msg = new L10nNotification("Notification.runtime.warn.mail.noMailFoundForUser", new Object[]{recepientName});
			EventDispatcher.fire(EventFactory.getInstance().createEvent(NotificationFailedAuditEvent.getEventDescriptor(), NotificationFailedAuditEvent.FAILED, EventResult.ERROR, null, msg.toString()));
			log.warn(msg.getString(Locale.getDefault()));
		}
	}
	
	/**
	 * Gets emails for users
	 * @param listOfMembers
	 * @return InternetAddress
	 * @throws NotificationException
	 */
	private List<InternetAddress> getEmailsForMembers(List<String> listOfMembers) throws NotificationException{
		List<InternetAddress> retVal = new ArrayList<InternetAddress>();
		// A null or empty member list gives an empty result without any account lookups.
		if (listOfMembers == null || listOfMembers.isEmpty()){
			return retVal;
		}
		// Members without a usable email are left out. Members whose addresses repeat keep one
		// entry each.
		for(String member: listOfMembers){
			InternetAddress address = getUserAccountEmail(member);
			if (address != null){
				retVal.add(address);
			}
		}
		return retVal;
		
	}
}
