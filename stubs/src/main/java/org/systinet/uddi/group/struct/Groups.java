// Stand-in for the UDDI group API's Groups: the groups read, saved or deleted by a call.
package org.systinet.uddi.group.struct;

import java.io.Serializable;

/**
 * Groups returned by a group call; its list is never null.
 */
public class Groups implements Serializable {

    private static final long serialVersionUID = 7415962813722993505L;

    private final GroupArrayList groupArrayList;

    public Groups(GroupArrayList groupArrayList) {
        this.groupArrayList = groupArrayList == null ? new GroupArrayList() : groupArrayList;
    }

    public GroupArrayList getGroupArrayList() {
        return groupArrayList;
    }
}
