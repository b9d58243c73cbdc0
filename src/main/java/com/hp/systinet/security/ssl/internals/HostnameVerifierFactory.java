/*
 * Holds a lowercase list of hosts exempt from hostname checking and acts as the verifier itself.
 * verify accepts a listed host outright and otherwise defers to SSJHostnameVerifier.INSTANCE.
 * getHostnameVerifier returns this object only when the list is non-empty, and null otherwise.
 */
package com.hp.systinet.security.ssl.internals;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * @see SSJHostnameVerifier
 */
public class HostnameVerifierFactory implements HostnameVerifier {
    protected List<String> excludeHosts;        // in lowercase

    public HostnameVerifier getHostnameVerifier() {
        return excludeHosts != null && excludeHosts.size() != 0 ? this : null;
    }

    public void setExcludeHosts(List<String> excludeHosts) {
        this.excludeHosts = excludeHosts;
    }

    public void setExcludeHostsAsString(String excludeHosts) {
        this.excludeHosts = toList(excludeHosts);
    }

    // Methods from HostnameVerifier:
    public boolean verify(String hostname, SSLSession sslSession) {
        // Lowercased to match the list. setExcludeHosts stores the given list as it is, so its
        // entries must already be lowercase.
        hostname = hostname != null ? hostname.toLowerCase() : hostname;
        return excludeHosts.contains(hostname) || SSJHostnameVerifier.INSTANCE.verify(hostname, sslSession);
    }

    protected List<String> toList(String list) {
        List<String> retVal = new ArrayList<String>();

        if (list != null) {
            StringTokenizer tokenizer = new StringTokenizer(list, ",", false);
            while (tokenizer.hasMoreTokens()) {
                // Example: " HostA , ,b " splits into " HostA ", " " and "b ", which yields
                // [hosta, b]; a blank token trims to empty and is dropped.
                String toAdd = tokenizer.nextToken().trim().toLowerCase();
                if (toAdd.length() != 0) retVal.add(toAdd);
            }
        }

        return retVal;
    }
}
