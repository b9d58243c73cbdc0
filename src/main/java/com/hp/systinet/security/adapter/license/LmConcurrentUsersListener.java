package com.hp.systinet.security.adapter.license;

import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Listens on session events. Used for handling the CNC model by removing
 * the CNC tickets in the database when the session dies.
 */
public class LmConcurrentUsersListener implements HttpSessionListener {
    /**
     * Does nothing at the time the session is created.
     */
    public void sessionCreated(HttpSessionEvent httpSessionEvent) {       
    }

    /**
     * Destroys the CNC ticket when the session performs its destoy event.
     */
    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
        Object o = httpSessionEvent.getSession().getAttribute("com.hp.systinet.security.auth.SecurityContext");
        if(o==null)
            return;
        SecurityContext cachedCtx = null;

        if(o instanceof SecurityContextImpl) {
            cachedCtx = (SecurityContext)o;
            LmAdapter lmAdapter = LmAdapter.getInstance();

            if (lmAdapter != null) {
                lmAdapter.invalidateConcurrentUser(cachedCtx.getName());
            }
        }
    }
}
