// Stand-in for the UDDI group API's Find_user: the criteria of a group member search.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

/**
 * Member search criteria: the group whose members are listed.
 */
public class Find_user implements Serializable {

    private static final long serialVersionUID = -3030911373474096566L;

    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
