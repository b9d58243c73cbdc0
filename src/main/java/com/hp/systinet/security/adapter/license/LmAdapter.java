/*
 * Enforces licence limits for logged-in servlet requests and manages seat assignments on user
 * accounts. performAdoption runs for each request that carries an "isLoggedIn" cookie. When the
 * concurrent limit is finite it checks the seat and concurrent-user limits on every request. The
 * licence check and the unique-user limit then run once per session, until a session mark is set.
 * Concurrent and unique-user tickets are rows in ry_values keyed "CNC_"+user and "LM_"+user, whose
 * value_num holds an expiry time in milliseconds; expired rows are deleted before each count.
 * Seats are the lmLus=true property on the account, and positive results are cached as session
 * attributes.
 */
package com.hp.systinet.security.adapter.license;

import com.hp.systinet.audit.Event;
import com.hp.systinet.audit.EventFactory;
import com.hp.systinet.audit.EventResult;
import com.hp.systinet.license.L10nLm;
import com.hp.systinet.license.LmRuntimeEnforcer;
import com.hp.systinet.license.limits.ApplicationLimitsHolder;
import com.hp.systinet.license.notification.MailNotification;
import com.hp.systinet.license.validation.LmChecker;
import com.hp.systinet.license.validation.LmCheckerImpl;
import com.hp.systinet.license.validation.audit.LicenseCncEvent;
import com.hp.systinet.license.validation.audit.LicenseUduEvent;
import com.hp.systinet.license.validation.audit.LicenseUserSeatEvent;
import com.hp.systinet.notification.Notification;
import com.hp.systinet.notification.audit.AuditNotification;
import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.usergroup.AccountApi;
import com.hp.systinet.um.account.LocalizedAccountException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.systinet.uddi.InvalidParameterException;
import org.systinet.uddi.account.struct.Property;
import org.systinet.uddi.account.struct.PropertyArrayList;
import org.systinet.uddi.account.struct.UserAccount;

/**
 * Enforces the licensing limits: unique named users (UDU),
 * named user seats (LUS) and concurrent users (CNC).
 */
public class LmAdapter extends AbstractSecurityAdapter  implements ApplicationContextAware {

    /**
     * Builds the audit events that go with every exceeded, 95%, acquired, assigned and removed
     * notification in this class.
     */
    @Autowired
    EventFactory eventFactory;

    /**
     * Loads the account whose property list decides whether a user holds a seat, and saves
     * accounts after seat changes.
     */
    @Autowired
    AccountApi accountApi;

    /**
     * Static because the static initializer below logs through it before any instance exists.
     */
    static Log log = LogFactory.getLog(LmAdapter.class.getName());

    /**
     * Supplies the CNC, UDU and LUS limits; a limit equal to Integer.MAX_VALUE is treated as
     * unlimited and skips that enforcement.
     */
    private ApplicationLimitsHolder limitsHolder = null;
    /**
     * Always cast to LmCheckerImpl to reach the JDBC template, notification API and admin mail
     * addresses, so the injected checker must be an LmCheckerImpl or a ClassCastException follows.
     */
    private LmChecker lmChecker = null;
    private LmRuntimeEnforcer enforcer = null;
    /**
     * Lifetime of a UDU ticket in hours; the default of 24 becomes 86,400,000 ms added to the
     * current time when a ticket is written.
     */
    private float uduExpirationHours = 24;
    /**
     * Lifetime of a CNC ticket in minutes; the default of 30 becomes 1,800,000 ms, and every
     * request from the user pushes the expiry forward by that amount.
     */
    private float cncTimeout = 30;

    /**
     * Session attribute that, once set, makes later requests in the session skip the licence check
     * and UDU enforcement.
     */
    static final String SESSION_MARK_NAME = "LM_ADAPTER";
    static final String SESSION_MARK_VALUE = "PROCESSED";

