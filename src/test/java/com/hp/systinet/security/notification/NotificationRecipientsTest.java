/*
 * Calls MailListener.send with anonymous EmailNotification objects whose recipients mix plain
 * addresses, users, groups and roles. It then reads the To, Cc and Bcc headers back from the file
 * that send returns. Users and groups come from the SecurityContextTest helpers, and roles are
 * granted per domain and revoked in finally. A recipient that can't be resolved doesn't fail the
 * send; it raises a failed-notification audit event, which a handler bean, registered once,
 * records into audited. Direct calls to NotificationSupport.addAddress show the cases that do
 * throw.
 */
package com.hp.systinet.security.notification;

import static com.hp.systinet.security.SecurityContextTest.grant;
import static com.hp.systinet.security.SecurityContextTest.thrown;
import static com.hp.systinet.security.SecurityContextTest.userInGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.hp.systinet.audit.handler.EventHandler;
import com.hp.systinet.notification.Address;
import com.hp.systinet.notification.NotificationException;
import com.hp.systinet.notification.NotificationSupport;
import com.hp.systinet.notification.email.EmailNotification;
import com.hp.systinet.notification.email.MailAddress;
import com.hp.systinet.notification.email.MailAddress.MailAddressType;
import com.hp.systinet.notification.email.MailAddress.RecipientType;
import com.hp.systinet.notification.email.MailListener;
import com.hp.systinet.notification.impl.NotificationFailedAuditEvent;
import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.role.Principal;

/** Mail recipients (addresses, users, group and role members) resolved through NotificationSupportImpl. */
public class NotificationRecipientsTest extends ContextTestBase {

    /** Audit messages of failed notifications, in order. */
    private static final List<String> audited = new ArrayList<String>();

    @Before
    public void recordAudit() {
        ConfigurableApplicationContext ctx = (ConfigurableApplicationContext) context;
        // The context is shared across tests, so the recorder is registered only once; Spring
        // refuses a second singleton under the same name.
        if (!ctx.getBeanFactory().containsSingleton("nt-auditRecorder")) {
            ctx.getBeanFactory().registerSingleton("nt-auditRecorder", (EventHandler) event -> {
                // Only failed-notification events are kept; the handler returns every event
                // unchanged.
                if (event.getType() == NotificationFailedAuditEvent.FAILED) {
                    audited.add(event.getMessage());
                }
                return event;
            });
        }
        // The list is static and outlives each test, so it is emptied before every test.
        audited.clear();
    }

    private static MailAddress to(RecipientType type, String name) {
        return new MailAddress(type, name, MailAddressType.TO);
    }

    private static EmailNotification mail(String domainId, Address... recipients) {
        // Subject and body are fixed and ignore the locale; only the recipients and the domain
        // change between tests.
        return new EmailNotification() {
            public List<? extends Address> getRecipients() {
                return Arrays.asList(recipients);
            }

            public String getDomainId() {
                return domainId;
            }

            public String getSubject(Locale locale) {
                return "nt-subject";
            }

            public String getBody(Locale locale) {
                return "nt-body";
            }
        };
    }

    private static String header(File file, String name) throws Exception {
        // getHeader joins repeated values of a header with a comma, so one string holds every
        // recipient of that kind.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), FileUtils.openInputStream(file));
        return message.getHeader(name, ",");
    }

