// Stand-in for the UDDI account API's PropertyArrayList: the ordered properties of a user account.
package org.systinet.uddi.account.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.systinet.uddi.InvalidParameterException;

/**
 * Ordered list of account properties.
 */
public class PropertyArrayList implements Serializable {

    private static final long serialVersionUID = 2315409851286010290L;

    private final List<Property> items = new ArrayList<Property>();

    public PropertyArrayList() {
    }

    /**
     * @param property the property to append
     * @throws InvalidParameterException if the property is null
     */
    public boolean add(Property property) throws InvalidParameterException {
        if (property == null) {
            throw new InvalidParameterException("Property must not be null");
        }
        return items.add(property);
    }

    public boolean contains(Object o) {
        return items.contains(o);
    }

    public boolean remove(Object o) {
        return items.remove(o);
    }

    public int size() {
        return items.size();
    }

    public Property get(int index) {
        return items.get(index);
    }

    public PropertyArrayListIterator propertyArrayListIterator() {
        return new PropertyArrayListIterator(items.iterator());
    }

    public String toString() {
        return items.toString();
    }
}
