// Stand-in for the UDDI directory configuration (directory.xml) as served by the UM ConfigManager.
package com.systinet.uddi.account.config;

/**
 * The "directory" configuration.
 */
public class DirectoryConfig {

    private final Directory directory;

    public DirectoryConfig(Directory directory) {
        this.directory = directory;
    }

    public Directory getDirectory() {
        return directory;
    }
}
