// Stand-in for the user management's ConfigManager: serves named UM configurations (here only "directory", from a setting).
package com.hp.systinet.um.config;

import com.systinet.uddi.account.config.Directory;
import com.systinet.uddi.account.config.DirectoryConfig;

/**
 * Serves the UM configurations by name. The only one known is {@code "directory"}; it exists when
 * the system property {@value #DIRECTORY_SCENARIO_PROPERTY} names the directory scenario (e.g.
 * {@code single.ldap.single.searchbase}). There is no LDAP server here: the directory is the
 * external accounts of the account store (see LdapBackendImpl).
 */
public class ConfigManager {

    /** The setting that names the directory scenario. */
    public static final String DIRECTORY_SCENARIO_PROPERTY = "um.directory.scenario";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param name the configuration name
     * @return the configuration, or null if it is unknown or not configured
     */
    public Object getConfiguration(String name) {
        if ("directory".equals(name)) {
            String scenario = System.getProperty(DIRECTORY_SCENARIO_PROPERTY);
            if (scenario == null || scenario.trim().length() == 0) {
                return null;
            }
            return new DirectoryConfig(new Directory(new Directory.Scenarios(scenario.trim())));
        }
        return null;
    }
}
