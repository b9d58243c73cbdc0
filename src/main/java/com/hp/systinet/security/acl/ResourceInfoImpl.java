/*
 * Holds the identifiers, owner, domain and resource type of one resource, and both init methods
 * set the type to ARTIFACT. Each constructor passes into one of the two init methods. Both require
 * a non-null longId and can print a warning with a stack dump to standard error when the string
 * ID, owner or domain is missing. The owner may be given directly, given as an encoded id string
 * decoded through Principal, or left null and fetched on the first getOwner call from a callback.
 */
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

import org.apache.commons.lang.Validate;

/**
 * Default implementation of {@link ResourceInfo}.
 * 
 */
public class ResourceInfoImpl implements ResourceInfo {

    /**
     * Callback interface so that the implementation can call some resource
     * specific method to arrive to real resource owner when needed and the data are not yet filled at
     * the moment of instantiation.
     */
    public static interface ResourceOwnerGetterCallback {
        /**
         * Receives this object, whose IDs and domain are already set, together with the user data
         * given at construction.
         */
        public Principal getResourceOwner(ResourceInfo ri, Object userData);
    };

    private Long longId;
    private String stringId;

    /**
     * Resource owner; resolved lazily through resourceOwnerGetterCallback when null.
     */
    private volatile Principal owner;
    private String domain;
    /**
     * Type of the resource.
     */
    private ResourceType resourceType;
    private ResourceOwnerGetterCallback resourceOwnerGetterCallback;
    /**
     * Package-private. It is passed unchanged to the callback on each lookup and kept even after
     * the owner has been resolved.
     */
    Object resourceOwnerGetterCallbackUserData;

    public ResourceInfoImpl(Long longId, String stringId, Principal owner,
            String domain) {
        init(longId, stringId, owner, domain, true);
    }

    /**
     * Like the four-argument String constructor, but printWarns chooses whether warnings are
     * printed. The owner is an encoded principal id, and a null owner stays null.
     */
    @Deprecated
    public ResourceInfoImpl(Long longId, String stringId, String owner,
            String domain, boolean printWarns) {
        init(longId, stringId, (owner != null ? Principal
                .getPrincipalFromEncodedId(owner) : null), domain, printWarns);
    }

    /**
     * Same as above with warnings enabled.
     * 
     */
    public ResourceInfoImpl(Long longId, String stringId, String owner,
            String domain) {
        init(longId, stringId, (owner != null ? Principal
                .getPrincipalFromEncodedId(owner) : null), domain, true);
    }

    /**
     * The callback is called only when the owner is needed and not yet known; the user data are passed to it. 
     */
    public ResourceInfoImpl(Long longId, String stringId, Principal owner,
            String domain, ResourceOwnerGetterCallback resourceOwnerGetterCallback, Object resourceOwnerGetterCallbackUserData) {
        init(longId, stringId, owner, domain, resourceOwnerGetterCallback, resourceOwnerGetterCallbackUserData);
    }

    public ResourceInfoImpl(Long longId, String stringId, String owner,
            String domain, ResourceOwnerGetterCallback resourceOwnerGetterCallback, Object resourceOwnerGetterCallbackUserData) {
        init(longId, stringId, (owner != null ? Principal
                .getPrincipalFromEncodedId(owner) : null), domain, resourceOwnerGetterCallback, resourceOwnerGetterCallbackUserData);
    }

    /**
     * Initializes the fields; printWarns enables warnings about missing values.
     */
    public void init(Long longId, String stringId, Principal owner,
            String domain, boolean printWarns) {
        // longId is the only hard requirement. Validate.notNull throws IllegalArgumentException
        // before any field is set.
        Validate.notNull(longId);
        // Only the first missing value is reported, in the order stringId, owner, domain. A null
        // owner is reported only if stringId is present, and a null domain only if both stringId
        // and owner are present.
        if (printWarns) {
            if (stringId == null) {
                System.err
                        .println("BIG-FAT-WARNING: ResourceInfoImpl called with null stringId!!! - use com.hp.systinet.platform.ResourceInfoFactory");
                Thread.dumpStack();
            }
            if (owner == null && stringId != null) {
                System.err
                        .println("BIG-FAT-WARNING: ResourceInfoImpl called with null owner!!! - use com.hp.systinet.platform.ResourceInfoFactory");
                Thread.dumpStack();
            }
            if (domain == null && owner != null && stringId != null) {
                System.err
                        .println("BIG-FAT-WARNING: ResourceInfoImpl called with null domain!!! - use com.hp.systinet.platform.ResourceInfoFactory");
                Thread.dumpStack();
            }
        }
        // This variant does not touch the callback fields, so calling it again on an existing
        // instance keeps any callback set earlier.
        this.longId = longId;
        this.stringId = stringId;
        this.owner = owner;
        this.domain = domain;
        this.resourceType = ResourceType.ARTIFACT;
    }
    
    
    public void init(Long longId, String stringId, Principal owner, String domain,
            ResourceOwnerGetterCallback resourceOwnerGetterCallback, Object resourceOwnerGetterCallbackUserData) {
        Validate.notNull(longId);

        if (stringId == null) {
            System.err.println("BIG-FAT-WARNING: ResourceInfoImpl called with null stringId!!! - provide non-null String ID or use com.hp.systinet.platform.ResourceInfoFactory");
            Thread.dumpStack();
        }
        // A callback counts as a supplied owner here. Lazy lookup therefore does not trigger the
        // owner warning, and the domain check still applies.
        if (owner == null && resourceOwnerGetterCallback == null && stringId != null) {
            System.err.println("BIG-FAT-WARNING: ResourceInfoImpl called with null owner!!! - provide non-null owner or use com.hp.systinet.platform.ResourceInfoFactory");
            Thread.dumpStack();
        }
        if (domain == null && (owner != null || resourceOwnerGetterCallback != null) && stringId != null) {
            System.err.println("BIG-FAT-WARNING: ResourceInfoImpl called with null domain!!! - provide non-null domain or use com.hp.systinet.platform.ResourceInfoFactory");
            Thread.dumpStack();
        }

        this.longId = longId;
        this.stringId = stringId;
        this.owner = owner;
        this.domain = domain;
        this.resourceOwnerGetterCallback = resourceOwnerGetterCallback;
        this.resourceOwnerGetterCallbackUserData = resourceOwnerGetterCallbackUserData;
        this.resourceType = ResourceType.ARTIFACT;
    }    

    public Long getLongId() {
        return longId;
    }

    public String getStringId() {
        return stringId;
    }

    public Principal getOwner() {
        // Resolves the owner and caches it in the volatile field. If the callback returns null,
        // the next call asks it again. Without a callback, a null owner stays null.
        if (this.owner == null && this.resourceOwnerGetterCallback != null) {
            this.owner = resourceOwnerGetterCallback.getResourceOwner(this, resourceOwnerGetterCallbackUserData);
        }
        return this.owner;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public ResourceType getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Prints the owner field directly instead of calling getOwner, so logging an instance never
     * triggers the callback and shows null while the owner is still unresolved.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(128);
        sb.append(ResourceInfoImpl.class.getSimpleName()).append(" [");
        sb.append("stringId=").append(stringId).append(", ");
        sb.append("longId=").append(longId).append(", ");
        sb.append("resourceType=").append(resourceType).append(", ");
        sb.append("domain=").append(domain).append(", ");
        sb.append("owner=").append(owner);
        sb.append("]");
        return sb.toString();
    }

}
