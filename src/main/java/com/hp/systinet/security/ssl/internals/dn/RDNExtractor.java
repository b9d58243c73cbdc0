package com.hp.systinet.security.ssl.internals.dn;

/**
 * Extracts value of given RDN from (LDAP) distinguish name.
 * 
 * Inteded for fetching one RDN (value) per parser (instance).
 *
 * @see DNParser
 * @see CommonNameParser
 *
 */

public class RDNExtractor extends DNParser {

    /** RDN key to extract */
    private String key = null;
    /** Chars of the key, kept for fast matching */
    private char[] keyChars = null;
    /** Extracted value or null */
    private String value = null;

    /** Indicates if parsing already started. */
    private boolean parsed = false;
    
    /**
     * Creates instance of parser for given dn. Ready for parsing.
     */
    public RDNExtractor(String dn, String key) {
        super(dn);
        this.key = key;
        keyChars = key.toCharArray();
    }

    /**
     * Retrieves value of wanted RDN.
     * @return value of wanted RDN or null
     */
    public String getValue() {
        if (!parsed) {
            parse();
        }
        return value;
    }

    /**
     * Parses given dn.
     */
    public void parse() {
        parsed = true;
        super.parse();
    }
    
    /**
     * Overriden (self) to optimize performance for unwanted keys (avoid real
     * unnecessary parsing)
     *
     */
    protected boolean parseRdn(final int rdnOffset, final int rdnLength) {
        if (rdnLength > keyChars.length + 1) {
            // optimization to avoid unnecessary parsing of RDNs
            boolean match = true;
            for (int i = 0; i < keyChars.length; i++) {
                char keyChar = Character.toLowerCase(keyChars[i]);
                if (Character.toLowerCase(dn[rdnOffset + i]) != keyChar) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return super.parseRdn(rdnOffset, rdnLength);
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    protected boolean rdnParsed(final String key, final String value) {
        if (this.key.equalsIgnoreCase(key)) {
            this.value = value;
            return false;//stop parsing
        } else {
            return true;//continue parsing
        }
    }

}
