// Stand-in for the UDDI client's StringArrayList: an ordered list of strings passed to and from the account and group APIs.
package org.systinet.uddi.client.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of strings.
 */
public class StringArrayList implements Serializable {

    private static final long serialVersionUID = 4486624316226787372L;

    private final List<String> items = new ArrayList<String>();

    public StringArrayList() {
    }

    /**
     * Creates a list holding the single given value.
     *
     * @param value the value
     */
    public StringArrayList(String value) {
        items.add(value);
    }

    public boolean add(String value) {
        return items.add(value);
    }

    public int size() {
        return items.size();
    }

    public String get(int index) {
        return items.get(index);
    }

    public String toString() {
        return items.toString();
    }
}