    /**
     * Serves three roles: the account property that grants a seat, the session attribute that
     * caches a positive seat check, and the passwdProperty row name that seat counts query.
     */
    static final String LUS_PROPERTY_NAME = "lmLus";
    static final String LUS_PROPERTY_VALUE = "true";

    /**
     * Set once per session after a new CNC ticket has been checked against the limit, so
     * notifications are not repeated for that session.
     */
    static final String CNC_ATTRIBUTE_NAME = "lmCnc";
    static final String CNC_ATTRIBUTE_VALUE = "true";

    //May throw inv. param exception
    static Property LUS_PROPERTY;
    static {
        try {
            // Built once for all instances; if the constructor rejects the values, the error is
            // logged and the field stays null.
            LUS_PROPERTY = new Property(
                LUS_PROPERTY_NAME,
                LUS_PROPERTY_VALUE);

        } catch (InvalidParameterException e) {
            log.error("", e);
        }
    }

    /**
     * @param lmChecker The lmChecker to set.
     */
    public void setLmChecker(LmChecker lmChecker) {
        this.lmChecker = lmChecker;
    }

    /**
     * @param limitsHolder The applicationLimits to set.
     */
    public void setApplicationLimits(ApplicationLimitsHolder limitsHolder) {
        this.limitsHolder = limitsHolder;
    }

    /**
     * @param enforcer The enforcer to set.
     */
    public void setLmRuntimeEnforcer(LmRuntimeEnforcer enforcer) {
        this.enforcer = enforcer;
    }

    /**
     * @param uduExpirationHours The uduExpirationHours to set.
     */
    public void setUduExpirationHours(float uduExpirationHours) {
        this.uduExpirationHours = uduExpirationHours;
    }

    /**
     * @param cncTimeout The cncTimeout to set.
     */
    public void setCncTimeoutMinutes(float cncTimeout) {
        // Takes minutes; enforceCnc converts the value to milliseconds.
        this.cncTimeout = cncTimeout;
    }

