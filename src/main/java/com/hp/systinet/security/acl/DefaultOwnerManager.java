package com.hp.systinet.security.acl;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.security.role.Principal;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default owners management operations.
 * 
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public interface DefaultOwnerManager {
    
    /**
     * Default owner configuration property prefix: Value is 'shared.security.defaultOwner'.
     */
    static final String SECURITY_KEY_PREFIX = "shared.security.defaultOwner";

    /**
     * Returns a default owner for given domain and artifact type.
     * 
     * @param domainId domain
     * @param artifactTypeId artifact type 
     * @return default owner
     */
    @Nullable
    @Transactional(readOnly = true)
    Principal getDefaultOwner(@NotNull String domainId, @NotNull String artifactTypeId);

    /**
     * Set and save default owner. If existing (for given artifact type), it is overwritten.
     * 
     * @param domainId domain
     * @param defaultOwner default owner to set and save
     * @param artifactTypeId artifact type to set default owner for
     */
    void setDefaultOwner(@NotNull String domainId, @NotNull String artifactTypeId, @NotNull Principal defaultOwner);

    /**
     * Delete default owner.
     * 
     * @param domainId domain
     * @param artifactTypeId artifact type to delete default owner for
     */
    void deleleDefaultOwner(@NotNull String domainId, @NotNull String artifactTypeId);
}
