package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapter;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.common.rule.SecCtxRule;
import com.hp.systinet.security.adapter.common.rule.TrueRule;
import com.hp.systinet.security.auth.SecurityContextImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * This Security Adapter performs whole sequence of the security adaptations. It
 * is possible to define a rule in which cases the adaptation will be run. This
 * rule can use other conditions and parameters of the current security context
 * and adoption environment.
 * 
 */
public class SecurityAdapterChain extends AbstractSecurityAdapter {

    /** Chain of the action that are performed in the security adapter. */
    protected List<SecurityAdapter> chain = new ArrayList<SecurityAdapter>(0);

    /** Rule deciding in which cases the adapter should be applied. */
    protected SecCtxRule rule = TrueRule.INSTANCE;

    public SecurityAdapterChain() {
    }

    public void setRule(SecCtxRule rule) {
        this.rule = rule;
    }

    public List<SecurityAdapter> getChain() {
        return chain;
    }

    /**
     * Appends instead of replacing, so setChain and setAction combine. Call order decides run
     * order.
     */
    public void setChain(List<SecurityAdapter> chain) {
        this.chain.addAll(chain);
    }
    
    public void setAction(SecurityAdapter action) {
        this.chain.add(action);
    }

    /**
     * Each adapter receives the previous one's result, because adapt may return a new instance. An
     * empty chain or a non-matching rule returns the input. An exception stops the chain and
     * propagates.
     */
    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {

        SecurityContextImpl retVal = secCtx;
        // The rule is evaluated once, against the incoming context, before any adapter runs.
        if (rule.applies(secCtx, env)) {
            for (SecurityAdapter securityAdapter : chain) {
                retVal = securityAdapter.adapt(retVal, env);
            }
        }
        return retVal;
    }
}