    /**
     * Returns the given context unchanged in every case; its only effects are database ticket
     * writes, session attributes and notifications, with no exception raised for an exceeded
     * limit.
     */
    protected SecurityContextImpl performAdoption(
        SecurityContextImpl secCtx, AdoptionEnvironment adoptionEnvironment)
        throws SecurityAdapterException {

        // Only servlet environments expose a session and cookies, so any other environment passes
        // through without licence enforcement.
        if (!(adoptionEnvironment instanceof ServletAdoptionEnvironment)) {
            return secCtx;
        }

        ServletAdoptionEnvironment env = (ServletAdoptionEnvironment) adoptionEnvironment;

        HttpServletRequest servletRequest = env.getRequest();
        // getSession() creates a session when none exists, so the session attributes below always
        // have somewhere to live.
        HttpSession session = servletRequest.getSession();
        Cookie[] cookies = servletRequest.getCookies();
        boolean isLggedIn = false;

        // Only the presence of a cookie named isLoggedIn matters; its value is not read, and a
        // null cookie array counts as not logged in.
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                Cookie cooky = cookies[i];
                if ("isLoggedIn".equals(cooky.getName())) {
                    isLggedIn = true;
                    break;
                }
            }
        }

        if(isLggedIn == false) {
            return secCtx;
        }

        //enforce LUS first if and only if the CNC limit is finite, 
        //otherwise enforce it later in the code.
        boolean lusAssigned = false;
        boolean lusChecked = false;
        // With a finite CNC limit, this block runs before the processed-session check, so every
        // request refreshes the user's CNC expiry. For example, with a 30-minute timeout a request
        // at time T moves the expiry to T plus 30 minutes.
        if (limitsHolder.getCncLimit() != Integer.MAX_VALUE) {
            //enforce LUS
            lusAssigned = enforceLus(secCtx, session);
            lusChecked = true; //tells the UDU check below that LUS need not be checked again
            if (!lusAssigned) {
                //enforce CNC when the user doesn't have LUS assigned
                enforceCnc(secCtx.getName(), session);
            }
        }

        // The licence check and UDU enforcement below run only until the session mark is set.
        if (hasBeenAlreadyProcessed(session)) {
            return secCtx;
        }

        // check the license for sessions not processed yet
        enforcer.checkLicense();

        // lusAssigned still carries the result from the CNC block, so a seat found there also
        // exempts the user from UDU.
        if (limitsHolder.getUduLimit() != Integer.MAX_VALUE) {
            String username = secCtx.getName();

            //enforce LUS
            if (!lusChecked) {
                //enforce it only if it hasn't been checked above 
                lusAssigned = enforceLus(secCtx, session);
            }

            // hasUduTicketAssigned purges expired tickets first, so a ticket past its expiry is
            // treated as absent and a new one is assigned.
            if (username != null && !hasUduTicketAssigned(username)) {
                if (!lusAssigned) {
                    //enforce UDU only when the user has no LUS assigned
                    enforceUdu(secCtx);
                }
            }
        }

        // Sessions without a username are not marked, so they go through the licence check again
        // on each request.
        if (secCtx.getName()!=null) {
            markSession(session);
        }

        return secCtx;
    }

    /**
     * Creates or refreshes the user's CNC ticket and, the first time a session creates a ticket,
     * compares the concurrent count against the limit. A null username skips everything but the
     * count.
     */
    private void enforceCnc(String username, HttpSession session) {
        // Counted before this user's row is written; when a new row is inserted the local count is
        // incremented so that it includes this user.
        int cncCount = getConcurrentUsersCount();
        if (username != null) {
            String cncKey = "CNC_" + username;
            Map namedParameters = Collections.singletonMap("cncKey", cncKey);

            // The extractor returns -1 when the user has no row, which marks the user as newly
            // concurrent.
            long lastActionTime = (Long)getJdbcTemplate().query("select value_num from ry_values where name = :cncKey", namedParameters,
                new ResultSetExtractor() {

                public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                    if (resultSet.next()) {
                        return new Long(resultSet.getLong(1));
                    }
                    else {
                        return new Long(-1);
                    }
                }
            });
            Map<String, Object> parameters = new HashMap<String, Object>(2);
            parameters.put("cncKey", cncKey);
            long now = System.currentTimeMillis();
            // Stores an expiry rather than the last action time, so cleanCncTickets can delete
            // rows whose value is below the current time.
            parameters.put("now", now + (long) (cncTimeout * 60 * 1000));
            if (lastActionTime == -1) {
                getJdbcTemplate().update("insert into ry_values(name, value_num) values(:cncKey, :now)", parameters);
                cncCount++;
            }
            else {
                getJdbcTemplate().update("update ry_values set value_num = :now where name = :cncKey", parameters);
            }
            // Notifications fire only when this request inserted the row; a user whose row already
            // existed, for example from another live session, is not counted as new.
            if (session.getAttribute(CNC_ATTRIBUTE_NAME) == null) {
                if (lastActionTime == -1) {
                    //check if limit exceeded
                    if (cncCount > limitsHolder.getCncLimit()) {
                        log.debug("CNC limit exceeded");
                        Event ae = eventFactory.createEvent(
                            LicenseCncEvent.getBaseDescriptor(),
                            LicenseCncEvent.EXCEEDED,
                            EventResult.WARNING,
                            null,
                            new L10nLm("NOTIFICATION_20006_CncExceeded", new Object[] {
                                new Integer(cncCount), new Integer(limitsHolder.getCncLimit())
                            }).toString());
                        ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
                            new AuditNotification(ae),
                            new MailNotification("LicenseCncExceeded", ((LmCheckerImpl)lmChecker).getAdminAddresses(), null, new Object[] {
                            }, new Object[]{new Integer(cncCount), new Integer(limitsHolder.getCncLimit())})
                        });
                    }
                    else if (cncCount > limitsHolder.getCncLimit() * 0.95) {
                        log.debug("95% of CNC pool is exhausted");
                        Event ae = eventFactory.createEvent(
                            LicenseCncEvent.getBaseDescriptor(),
                            LicenseCncEvent.PERCENT_95,
                            EventResult.WARNING,
                            null,
                            new L10nLm("NOTIFICATION_20005_Cnc95PercentReached", new Object[] {
                                new Integer(cncCount), new Integer(limitsHolder.getCncLimit())
                            }).toString());
                        ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
                            new AuditNotification(ae),
                            new MailNotification("LicenseCnc95PercentReached", ((LmCheckerImpl)lmChecker).getAdminAddresses(), null, new Object[] {
                            }, new Object[]{new Integer(cncCount), new Integer(limitsHolder.getCncLimit())})
                        });
                    }
                    //set attribute so the check will not be done again on subsequent requests during this session
                    session.setAttribute(CNC_ATTRIBUTE_NAME, CNC_ATTRIBUTE_VALUE);
                }
            }
        }
    }

    /**
     * Assigns a UDU ticket to a user who has none and notifies when the pool is full or nearly
     * full; the exceeded path only notifies, and the ticket is still written afterwards.
     */
    private void enforceUdu(SecurityContextImpl secCtx) {
        String username = secCtx.getName();

        if(username==null) {
            log.debug("Unable to assign UDU ticket for null username");
        } else {
            if(!hasUduTicketAssigned(username)) {
                log.debug("User "+username+" has not UDU ticekt assigned yet");
                // Each call to getUduTicketCount purges expired tickets before counting, so only
                // live tickets are compared with the limit.
                if(getUduTicketCount() >= limitsHolder.getUduLimit())
                {
                    log.debug("UDU limit exceeded");
                    Event ae = eventFactory.createEvent(
                        LicenseUduEvent.getBaseDescriptor(),
                        LicenseUduEvent.EXCEEDED,
                        EventResult.INFO,
                        null,
                        new L10nLm("NOTIFICATION_20004_UduExceeded", new Object[]{
                            new Integer(limitsHolder.getUduLimit())
                        }).toString());
                    ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
                        new AuditNotification(ae),
                        new MailNotification("LicenseUduExceeded", ((LmCheckerImpl)lmChecker).getAdminAddresses(), null, new Object[] {
                        }, new Object[]{new Integer(limitsHolder.getUduLimit())})
                    });
                }
                else {
                    int ticketCount = getUduTicketCount();
                    // With a limit of 100 the threshold is 95.0, so counts of 95 to 99 warn; a
                    // count of 100 already took the exceeded branch above.
                    if (ticketCount >= limitsHolder.getUduLimit() * 0.95) {
                        log.debug("95% of UDU pool is exhausted");
                        Event ae = eventFactory.createEvent(
                            LicenseUduEvent.getBaseDescriptor(),
                            LicenseUduEvent.PERCENT_95,
                            EventResult.WARNING,
                            null,
                            new L10nLm("NOTIFICATION_20003_Udu95PercentReached", new Object[] {
                                new Integer(ticketCount), new Integer(limitsHolder.getUduLimit())
                            }).toString());
                        ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
                            new AuditNotification(ae),
                            new MailNotification("LicenseUdu95PercentReached", ((LmCheckerImpl)lmChecker).getAdminAddresses(), null, new Object[] {
                            }, new Object[]{new Integer(ticketCount), new Integer(limitsHolder.getUduLimit())})

                        });

                    }
                }
                // Reached from both branches, so the user receives a ticket even when the limit
                // was exceeded.
                assignUduTicket(username);
                log.debug(username+" has a new UDU ticket assigned");
                Event ae = eventFactory.createEvent(
                    LicenseUduEvent.getBaseDescriptor(),
                    LicenseUduEvent.ACQUIRED,
                    EventResult.WARNING,
                    null,
                    new L10nLm("NOTIFICATION_10003_UduAcquired", username).toString());
                ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
                    new AuditNotification(ae)
                });
            } else {
                log.debug("User "+username+" has already an UDU ticket assigned");
            }
        }
    }

    /**
     * Writes key "LM_"+username with an expiry of now plus the configured hours. The float-to-int
     * cast saturates at Integer.MAX_VALUE, so settings above about 596.5 hours give the same
     * expiry of about 24.8 days.
     */
    private void assignUduTicket(String username) {
        Map namedParameters = new HashMap(2);
        // convert hours to miliseconds
        namedParameters.put("expires", System.currentTimeMillis() + (int) (uduExpirationHours * 60 * 60 * 1000));
        namedParameters.put("name", "LM_"+username);
        getJdbcTemplate().update("insert into ry_values(name, value_num) values(:name, :expires)",
            namedParameters);
    }

    /**
     * Purges expired UDU tickets and then counts the rows left. In SQL LIKE the underscore matches
     * any single character, so the pattern selects names starting with "LM" followed by any
     * character.
     */
    public int getUduTicketCount() {
        cleanUduTickets();
        return ((Integer)getJdbcTemplate().query(
            "select count(*) from ry_values where name like 'LM_%'",
            (Map) null, new ResultSetExtractor() {

            public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                if (resultSet.next()) {
                    return new Integer(resultSet.getInt(1));
                }
                else {
                    return new Integer(0);
                }
            }
        })).intValue();
    }

    /**
     * Same purge-then-count as the UDU count, applied to rows matching 'CNC_%'.
     */
    public int getConcurrentUsersCount() {
        cleanCncTickets();
        return ((Integer)getJdbcTemplate().query(
            "select count(*) from ry_values where name like 'CNC_%'",
            (Map) null, new ResultSetExtractor() {

            public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                if (resultSet.next()) {
                    return new Integer(resultSet.getInt(1));
                }
                else {
                    return new Integer(0);
                }
            }
        })).intValue();
    }

    /**
     * A row is expired once its stored expiry is below the current time in milliseconds.
     */
    void cleanUduTickets() {
        log.debug("Cleaning UDU tickets");
        Map namedParameters = Collections.singletonMap("now", new Long(System.currentTimeMillis()));
        getJdbcTemplate().update("delete from ry_values where value_num < :now and name like 'LM_%'",
            namedParameters);
    }

    private void cleanCncTickets() {
        log.debug("Cleaning CNC tickets");
        Map namedParameters = Collections.singletonMap("now", new Long(System.currentTimeMillis()));
        getJdbcTemplate().update("delete from ry_values where value_num < :now and name like 'CNC_%'",
            namedParameters);
    }
    
    /**
     * Key used for invalidation when no username is known.
     */
    private static final String CNC_ANONYMOUS = "system:cnc_anonymous";

    /**
     * Removes user record with CNC data for given <code>userName</code>.
     * 
     * @param username can be <code>null</code>
     */
    public void invalidateConcurrentUser(String username) {
        // A null username is mapped to the anonymous key, so the delete always runs against a
        // concrete name.
        if (username == null) {
            username = CNC_ANONYMOUS;
        }
        String cncKey = "CNC_" + username;
        Map namedParameters = Collections.singletonMap("cncKey", cncKey);
        getJdbcTemplate().update("delete from ry_values where name=:cncKey",
            namedParameters);
    }

    /**
     * Method hasUduTicketAssigned.
     * @param username
     * @return boolean
     */
    private boolean hasUduTicketAssigned(String username) {
        // Purging first means a row past its expiry is never reported as an assigned ticket.
        cleanUduTickets();
        Map namedParameters = Collections.singletonMap("lmKey", "LM_"+username);
        return ((Boolean)getJdbcTemplate().query("select * from ry_values where name = :lmKey",
            namedParameters, new ResultSetExtractor() {
            public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                // Any row with this exact name counts as an assigned ticket.
                return Boolean.valueOf(resultSet.next());
            }
        })).booleanValue();
    }

    /**
     * Method getJdbcTemplate.
     * @return NamedParameterJdbcTemplate
     */
    private NamedParameterJdbcTemplate getJdbcTemplate() {
        // Every database access in this class goes through the checker's template.
        return ((LmCheckerImpl)lmChecker).getJdbcTemplate();
    }

    /**
     * If not assigned, it checks the user account if the LUS was assigned from the User Admin
     * Console. The method checks the <code>SecurityContextImpl secCtx</code>.
     * If the security context has no username, no LUS is reported.
     * @param secCtx
     */
    private boolean enforceLus(SecurityContextImpl secCtx, HttpSession session) {
        // Returns true when the session already cached a seat or the user's account holds
        // lmLus=true. A null username, a missing account or an account lookup error gives false.
        log.debug("Enforcing LUS limit");
        
        boolean retVal = false;

        //no need to query the user account when LUS already checked
        if (session.getAttribute(LUS_PROPERTY_NAME) != null) {
            // Only positive results are cached, so a user without a seat is looked up again on
            // every call.
            return true;
        }

        // without a username there is no user account to check
        if (secCtx.getName() == null) {
            log.debug("Security context has a null username, unable to check LUS assignment");
            return false;
        }

        // get the user account from the account API, not use the security context
        UserAccount userAccount;
        log.debug("Querying account Api for the user account for username = " + secCtx.getName());
        try {
           // A lookup failure is logged and treated like a missing account rather than passed on.
           userAccount = accountApi.getUserAccount(secCtx.getName());
		} catch (LocalizedAccountException e) {
			log.debug("User " + secCtx.getName() + " doesn't exist: " + e.getMessage());
			userAccount = null;
		}

        //if the user has no account, he/she has no LUS
        if (userAccount == null) {
            log.debug("The user has no account and thus no LUS");
            retVal = false;
        }
        
        else {
            PropertyArrayList propertyArrayList = userAccount.getPropertyArrayList();
            // Both a null property list and a list without the exact lmLus=true property mean no
            // seat.
            retVal = (propertyArrayList != null && propertyArrayList.contains(LUS_PROPERTY));

            //set attribute so the check will not be done again on subsequent HTTP requests during this session
            if (retVal) {
                log.debug("User " + userAccount.getLoginName() + " has LUS assigned");
                // Caches the seat for the rest of the session, so removing the property later does
                // not affect a session that already saw it.
                session.setAttribute(LUS_PROPERTY_NAME, LUS_PROPERTY_VALUE);
            }
        }

        return retVal;
    }

    private void markSession(HttpSession session) {
        // Checked by hasBeenAlreadyProcessed; a session carrying this value skips the per-session
        // checks.
        session.setAttribute(SESSION_MARK_NAME,SESSION_MARK_VALUE);
    }

    private boolean hasBeenAlreadyProcessed(HttpSession session) {
        // Any value other than PROCESSED, including null, means the session still needs
        // processing.
        String markValue = (String)session.getAttribute(SESSION_MARK_NAME);
        return markValue != null && markValue.equals(SESSION_MARK_VALUE);
    }
    
    /**
     * @param userAccount input user account
     * @throws InvalidParameterException
     * @throws LocalizedAccountException
     */
    public void removeLusProperty(UserAccount userAccount) 
        throws InvalidParameterException, LocalizedAccountException
    {       
        // get user property array list
        PropertyArrayList properties = userAccount.getPropertyArrayList();       
            
        // The account is saved and the removal event is sent even when no seat property was
        // present.
        if(properties != null) {
            if(properties.contains(LUS_PROPERTY)) {
                // remove lus property 
                properties.remove(LUS_PROPERTY); 
            }    
        }
        
        userAccount.setPropertyArrayList(properties);
        accountApi.saveUserAccount(userAccount);
			
        Event ae = eventFactory.createEvent(
            LicenseUserSeatEvent.getBaseDescriptor(),
            LicenseUserSeatEvent.REMOVED,
            EventResult.INFO,
            null,
            new L10nLm("NOTIFICATION_10002_LusDropped", userAccount.getLoginName()).toString());
        ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
            new AuditNotification(ae) });
	}

    /**
     * @param userAccount input user account
     * @throws InvalidParameterException
     * @throws LocalizedAccountException
     * @return false if the LUS assignment wasn't performed because of exceeded LUS count
     */
    public boolean addLusProperty(UserAccount userAccount) 
        throws InvalidParameterException, LocalizedAccountException
    {      
        // The limit is checked against stored seat rows before anything else, so at the limit this
        // returns false even for a user who already holds a seat. For example, with a limit of 10
        // and 10 rows, nothing is saved.
        if (getAssignedLusCount() >= limitsHolder.getLusLimit()) {
            log.debug("LUS cannot be assigned, the LUS limit is exceeded");
            return false;
        }

        // get user property array list
        PropertyArrayList properties = userAccount.getPropertyArrayList();

        // An account without properties gets a new list so that the seat property can be added.
        if (properties == null) {
            properties = new PropertyArrayList();
        }

        // Guards against adding a second copy of the property.
        if(!properties.contains(LUS_PROPERTY)) {
            // add lus property
            properties.add(LUS_PROPERTY);
        }
		
        userAccount.setPropertyArrayList(properties);
        accountApi.saveUserAccount(userAccount);

        // remove UDU and CNC assignment caches when LUS assigned to reassign if user 
        // would subsequently lose LUS assignment
        cleanUduCnc(userAccount.getLoginName());

        Event ae = eventFactory.createEvent(
            LicenseUserSeatEvent.getBaseDescriptor(),
            LicenseUserSeatEvent.ASSIGNED,
            EventResult.INFO,
            null,
            new L10nLm("NOTIFICATION_10001_LusDefined", userAccount.getLoginName()).toString());
        ((LmCheckerImpl)lmChecker).getNotificationApi().notify(new Notification[] {
            new AuditNotification(ae) });

        // True means the property is saved and the audit event has been sent.
        return true;
    }

    /**
     * Cleans UDU and CNC cache from database for given <code>username</code>
     * @param username
     */
    private void cleanUduCnc(String username) {
        // Both ticket keys are removed in a single delete.
        Map namedParameters = new HashMap();
        namedParameters.put("cncKey", "CNC_" + username);
        namedParameters.put("lmKey", "LM_" + username);
        getJdbcTemplate().update("delete from ry_values where name = :cncKey or name = :lmKey", namedParameters);
    }

    /**
     * Method getAssignedLusCount.
     * @return int the number of LUS property records stored in the database
     */
    public int getAssignedLusCount() {
        // Counts property rows named lmLus in passwdProperty, regardless of value, and reads the
        // first row of the count query.
        return ((Integer)getJdbcTemplate().query("select count(*) from passwdProperty where name='" + LUS_PROPERTY_NAME + "'",
            (Map) null, new ResultSetExtractor() {
                public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                    resultSet.next();
                    return new Integer(resultSet.getInt(1));
                }
            })).intValue();
    }

    /**
     * @return List with login names of users who have LUS assigned
     */
    public List<String> getAssignedLusLoginnames() {
        // Distinct removes duplicate login names when a user has more than one matching property
        // row.
        return (List<String>)getJdbcTemplate().query("select distinct loginName from passwdProperty where name='" + LUS_PROPERTY_NAME + "'",
            (Map) null, new ResultSetExtractor() {
                public Object extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                    ArrayList<String> retVal = new ArrayList<String>();
                    while (resultSet.next()) {
                        retVal.add(resultSet.getString(1));
                    }
                    return retVal;
                }
            });
    }

    /**
     * Lets code outside Spring injection reach the adapter; it stays null until Spring calls
     * setApplicationContext.
     */
    private static LmAdapter instanceRef;
    
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The context argument is ignored; the call only records this bean, and if several
        // instances exist the last one called wins.
        instanceRef = this;
    }
    
    /**
     * returns the singleton instance of this instance, if any.
     * @return LmAdapter
     */
    public static LmAdapter getInstance() {
        // Returns null before Spring has initialised the bean, so callers must check for null.
        return instanceRef;
    }
}
