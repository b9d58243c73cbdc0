package com.hp.systinet.security.role;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.exceptions.RoleException;

import java.util.Set;

/**
 * Intuitively, a role evaluator gives you information whether a principal is in
 * a role-item domain pair. The check methods throw an explaining exception if
 * not. In case you don't care why a principal is not in a role, use
 * {@link SecurityContext#isInRole(String, String)} instead.
 * 
 */
public interface RoleEvaluator {

    /**
     * @param sc
     *            SecurityContext to be asked.
     * @param roleName
     *            A role name. This does not concern domainObject but a role of
     *            this name
     * @return whether the principal has the <code>Role</code> permission to
     *         <code>roleName</code>. Asks for system-wide role.
     */
    boolean isInRole(@NotNull SecurityContext sc, @NotNull String roleName);

    /**
     * @param domainLocalId
     *            the iddentifier of the domain as a security evaluation context
     * @param sc
     *            SecurityContext to be asked.
     * @param roleId
     *            Role ID.
     * @return whether the principal has the <code>Role</code> permission to
     *         <code>roleName</code>.
     */
    boolean isInRole(@NotNull String domainLocalId,
            @NotNull SecurityContext sc, @NotNull String roleId);

    /**
     * @param domainLocalId
     *            the identifier of the domain as a security evaluation context
     * @param principal
     *            is the subject to access control evaluation
     * @param roleName
     *            A role stored string. Does not concer the domainObject.
     * @return whether the principal is in the role in the <code>domain</code>
     */
    boolean isInRole(@NotNull String domainLocalId,
            @NotNull Principal principal, @NotNull String roleName);

    /**
     * If <code>isInRole(domainLocalId, sc, roleId)</code> returns false then
     * it throws exception <code>RoleException</code>, otherwise it won't do
     * anything.
     * 
     * @param domainLocalId
     *            the iddentifier of the domain as a security evaluation context
     * @param sc
     *            SecurityContext of the subject we want to check the role of.
     * @param roleId
     *            Role ID.
     * @throws RoleException
     *             if the subject is not in the role.
     */
    void checkInRole(@NotNull String domainLocalId,
            @NotNull SecurityContext sc, @NotNull String roleId)
            throws RoleException;

    /**
     * If <code>isInRole(domainLocalId, principal, roleId)</code> returns false
     * then it throws exception <code>RoleException</code>, otherwise it won't
     * do anything.
     * 
     * @param domainLocalId
     *            the identifier of the domain as a security evaluation context
     * @param principal
     *            is the subject to access control evaluation
     * @param roleId
     *            Role ID.
     * @throws RoleException
     *             if the principal is not in the role.
     */
    void checkInRole(@NotNull String domainLocalId,
            @NotNull Principal principal, @NotNull String roleId)
            throws RoleException;

    /**
     * @param sc
     *            SecurityContext to be asked.
     * @param roleName
     *            A role name. This does not concern domainObject but a role of
     *            this name.
     * @return Set of ids of domains, where the object is in the role.
     */
    @NotNull
    Set<String> findDomainsWithRole(@NotNull SecurityContext sc,
            @NotNull String roleName);

    /**
     * @param principal
     *            is the subject to access control evaluation
     * @param roleName
     *            Role in question.
     * @return Set of ids of domains, where the object is in the role.
     */
    @NotNull
    Set<String> findDomainsWithRole(@NotNull Principal principal,
            @NotNull String roleName);
}
