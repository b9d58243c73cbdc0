// Stand-in for the UDDI external account API: holds the directory backend of external (LDAP) accounts.
package com.systinet.uddi.account;

import com.systinet.uddi.account.ldap.LdapBackendImpl;

/**
 * Access to accounts of an external directory. The backend is the plain stand-in
 * {@link LdapBackendImpl}; there is no LDAP server here.
 */
public class ExternalAccountApiImpl {

    private static final ExternalAccountApiImpl INSTANCE = new ExternalAccountApiImpl();

    /** The directory backend (read by reflection by the security module's LoginPropertyAdapter). */
    private final LdapBackendImpl externalBackend = new LdapBackendImpl();

    private ExternalAccountApiImpl() {
    }

    public static ExternalAccountApiImpl getApiInstance() {
        return INSTANCE;
    }

    LdapBackendImpl getExternalBackend() {
        return externalBackend;
    }
}
