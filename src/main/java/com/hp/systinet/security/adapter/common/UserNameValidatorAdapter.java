/*
 * Runs the inherited chain, a check for a missing user name, only on calls this adapter treats as
 * secured. The constructor fixes the rule and the action, and performAdoption picks which calls
 * reach them.
 */
package com.hp.systinet.security.adapter.common;

import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.adapter.ServletAdoptionEnvironment;
import com.hp.systinet.security.adapter.common.action.FailAction;
import com.hp.systinet.security.adapter.common.rule.UserRule;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * The SecurityAdapter checks if user name is present in the security context.
 * And fails if the user name is missing (<code>null</code>).
 * For servlet environments only request URIs starting with one of the secure
 * prefixes are checked.
 */
public class UserNameValidatorAdapter extends SecurityAdapterChain {
    /**
     * A one-element list holding null. It is the only value given to the rule's oneOf.
     */
    private static final List<String> ANONYMOUS_ONE_OF = Arrays.asList(new String[]{null});

    /**
     * When false, performAdoption returns the context untouched in every environment.
     */
    private boolean enabled = true;
    private String rootContext;
    private Set<String> securePrefixes;

    public void setSecurePrefixes(Set<String> secureContexts) {
        securePrefixes = secureContexts;
    }

    public void setRootContext(String rootContext) {
        this.rootContext = rootContext;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the inherited rule with a UserRule whose oneOf list holds only null. The chain
     * starts with a single FailAction carrying the noUserName message, and SecurityAdapterChain
     * runs that action only when the rule applies.
     */
    public UserNameValidatorAdapter() {
        UserRule rule = new UserRule();
        rule.setOneOf(ANONYMOUS_ONE_OF);
        this.rule = rule;
        FailAction failAction = new FailAction();
        failAction.setL10n(new L10nSecurity("UserNameValidatorAdapter.noUserName"));
        chain.add(failAction);
    }

    protected SecurityContextImpl performAdoption(SecurityContextImpl secCtx, AdoptionEnvironment env)
        throws SecurityAdapterException {

        if (enabled) {
            if (env instanceof ServletAdoptionEnvironment) {
                HttpServletRequest request = ((ServletAdoptionEnvironment)env).getRequest();
                String uri = request.getRequestURI();
                // Both rootContext and securePrefixes are dereferenced here, so they must be set
                // before servlet requests arrive. For example, rootContext "registry" turns
                // "/registry/web/x" into "/web/x", which the prefix "/web" then matches.
                if (rootContext.length() > 0) {
                    uri = StringUtils.removeStart(uri, "/" + rootContext);
                }
                boolean isSecured = false;
                for (String sp : securePrefixes) {
                    if (uri.startsWith(sp)) {
                        isSecured = true;
                        break;
                    }
                }
                if (isSecured) {
                    return super.performAdoption(secCtx, env);
                }
            } else {
                // Non-servlet environments are always checked while enabled, with no prefix
                // filtering.
                return super.performAdoption(secCtx, env);
            }
        }
        // Reached when disabled or when no secure prefix matched.
        return secCtx;
    }
}
