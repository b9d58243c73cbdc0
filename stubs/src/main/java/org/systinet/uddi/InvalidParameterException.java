// Stand-in for the UDDI client's InvalidParameterException: a checked error for a struct built from an invalid value.
package org.systinet.uddi;

/**
 * Thrown when a UDDI structure is given a value it cannot hold, e.g. a missing name.
 */
public class InvalidParameterException extends Exception {

    private static final long serialVersionUID = -2153201896367398612L;

    /**
     * @param message description of the invalid parameter
     */
    public InvalidParameterException(String message) {
        super(message);
    }
}
