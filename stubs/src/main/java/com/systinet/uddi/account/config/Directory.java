// Stand-in for the UDDI directory.xml configuration element: the directory (LDAP) setup and its scenario.
package com.systinet.uddi.account.config;

import java.io.Serializable;

/**
 * The directory setup.
 */
public class Directory implements Serializable {

    private static final long serialVersionUID = -3597346155208287718L;

    private final Scenarios scenarios;

    public Directory(Scenarios scenarios) {
        this.scenarios = scenarios;
    }

    public Scenarios getScenarios() {
        return scenarios;
    }

    /**
     * The directory scenario, e.g. {@code single.ldap.single.searchbase}.
     */
    public static class Scenarios implements Serializable {

        private static final long serialVersionUID = 8791302817356044416L;

        private final String type;

        public Scenarios(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
