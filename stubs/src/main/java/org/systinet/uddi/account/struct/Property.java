// Stand-in for the UDDI account API's Property: one name/value property of a user account.
package org.systinet.uddi.account.struct;

import java.io.Serializable;

import org.systinet.uddi.InvalidParameterException;

/**
 * A name/value property of a user account. Two properties are equal when name and value are.
 */
public class Property implements Serializable {

    private static final long serialVersionUID = -6785227470616454917L;

    private final String name;
    private final String value;

    /**
     * @param name property name, not empty
     * @param value property value, may be null
     * @throws InvalidParameterException if the name is null or empty
     */
    public Property(String name, String value) throws InvalidParameterException {
        if (name == null || name.length() == 0) {
            throw new InvalidParameterException("Property name must not be empty");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Property)) {
            return false;
        }
        Property other = (Property) o;
        return name.equals(other.name) && (value == null ? other.value == null : value.equals(other.value));
    }

    public int hashCode() {
        return name.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    public String toString() {
        return name + "=" + value;
    }
}
