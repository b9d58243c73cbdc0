package com.hp.systinet.security.ssl.internals.dn;

/**
 * Extracts common name from distinguish name. (e.g. from LDAP dn)
 *
 *
 * @see DNParser
 * @see RDNExtractor
 *
 */
public class CommonNameParser extends RDNExtractor {

    /**
     * Creates instance of parser for given dn. Ready for parsing.
     */
    public CommonNameParser(String dn) {
        super(dn, "CN");

    }

    /**
     * Retrieves common name from DN passed in constuctor.
     *
     * @return the common name or an empty string if there is none
     */
    public String getCommonName() {
        return getValue() == null ? "" : getValue();
    }

}
