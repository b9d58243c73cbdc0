package com.hp.systinet.security.adapter.web;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.WebSecurityAdapter;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.security.Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple security adapter that will set security context
 * security-name property to the name of a currently logged-in user.
 * It requires the user authentication to be done by 3rd party.
 * The name of the user is taken from
 * the HttpRequest.getUserPrincipal() method.
 */
public class RequestUserAdapter extends WebSecurityAdapter {

    //
    // Constants
    //

    private static final Log log = LogFactory.getLog(RequestUserAdapter.class);


    //
    // Class implementerions
    //

    public RequestUserAdapter() {
    }

    @Override
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, ServletAdoptionEnvironment env) throws SecurityAdapterException {
        if (secCtx.getName() == null) {
          final Principal principal = env.getRequest().getUserPrincipal();
          if (principal != null) {
            String princName = principal.getName();
              if (princName != null)
                  princName = princName.trim();
              log.debug("Setting user name: " + princName);
              secCtx.setName(princName);
              secCtx.getContextProperties().put("RequestUserAdapter.principal", principal);
          }
        }

        return secCtx;
    }


}
