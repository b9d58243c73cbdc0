/*
 * Walks through the library against the Spring context. Under an admin context it creates the
 * Reviewer role with the DomainUser subrole, assigns it to a user in defaultDomain, and sets the
 * ACL of resource 4711 to READ for that role. It then builds the user's own security context and
 * prints its roles and the Authorizer's answers. Spring is started first and shut down in the
 * finally block even when a step throws.
 */
package com.hp.systinet.security.example;

import com.hp.systinet.security.acl.AclManager;
import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.Authorizer;
import com.hp.systinet.security.acl.PrincipalWithActions;
import com.hp.systinet.security.acl.ResourceInfo;
import com.hp.systinet.security.acl.ResourceInfoImpl;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.RoleDefinitionManager;
import com.hp.systinet.security.role.RoleManager;
import com.hp.systinet.security.role.SubRole;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.systinet.uddi.account.ei.ImportMain;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 * How the platform uses the library: defines a role, assigns it to a user in a domain, gives a
 * resource an ACL and asks the Authorizer what the user may do. Run the role reset first.
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        // The first program argument names the user; with no arguments, alice is used.
        final String user = args.length > 0 ? args[0] : "alice";
        // The bean lookups below read from the context, so Spring must be started before them.
        ImportMain.initSpring();
        try {
            final RoleDefinitionManager roleDefinitionManager = (RoleDefinitionManager) BeanFactoryHelper.getBean(RoleDefinitionManager.class);
            final RoleManager roleManager = (RoleManager) BeanFactoryHelper.getBean(RoleManager.class);
            final AclManager aclManager = (AclManager) BeanFactoryHelper.getBean(AclManager.class);
            Authorizer authorizer = (Authorizer) BeanFactoryHelper.getBean(Authorizer.class);
            final ResourceInfo resource = new ResourceInfoImpl(4711L, "example-document", Principal.getUserPrincipal("admin"), "defaultDomain");

            // The setup runs with admin rights. Each step checks whether it is already done, so
            // running the example again does not create the role or the assignment twice.
            SecurityContext.doAs(new AdminSecurityContext(), new Callable<Void>() {
                public Void call() {
                    if (roleDefinitionManager.findRole("Reviewer") == null) {
                        roleDefinitionManager.createRole(new Role("Reviewer", "Reviewer", "May read what is shared with reviewers.",
                                Role.RoleType.NONSYSTEM, "", true, new HashSet<SubRole>(Collections.singleton(new SubRole("DomainUser")))));
                    }
                    if (!roleManager.getAssignedRoles(Principal.getUserPrincipal(user), "defaultDomain").contains("Reviewer")) {
                        roleManager.assignToRole("Reviewer", Principal.getUserPrincipal(user), "defaultDomain");
                    }
                    // The resource gets a one-entry ACL: READ for the Reviewer role in
                    // defaultDomain.
                    aclManager.setAcl(resource, Collections.singletonList(new PrincipalWithActions("Reviewer", "defaultDomain", Action.READ)));
                    return null;
                }
            });

            SecurityContextImpl context = new SecurityContextImpl(user);
            // Loads the user's groups and roles, which the printouts and the Authorizer checks
            // below read from this context.
            context.initGroupAndRoles();
            System.out.println(user + " has roles " + context.getRoles() + " in " + context.getWorkingDomainId());
            System.out.println(user + " may read " + resource.getStringId() + ": " + authorizer.isPermitted(context, resource, Action.READ));
            System.out.println(user + " may write " + resource.getStringId() + ": " + authorizer.isPermitted(context, resource, Action.WRITE));
            System.out.println(user + " may do on it: " + authorizer.getEffectiveActions(context, resource));
        } finally {
            // Shuts down the Spring context started above, even after a failure.
            ImportMain.destroySpring();
        }
    }
}
