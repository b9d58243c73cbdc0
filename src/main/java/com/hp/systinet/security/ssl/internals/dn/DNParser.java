package com.hp.systinet.security.ssl.internals.dn;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parser for distinguish names. (e.g. LDAP dn)
 *
 * Doesn't support all possible features like occurence of commas (',')
 * in non-standard form (e.g. unescaped).
 *
 */
public abstract class DNParser {

    private final static Log log = LogFactory.getLog(DNParser.class);

    /**
     * Defines if RDN values will be decoded if possible.
     * (e.g. non-standard ASN1-like escapes :-(, \\[0x][max 2 hexa decimal
     * digits])
     * See method normalizeRdnValue of class DNParser and
     * its functionality on decoding of such expressions.
     */
    public static boolean DO_DECODE_RDN = true;

    /**
     * Encoding used to convert bytes to string
     */
    public static String DO_DECODE_ENCODING = "UTF-8";

    /** An array of distinguish name chars */
    protected char[] dn;

    /** Length of distinguish name */
    protected int length;

    /**
     * Creates instance of parser for given dn. Ready for parsing.
     */
    public DNParser(String dn) {
        this(dn.toCharArray());
    }

    /**
     * Creates instance of parser for given dn as char array.
     * Ready for parsing.
     */
    protected DNParser(char[] dn) {
        this.dn = dn;
        this.length = dn.length;
    }

    /**
     * Parses distinguish name.
     */
    public void parse() {
        char c;
        int keyStart;
        int keyEnd;
        for (int i = 0; i < length; i++) {
            c = dn[i];
            if (c == '\r' || c == ' ')   //space included in rdn
                continue;

            //1. find the end of the rdn
            keyStart = i;
            boolean slash = false;
            boolean quotes = false;

            while (i < length) {
                c = dn[i];
                if (slash) {
                    slash = false;
                } else if (c == '\\') {
                    slash = true;
                } else if (c == '"') {
                    quotes = !quotes;
                } else if (!quotes && (c == ',' || c == '+' || c == ';')) {
                    break;
                }
                i++;
            }
            keyEnd = i;
            // trim trailing unescaped spaces
            while (keyEnd > keyStart) {
                char possibleSpace = dn[keyEnd - 1];
                if ((possibleSpace != '\r' && possibleSpace != ' ') || dn[keyEnd - 2] == '\\')
                    break;
                keyEnd--;
            }

            //2. parse rdn
            if (!parseRdn(keyStart, keyEnd - keyStart)) {
                break;
            }
        }
    }

    /**
     * Parses substring of distinguish name as a RDN.
     * Calls rdnParsed method.
     *
     * @returns true if continue with parsing else false stops parsing.
     */
    protected boolean parseRdn(final int offset, final int length) {
        int idx;    //index in dn char array
        char c;        //tmp char

        boolean slash = false;
        boolean quotes = false;

        StringBuilder key;
        StringBuilder value;
        StringBuilder current;

        key = new StringBuilder(length);
        value = new StringBuilder(length);
        current = key;
        parser:
        for (idx = offset; idx < offset + length; idx++) {
            c = dn[idx];
            if (slash) {
                //todo: add better preprocessing (full ASN1 character parsing)
                if (Character.digit(c, 16) >= 0 &&
                        idx + 1 < offset + length &&
                        Character.digit(dn[idx + 1], 16) >= 0) {
                    current.append((char) ((Character.digit(c, 16) << 4) +
                            Character.digit(dn[idx + 1], 16)));
                    idx++;
                } else {
                    current.append(c);
                }

                slash = false;
            } else if (c == '\\') {
                slash = true;
            } else if (c == '"') {
                quotes = !quotes;
            } else if (c == '=' && current == key) {
                int newLength = key.length();
                for (int i = idx - 1; i > offset; i--) {
                    char trimC = dn[i];
                    if (trimC == '\r' || trimC == ' ') {
                        newLength--;
                    } else {
                        break;
                    }
                }
                if (key.length() != newLength)
                    key.setLength(newLength);
                current = value;
                for (int i = idx + 1; i < offset + length; i++) {
                    char trimC = dn[i];
                    if (trimC == '\r' || trimC == ' ') {
                        idx++;
                    } else {
                        continue parser;
                    }
                }
            } else {
                current.append(c);
            }
        }
        String keyStr;
        String valueStr;
        if (current == key) {
            keyStr = null;
            valueStr = key.toString();
        } else {
            keyStr = key.toString();
            valueStr = normalizeRdnValue(value.toString());
        }
        return rdnParsed(keyStr, valueStr);
    }

    /**
     * Escaped bytes (chars up to 0xFF) are decoded as DO_DECODE_ENCODING. A value that holds
     * other characters, or bytes that are no valid text in that encoding, is literal text and
     * kept as it is.
     */
    protected String normalizeRdnValue(String rdn) {
        if (DO_DECODE_RDN) {
            try {
                byte[] b = new byte[rdn.length()];
                char[] ca = rdn.toCharArray();
                char c;
                for (int i = 0; i < ca.length; i++) {
                    c = ca[i];
                    if (c > 0xFF)
                        return rdn;
                    b[i] = (byte) c;
                }
                rdn = Charset.forName(DO_DECODE_ENCODING).newDecoder().decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                log.warn(new L10nSecurity("DNParser.unableToDecodeRdnKeyOrValue", rdn),
                        e);
            }
        }

        return rdn;
    }

    /**
     * Overiden method should resolve what information to obtain from
     * RDN.
     *
     * @param key   key of found rdn
     * @param value corresponding value for given key
     * @return true if continue with parsing else false (stop parsing)
     */
    protected abstract boolean rdnParsed(final String key, final String value);



}
