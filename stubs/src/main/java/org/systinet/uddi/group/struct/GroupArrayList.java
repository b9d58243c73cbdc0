// Stand-in for the UDDI group API's GroupArrayList: an ordered list of groups.
package org.systinet.uddi.group.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of groups.
 */
public class GroupArrayList implements Serializable {

    private static final long serialVersionUID = -5195934776416410718L;

    private final List<Group> items = new ArrayList<Group>();

    public GroupArrayList() {
    }

    public boolean add(Group group) {
        return items.add(group);
    }

    public int size() {
        return items.size();
    }

    public Group get(int index) {
        return items.get(index);
    }

    public String toString() {
        return items.toString();
    }
}
