package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

/**
 * Read-only interface of all shared security domains.
 * It's used to get resource ID and its owner, and possibly other shared resource-related parameters. 
 *
 */
public interface ResourceInfo {

    /**
     * ArtifactID is the ID (and primary key) in shared security domain. This ArtifactID might not match the ID in other
     * security domain (see {@link #getStringId()}). 
     * 
     * @return artifact ID (the resource primary key)
     */
    Long getLongId();
    
    /**
     * Repository ID (and primary key) of given resource.
     * 
     * @return ID
     */
    String getStringId();

    /**
     * Returns object with resource owner name and category of principal.
     * 
     * @return owner principal, may be null
     */
    Principal getOwner();

    /**
     * Returns domain to which it belongs.
     * 
     * @return security domain of resource, or null if unknown
     */
    String getDomain();

    /**
     * Return resource type of resource (ARTIFACT, ARTIFACT_TYPE, ...) 
     * 
     * @return resource type of resource
     */
    ResourceType getResourceType();

    /**
     * ResourceInfoImpl starts every instance as ARTIFACT; ARTIFACT_TYPE is reached only through
     * setResourceType.
     */
    enum ResourceType {
        ARTIFACT, ARTIFACT_TYPE,
    }

}
