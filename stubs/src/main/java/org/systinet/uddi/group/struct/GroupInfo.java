// Stand-in for the UDDI group API's GroupInfo: a reference to a group by name.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

/**
 * Names one group.
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = -8297893187520364917L;

    private final String name;

    public GroupInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
