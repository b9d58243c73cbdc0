/*
 * Adds product roles to the security context for each container role that the request's user
 * holds, using a configured map from container role names to product role names. Each entry is
 * checked on its own, so one user can gain several roles. Nothing is added when the adapter is
 * disabled or the map is null, and the context passed in is returned either way.
 */
package com.hp.systinet.security.adapter.web;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.WebSecurityAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class J2EERoleAdapter extends WebSecurityAdapter {

    private static final Log log = LogFactory.getLog(J2EERoleAdapter.class);

    /**
     * Keys are container role names passed to isUserInRole, and values are product role names. The
     * setter can replace this map or set it to null, which makes adoption skip mapping entirely.
     */
    protected Map<String, String> j2eeRolesToProductRoles = new HashMap<String, String>(3);

    protected boolean enabled = true;
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live map, so changes made by a caller affect the mapping of later requests.
     */
    public Map<String, String> getJ2eeRolesToProductRoles() {
        return j2eeRolesToProductRoles;
    }

    public void setJ2eeRolesToProductRoles(Map<String, String> j2eeRolesToProductRoles) {
        this.j2eeRolesToProductRoles = j2eeRolesToProductRoles;
    }

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env) throws SecurityAdapterException {
        if (this.enabled) {
            if (this.j2eeRolesToProductRoles != null) {
                final HttpServletRequest servletRequest = env.getRequest();

                final Iterator<Map.Entry<String, String>> iterator = this.j2eeRolesToProductRoles.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<String, String> entry = iterator.next();
                    final String roleName = entry.getKey();
                    String appRoleName = entry.getValue();

                    // The container decides membership. For example, the entry "admin" mapped to
                    // "" gives a user in role "admin" the product role "admin".
                    if (servletRequest.isUserInRole(roleName)) {
                        // if the value is not specified, j2ee role is mapped onto the same
                        // application role (the one with the same name)
                        if (appRoleName == null || appRoleName.trim().length() == 0)
                            appRoleName = roleName;
                        
                        log.debug("adding role: " + appRoleName);
                        secCtx.addRole(appRoleName);
                    }
                }
            }
        }

        return secCtx;
    }


}
