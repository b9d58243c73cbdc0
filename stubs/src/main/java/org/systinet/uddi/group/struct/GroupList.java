// Stand-in for the UDDI group API's GroupList: the groups found by a query.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

/**
 * Result of a group query; its list is never null.
 */
public class GroupList implements Serializable {

    private static final long serialVersionUID = 1645317425734532271L;

    private final GroupInfoArrayList groupInfoArrayList;

    public GroupList(GroupInfoArrayList groupInfoArrayList) {
        this.groupInfoArrayList = groupInfoArrayList == null ? new GroupInfoArrayList() : groupInfoArrayList;
    }

    public GroupInfoArrayList getGroupInfoArrayList() {
        return groupInfoArrayList;
    }
}
