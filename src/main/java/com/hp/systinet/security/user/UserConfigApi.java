/*
 * Declares per-user settings kept under two configuration keys: a default domain id and a primary
 * owner principal. Each setting can be read or written either by login name or by an existing
 * security context. Nullable getters mean callers must handle an unset or filtered value.
 */
package com.hp.systinet.security.user;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.annotation.Nullable;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.RoleException;
import com.hp.systinet.security.role.Principal;

public interface UserConfigApi {

    /**
     * Configuration key under which a user's default domain id is stored.
     */
    static final String USER_DEFAULT_DOMAIN_CONF_KEY = "shared.user.defaultDomain";
    /**
     * Configuration key under which a user's primary owner is stored.
     */
    static final String USER_PRIMARY_OWNER_CONF_KEY = "shared.user.primaryOwner";
    
    @Nullable
    public String getDefaultDomain(@NotNull String user);
    
    /**
     * Only the login-name setter for the default domain declares RoleException; the context-based
     * variant below does not.
     */
    public void setDefaultDomain(@NotNull String user, @NotNull String defaultDomainId) throws RoleException;

    @Nullable
    public String getDefaultDomain(@NotNull SecurityContext secCtx);
    
    public void setDefaultDomain(@NotNull SecurityContext secCtx, @NotNull String defaultDomainId);

    /**
     * The domain id is nullable, so callers may ask for the owner without naming a domain.
     */
    @Nullable
    public Principal getPrimaryOwner(@NotNull String user, @Nullable String domainId);

    public void setPrimaryOwner(@NotNull String user, @Nullable Principal primaryOwner) throws RoleException;

    @Nullable
    public Principal getPrimaryOwner(@NotNull SecurityContext secCtx, @Nullable String domainId);

    // If primary owner is null, than primary owner is removed for user
    public void setPrimaryOwner(@NotNull SecurityContext secCtx, @Nullable Principal primaryOwner) throws RoleException;
}
