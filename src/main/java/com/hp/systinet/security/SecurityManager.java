package com.hp.systinet.security;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContext;

/**
 * Identity manager manages identity of principal executing various operations
 * during request. Services interested in security identity of current process
 * call getCurrentSecurityContext(). In case identity have to be modified,
 * pushSecurityContext() is called by initializing module.
 */
public interface SecurityManager {

    /**
     * Gets the security identity of principal in effect for current thread.
     * 
     * @return the current security context
     */
    public SecurityContext getCurrentSecurityContext();

    /**
     * Modifies the security identity of principal for current thread.
     * 
     * @param securityContext the security context
     *            
     * @return previous security context or null if there was no security context
     * before the call.
     */
    public SecurityContext pushSecurityContext(SecurityContext securityContext);

    /**
     * Removes security context on the top of stack
     * 
     * @return the removed security context or null if the stack was empty.
     */
    public SecurityContext popSecurityContext();
    
    /**
     * Reloads security context and it's attributes.
     */
    public void reloadSecurityContext() throws SecurityAdapterException;
    
    /**
     * Synchronizes the working domain assignment of the security context
     * with the database.
     * @param sc The security context to synchronize.
     */
    void synchronizeSecurityContextWithDb(SecurityContext sc);

}
