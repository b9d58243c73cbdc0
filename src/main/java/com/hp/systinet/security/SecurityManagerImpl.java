/*
 * Keeps one stack of security contexts per thread, with the newest context on top, and falls back
 * to an anonymous context when a thread's stack is empty. Pushing a context also saves its working
 * domain assignment to the database through a lazily looked-up DAO. Reloading rebuilds the top
 * context by passing its name through a lazily looked-up impersonation adapter chain, then swaps
 * it in with a pop and a push. One shared instance is exposed through instance().
 */
package com.hp.systinet.security;

import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.common.SecurityAdapterChain;
import com.hp.systinet.security.auth.AdminSecurityContext;
import com.hp.systinet.security.auth.AnonymousSecurityContext;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.secctx.SecCtxAssignments;
import com.hp.systinet.security.secctx.SecCtxAssignmentsDao;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Implementation of security identity manager keeping a stack of security
 * contexts per thread.
 */
public class SecurityManagerImpl implements SecurityManager {
    /**
     * Static, so every SecurityManagerImpl object shares the same per-thread stacks; each thread
     * sees only its own list.
     */
    private static ThreadLocal<LinkedList<SecurityContext>> threadLocalStack = new ThreadLocal<LinkedList<SecurityContext>>();

    /**
     * One shared anonymous context, returned when a thread has no context and pushed in place of a
     * null argument.
     */
    private static SecurityContext DEFAULT_SEC_CTX = new AnonymousSecurityContext();

    // Adapter chain initialized lazily.
    private SecurityAdapterChain securityImpersonation;

    // Stores working domain assignments of security contexts, initialized lazily.
    private SecCtxAssignmentsDao secCtxAssignmentsDao;

    public SecurityManagerImpl() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.systinet.security.SecurityManager#getCurrentSecurityContext()
     */
    public SecurityContext getCurrentSecurityContext() {
        // The head of the list is the top of the stack, so getFirst reads the most recently pushed
        // context.
        LinkedList<SecurityContext> stack = getSecurityContextStack();
        SecurityContext retVal = null;
        if (stack.size() > 0) {
            retVal = stack.getFirst();
        }
        if (retVal == null) {
            return DEFAULT_SEC_CTX;
        }
        return retVal;
    }

    /**
     * Returns stack of security identities to be processed.
     */
    private LinkedList<SecurityContext> getSecurityContextStack() {
        // Created on first use per thread, so callers never see a null stack.
        LinkedList<SecurityContext> stack = threadLocalStack.get();

        if (stack == null) {
            stack = new LinkedList<SecurityContext>();
            threadLocalStack.set(stack);
        }

        return stack;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.systinet.security.SecurityManager#
     * pushSecurityContext(com.hp.systinet.security.auth.SecurityContext)
     */
    public SecurityContext pushSecurityContext(SecurityContext sc) {
        SecurityContext retVal;
        try {
            // An empty stack makes getFirst throw, which is turned into a null return value.
            retVal = getSecurityContextStack().getFirst();
        } catch (NoSuchElementException e) {
            retVal = null;
        }
        if (sc == null) {
            // A null push still adds an entry, so every push can be matched by one pop.
            sc = DEFAULT_SEC_CTX;
        }
        getSecurityContextStack().addFirst(sc);
        // Runs after the push, so a failing DAO call leaves the new context on the stack.
        this.synchronizeSecurityContextWithDb(sc);
        return retVal;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.systinet.security.SecurityManager#popSecurityContext()
     */
    public SecurityContext popSecurityContext() {
        try {
            // Returns null on an empty stack instead of throwing, so an extra pop is harmless.
            return getSecurityContextStack().removeFirst();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public void reloadSecurityContext() throws SecurityAdapterException {
        SecurityContext currentSecCtx = getCurrentSecurityContext();

        // These contexts are left as they are; an empty stack also ends here, because the
        // anonymous default is returned.
        if (currentSecCtx.getName() == null || currentSecCtx instanceof AnonymousSecurityContext
                || currentSecCtx.getName().equals("systinet:admin") || currentSecCtx instanceof AdminSecurityContext) { 
            // Do nothing, anonymous context is enough.
            return;
        }

        // Saved before the rebuild so the new context keeps the same working domain.
        String workingDomainId = currentSecCtx.getWorkingDomainId();

        SecurityAdapterChain chain = getImpersonationSecurityAdapterChain();

        if (chain == null) {
            // Impersonation adapter is not available.
            throw new SecurityAdapterException(new L10nSecurity(
                    "ImpersonationNotAvailable"));
        }

        currentSecCtx.invalidate();
        // The adapter chain receives a fresh context that carries only the user's name.
        SecurityContext newSecCtx = chain.adapt(
                new SecurityContextImpl(currentSecCtx.getName()), null);
        newSecCtx.setWorkingDomainId(workingDomainId);

        // The pop removes the context read above, and the push puts its replacement in the same
        // place and saves it to the database.
        this.popSecurityContext();
        this.pushSecurityContext(newSecCtx);
    }

    /**
     * Synchronized so concurrent first calls do only one bean lookup.
     */
    private synchronized SecurityAdapterChain getImpersonationSecurityAdapterChain() {
        if (this.securityImpersonation == null) {
            this.securityImpersonation = (SecurityAdapterChain) BeanFactoryHelper
                    .getBean("security.impersonate");
        }

        return this.securityImpersonation;
    }

    public void synchronizeSecurityContextWithDb(SecurityContext sc)
    {
        // Contexts named systinet:admin are never written to the database.
        if(sc != null && ! "systinet:admin".equals(sc.getName())) {
            this.getSecCtxAssignmentsDao().saveOrUpdate(
                new SecCtxAssignments(sc));
        }
    }

    private synchronized SecCtxAssignmentsDao getSecCtxAssignmentsDao()
    {
        if (this.secCtxAssignmentsDao == null)
        {
            this.secCtxAssignmentsDao = (SecCtxAssignmentsDao)BeanFactoryHelper.getBean(SecCtxAssignmentsDao.class);
        }

        return this.secCtxAssignmentsDao;
    }

    /**
     * Created during class initialization, after the static fields declared above.
     */
    private static SecurityManager instance = new SecurityManagerImpl();

    /**
     * Instance.
     * 
     * @return the security manager
     */
    public static SecurityManager instance() {
        return instance;
    }
}
