// Stand-in for the platform's NotificationSupport SPI: resolves notification recipients (implemented by the security module).
package com.hp.systinet.notification;

import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Resolves recipients of a mail: users, groups and roles to mail addresses.
 */
public interface NotificationSupport {

    /**
     * Adds the mail addresses the address stands for to the message.
     *
     * @param mimeMessage the message
     * @param address the recipient
     * @param domainId the domain in which roles are resolved
     */
    void addAddress(MimeMessage mimeMessage, Address address, String domainId) throws NotificationException;

    List<InternetAddress> getRoleMembersEmails(String roleName, String domainId) throws NotificationException;

    List<String> getRoleMembers(String roleName, String domainId) throws NotificationException;

    InternetAddress getRoleEmail(String roleName, String domainId);

    InternetAddress getGroupEmail(String groupName);

    List<InternetAddress> getGroupMembersEmails(String groupName) throws NotificationException;

    List<String> getGroupMembers(String groupName) throws NotificationException;

    InternetAddress getUserAccountEmail(String loginName) throws NotificationException;
}