    @Test
    public void mailGoesToAddressesUsersGroupAndRoleMembers() throws Exception {
        // ann has no group; bob and cy share nt-team.
        userInGroup("nt-ann", "ann@example.com", null);
        userInGroup("nt-bob", "bob@example.com", "nt-team");
        userInGroup("nt-cy", "cy@example.com", "nt-team");
        // The role goes to ann in topLevelDomain and to the whole group in defaultDomain.
        grant(true, "StmIntegrator", Principal.getUserPrincipal("nt-ann"), "topLevelDomain");
        grant(true, "StmIntegrator", Principal.getGroupPrincipal("nt-team"), "defaultDomain");
        try {
            // Each recipient's MailAddressType decides the header: the literal address and ann go
            // to To, the group to Cc, the role members to Bcc.
            File file = bean(MailListener.class).send(mail("defaultDomain", to(RecipientType.MAIL_RECIPIENT, "ops@example.com"),
                to(RecipientType.USER, "nt-ann"),
                new MailAddress(RecipientType.GROUP_MEMBERS, "nt-team", MailAddressType.CC),
                new MailAddress(RecipientType.ROLE_MEMBERS, "StmIntegrator", MailAddressType.BCC)));
            // To keeps the recipient order: the literal address first, then ann's.
            assertEquals("ops@example.com, ann@example.com", header(file, "To"));
            assertEquals("bob@example.com, cy@example.com", header(file, "Cc"));
            // role members in defaultDomain: its own assignment (the group) and the one inherited from topLevelDomain
            List<String> bcc = Arrays.asList(header(file, "Bcc").split(", "));
            assertEquals(3, bcc.size());
            assertTrue(bcc.toString(), bcc.containsAll(Arrays.asList("ann@example.com", "bob@example.com", "cy@example.com")));
            assertTrue(audited.isEmpty());
            // in topLevelDomain only ann holds the role
            assertEquals(Arrays.asList("nt-ann"), bean(NotificationSupport.class).getRoleMembers("StmIntegrator", "topLevelDomain"));
        } finally {
            // Revoking in finally keeps a failed assertion from leaving the grants in place for
            // other tests.
            grant(false, "StmIntegrator", Principal.getUserPrincipal("nt-ann"), "topLevelDomain");
            grant(false, "StmIntegrator", Principal.getGroupPrincipal("nt-team"), "defaultDomain");
        }
    }

    @Test
    public void missingAndInvalidRecipients() throws Exception {
        // dee has no mail address, and eli has one that isn't valid.
        userInGroup("nt-dee", null, null);
        userInGroup("nt-eli", "not an address", null);
        // group and role mail addresses are not defined; an empty group and a role nobody holds add nobody
        assertNull(bean(MailListener.class).send(mail(null, to(RecipientType.MAIL_RECIPIENT, "a@@b"), to(RecipientType.USER, "nt-dee"),
            to(RecipientType.USER, "nt-eli"), to(RecipientType.GROUP_MEMBERS, "nt-none"), to(RecipientType.GROUP, "nt-team"),
            to(RecipientType.ROLE, "StmIntegrator"), to(RecipientType.ROLE_MEMBERS, "SoapeIntegrator"))));
        // send returned null with no usable recipient left. The four audit messages follow
        // recipient order: the bad literal address, dee, eli and the unknown group. The other
        // three recipients add nobody and raise no event.
        assertEquals(4, audited.size());
        // Only the prefix is compared; the text after it isn't checked.
        assertTrue(audited.get(0), audited.get(0).startsWith("Invalid mail address of MAIL_RECIPIENT (a@@b): "));
        assertEquals("User nt-dee has no mail address.", audited.get(1));
        assertTrue(audited.get(2), audited.get(2).startsWith("Invalid mail address of nt-eli (not an address): "));
        assertEquals("Group nt-none was not found; its members get no mail.", audited.get(3));

        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        NotificationSupport support = bean(NotificationSupport.class);
        // Unlike send, addAddress throws for a user that doesn't exist, with a generic message.
        Exception unknownUser = thrown(() -> {
            support.addAddress(message, to(RecipientType.USER, "nt-nobody"), "defaultDomain");
            return null;
        });
        assertTrue(unknownUser instanceof NotificationException);
        assertEquals("The mail cannot be processed.", unknownUser.getMessage());
        assertTrue(thrown(() -> {
            // An Address implementation the support doesn't handle is refused, and the message
            // names its class.
            support.addAddress(message, new Address() {
            }, "defaultDomain");
            return null;
        }).getMessage().startsWith("Unsupported mail address class "));
        // Neither failed call left a To recipient on the message.
        assertNull(message.getRecipients(Message.RecipientType.TO));
    }
}
