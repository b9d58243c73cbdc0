// Stand-in for the UDDI account configuration: whether login names are compared ignoring letter case.
package com.systinet.uddi.account.config;

/**
 * Account settings. Login names are case sensitive unless the system property
 * {@value #CASE_INSENSITIVE_PROPERTY} is {@code true}.
 */
public final class AccountConfiguration {

    /** The setting that makes login names case insensitive. */
    public static final String CASE_INSENSITIVE_PROPERTY = "account.caseInsensitiveLoginName";

    private AccountConfiguration() {
    }

    /**
     * @return true if login names are compared ignoring letter case (default false)
     */
    public static boolean isCaseInsensitiveLoginName() {
        return Boolean.parseBoolean(System.getProperty(CASE_INSENSITIVE_PROPERTY, "false"));
    }
}
