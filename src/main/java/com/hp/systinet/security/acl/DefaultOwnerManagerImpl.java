/*
 * Stores each default owner as a configuration property in the domain's scope, keyed by domain and
 * artifact type. Each method converts between a Principal and its encoded string on the way in or
 * out.
 */
package com.hp.systinet.security.acl;

import com.hp.systinet.configuration.ConfigurationFacade;
import com.hp.systinet.configuration.ScopeFactory;
import com.hp.systinet.configuration.scope.Scope;
import com.hp.systinet.security.role.Principal;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementation.
 * 
 */
public class DefaultOwnerManagerImpl implements DefaultOwnerManager {
    @Autowired
    private ConfigurationFacade configurationFacade;
    @Autowired
    private ScopeFactory scopeFactory;

    public Principal getDefaultOwner(String domainId, String artifactTypeId) {
    	Scope scope = scopeFactory.getDomainScope(domainId);
        // Key form: for domain d1 and type wsdl the key is shared.security.defaultOwner#d1#wsdl. A
        // missing property gives null rather than a Principal.
        String encId = (String)configurationFacade.getProperty(scope, SECURITY_KEY_PREFIX + "#" + domainId + "#" + artifactTypeId);
        return encId == null ? null : Principal.getPrincipalFromEncodedId(encId);
    }

    public void setDefaultOwner(String domainId, String artifactTypeId, Principal defaultOwner) {
        Scope scope = scopeFactory.getDomainScope(domainId);
        // Overwrites any value under the same key. defaultOwner must not be null, since
        // encodePrincipal is called on it.
        configurationFacade.setProperty(scope, SECURITY_KEY_PREFIX + "#" + domainId + "#" + artifactTypeId , defaultOwner.encodePrincipal());
    }

    public void deleleDefaultOwner(String domainId, String artifactTypeId) {
        Scope scope = scopeFactory.getDomainScope(domainId);
        configurationFacade.removeProperty(scope, SECURITY_KEY_PREFIX + "#" + domainId + "#" + artifactTypeId);
    }
}
