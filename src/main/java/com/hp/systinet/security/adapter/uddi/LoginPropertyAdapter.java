/*
 * Rewrites the security context's name from the value of a configured directory property, such as
 * a UID, to the account's real login name. performAdoption does the lookup through an
 * LdapBackendImpl that getLdapBackend resolves once and caches in a field. The lookup happens only
 * when the adapter is enabled and a login property is set. The backend is read by reflection from
 * the ExternalAccountApiImpl singleton, and only after the directory configuration is confirmed to
 * use the single LDAP server, single search base scenario.
 */
package com.hp.systinet.security.adapter.uddi;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.WebSecurityAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.um.account.LocalizedAccountException;
import com.hp.systinet.um.config.ConfigManager;
import com.systinet.uddi.account.ExternalAccountApiImpl;
import com.systinet.uddi.account.config.Directory;
import com.systinet.uddi.account.config.DirectoryConfig;
import com.systinet.uddi.account.ldap.LdapBackendImpl;

import java.lang.reflect.Field;

import org.systinet.uddi.account.struct.UserAccount;

public class LoginPropertyAdapter extends WebSecurityAdapter {

	/**
	 * Null until setLoginProperty is called; while null, performAdoption keeps the name and
	 * getLdapBackend returns only what is already cached.
	 */
	private String loginProperty;
	/**
	 * Once set, it is returned without checking the directory configuration again.
	 */
	private LdapBackendImpl ldapBackend;
	private boolean enabled = true;

	public LoginPropertyAdapter() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env)
			throws SecurityAdapterException {
	    
	    // Without a login property there is nothing to resolve, and the name is kept.
	    if (enabled && loginProperty != null) {
            String id = secCtx.getName();
            if (id == null) {
                return secCtx;
            }
            try {
	            // The name given at login is treated as the value of loginProperty: with
	            // loginProperty uid and name jdoe, the account whose uid is jdoe supplies the new
	            // name. A LocalizedAccountException from the lookup aborts adoption.
	            UserAccount userAccount = getLdapBackend().getUserAccountByProperty(loginProperty, secCtx.getName());
	            secCtx.setName(userAccount.getLoginName());
                
            } catch (LocalizedAccountException e) {
                throw new SecurityAdapterException(e);
            }    
	    }
	    return secCtx;
	}
	
	public LdapBackendImpl getLdapBackend() throws SecurityAdapterException {
	    if (ldapBackend != null) {
	        return ldapBackend;
	    }
	    
	    if (loginProperty != null) {
	        // get directory.xml configuration and check that it uses shared ldap server and search base
	        DirectoryConfig directoryConfig = (DirectoryConfig)ConfigManager.getInstance().getConfiguration("directory");
	        String ldapType = null;
            if (directoryConfig != null) {
                Directory directory = directoryConfig.getDirectory();
                if (directory != null) {
                    Directory.Scenarios scenarios = directory.getScenarios();
                    ldapType = scenarios.getType();
                }
            }
            // A missing configuration, directory or type also ends here, because ldapType then
            // stays null.
            if (!"single.ldap.single.searchbase".equals(ldapType)) {
                throw new SecurityAdapterException(new L10nSecurity("LoginPropertyAdapter.invalidConfiguration"));
            }
            
            ExternalAccountApiImpl externalAccountApi
                        = ExternalAccountApiImpl.getApiInstance();
            try {
                // The backend sits in a declared field of ExternalAccountApiImpl, so it is read
                // reflectively. A missing field, an access failure or a value that is not an
                // LdapBackendImpl is reported as initializationFailed.
                Field field = ExternalAccountApiImpl.class.getDeclaredField("externalBackend");
                field.setAccessible(true);            
                ldapBackend = (LdapBackendImpl) field.get(externalAccountApi);
            } catch (Exception e) {
                throw new SecurityAdapterException(new L10nSecurity("LoginPropertyAdapter.initializationFailed"), e);
            }
	    }
	    // Null when no login property is set and nothing was cached before.
	    return ldapBackend;
	}
	
	/**
	 * Sets the name of the property that is unique in all users and is used to login user (UID in LDAP).
	 * @param loginProperty the name of the login property to set
	 */
	public void setLoginProperty(String loginProperty) {
		this.loginProperty = loginProperty;
	}
}
