// Stand-in for a page of the platform's web app: shows the identity that the security chain gave the request.
package com.hp.systinet.platform.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.hp.systinet.security.auth.SecurityContext;

/**
 * Answers every path of the web app in plain text: the request's remote user, the groups and the
 * roles in the working domain of the current security context, and isUserInRole for the roles named
 * by the parameters {@code role} (default Administrator, DomainUser, UserGroupManager). The
 * parameter {@code logout} ends the session. As the error page it prints the error and its causes.
 */
public class WhoAmIServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final List<String> DEFAULT_ROLES = Arrays.asList("Administrator", "DomainUser", "UserGroupManager");

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain;charset=UTF-8");
        PrintWriter out = resp.getWriter();
        Object status = req.getAttribute("javax.servlet.error.status_code");
        if (status != null) {
            out.println("error: " + status);
            for (Throwable t = (Throwable) req.getAttribute("javax.servlet.error.exception"); t != null; t = t.getCause()) {
                out.println("cause: " + t.getClass().getName() + ": " + t.getMessage());
            }
            return;
        }
        SecurityContext ctx = SecurityContext.current();
        out.println("remoteUser: " + req.getRemoteUser());
        out.println("workingDomain: " + ctx.getWorkingDomainId());
        out.println("groups: " + sorted(ctx.getGroups()));
        // without a working domain getRoles() would file an empty entry under the null domain
        out.println("roles: " + sorted(ctx.getWorkingDomainId() == null
            ? Collections.<String>emptyList() : ctx.getRoles()));
        String[] asked = req.getParameterValues("role");
        for (String role : asked != null ? Arrays.asList(asked) : DEFAULT_ROLES) {
            out.println("isUserInRole(" + role + "): " + req.isUserInRole(role));
        }
        if (req.getParameter("logout") != null) {
            HttpSession session = req.getSession(false);
            if (session != null) {
                session.invalidate();
                out.println("session: ended");
            }
        }
    }

    private static List<String> sorted(java.util.Collection<String> values) {
        List<String> list = new ArrayList<String>(values);
        Collections.sort(list);
        return list;
    }
}
