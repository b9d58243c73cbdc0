// Stand-in for the UDDI account API's PropertyArrayListIterator: a typed iterator over a PropertyArrayList.
package org.systinet.uddi.account.struct;

import java.util.Iterator;

/**
 * Iterates the properties of a PropertyArrayList.
 */
public class PropertyArrayListIterator {

    private final Iterator<Property> iterator;

    PropertyArrayListIterator(Iterator<Property> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Property next() {
        return iterator.next();
    }
}
