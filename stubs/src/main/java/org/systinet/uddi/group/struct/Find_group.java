// Stand-in for the UDDI group API's Find_group: the criteria of a group search.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

/**
 * Group search criteria: a group name pattern where '%' matches any text; null matches all.
 */
public class Find_group implements Serializable {

    private static final long serialVersionUID = 5725035539637300914L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
