// Stand-in for the platform's MailAddress: a mail recipient (a literal address, a user, a group or a role) and its header (TO, CC, BCC).
package com.hp.systinet.notification.email;

import com.hp.systinet.notification.Address;

/**
 * A mail recipient. The name is a mail address, a login name, a group name or a role id,
 * according to the recipient type.
 */
public class MailAddress implements Address {

    /**
     * What the recipient name stands for.
     */
    public enum RecipientType {
        /** a literal mail address */
        MAIL_RECIPIENT,
        /** a user: the mail address of the account */
        USER,
        /** the mail address of a group */
        GROUP,
        /** every member of a group */
        GROUP_MEMBERS,
        /** the mail address of a role */
        ROLE,
        /** every member of a role */
        ROLE_MEMBERS
    }

    /**
     * The header the resolved addresses go to.
     */
    public enum MailAddressType {
        TO, CC, BCC
    }

    private final RecipientType recepientType;
    private final String recepientName;
    private final MailAddressType mailAddressType;

    public MailAddress(RecipientType recepientType, String recepientName, MailAddressType mailAddressType) {
        this.recepientType = recepientType;
        this.recepientName = recepientName;
        this.mailAddressType = mailAddressType;
    }

    public RecipientType getRecepientType() {
        return recepientType;
    }

    public String getRecepientName() {
        return recepientName;
    }

    public MailAddressType getMailAddressType() {
        return mailAddressType;
    }

    public String toString() {
        return mailAddressType + ":" + recepientType + ":" + recepientName;
    }
}
