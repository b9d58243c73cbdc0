// Stand-in for the UDDI group API's GroupInfoArrayList: an ordered list of group references.
package org.systinet.uddi.group.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of group references.
 */
public class GroupInfoArrayList implements Serializable {

    private static final long serialVersionUID = 2811806542563526617L;

    private final List<GroupInfo> items = new ArrayList<GroupInfo>();

    public GroupInfoArrayList() {
    }

    public boolean add(GroupInfo groupInfo) {
        return items.add(groupInfo);
    }

    public int size() {
        return items.size();
    }

    public GroupInfo get(int index) {
        return items.get(index);
    }

    public GroupInfo[] toArray() {
        return items.toArray(new GroupInfo[items.size()]);
    }

    public String toString() {
        return items.toString();
    }
}
