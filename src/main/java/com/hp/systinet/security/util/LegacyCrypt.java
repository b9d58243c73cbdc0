package com.hp.systinet.security.util;

import java.util.Date;

/**
 * LegacyCrypt simple en/decryption class.
 * 
 * It contains backward compatibility code for strings encrypted by the legacy algorithm.
 * 
 *
 */
public class LegacyCrypt {
    /**
     *  Numeric constant mixed into the seed while randomizing characters.
     */
    private static final int CRC1_MASK = 0x87654255;

    /**
     * Hex alphabet used for the hexadecimal representation of the encrypted String.
     */
    private static final String _hexChars = "0123456789abcdef";
    
    /**
     * It randomizes a char in the given string. So character by character
     * 
     * @param ch
     *            char to randomize
     * @param seed
     *            seed that is advanced with every processed bit
     * @return randomized char
     */
    private static char randomizeChar(char ch, LegacySeed seed) {
        short inChar = (short) ch;
        // walk through each bit, flipping any given bit if
        // the current LSB of "seed" is set.
        for (int x = 8 - 1; x >= 0; x--) {
            if ((seed.value & 1) != 0) {
                seed.value = (seed.value >>> 1) ^ CRC1_MASK;
                // flip the current bit in the input char
                inChar = (short) (inChar ^ (1 << x));
            } else
                seed.value = seed.value >>> 1;
        }
        return (char) inChar;
    }

    /**
     * It converts a encrypted value to hex.
     * 
     * @param bytes
     * @param addE
     *            true for suffixing the result with an 'e' symbol
     * @return string with hex format
     */
    private static String hexify(StringBuffer bytes, boolean addE) {
        StringBuffer rslt = new StringBuffer(2 * bytes.length());
        for (int x = 0; x < bytes.length(); x++) {
            rslt.append(_hexChars.charAt(bytes.charAt(x) >> 4));
            rslt.append(_hexChars.charAt(bytes.charAt(x) & 15));
        }
        if (addE)
            rslt.append('e');
        return rslt.toString();
    }

    /**
     * It converts back the hex format to the unhexified value.
     * 
     * @param encoded -
     *            encrypted value
     * @return unhexified value
     */
    private static StringBuffer unhexify(String encoded) {
        StringBuffer rslt = new StringBuffer(encoded.length() / 2);
        short ch = 0;
        for (int x = 0; x < encoded.length() / 2; x++) {
            ch = (short) _hexChars.indexOf(encoded.charAt((x * 2)));
            ch = (short) (ch << 4);
            ch = (short) (ch | _hexChars.indexOf(encoded.charAt(x * 2 + 1)));
            rslt.append((char) ch);
        }
        return rslt;
    }

    /**
     * It tests if the given string contains just hex characters.
     * 
     * @param str
     *            string to test
     * @return true if the string contains only hexadecimal digits
     */
    private static boolean onlyHexIn(String str) {
        for (int x = 0; x < str.length(); x++) {
            if (_hexChars.indexOf(str.charAt(x)) == -1)
                return false;
        }
        return true;
    }

    
    
    /**
     * It simply encrypts a string.
     * 
     * @param decrypted
     *            string to be encrypted
     * @return hex-format encryption
     */
    public static String encrypt(String decrypted) {
        LegacySeed seed = null;
        seed = new LegacySeed((int) (new Date().getTime() / 1000));

        StringBuffer unhexified = null;
        String retValue = null;
        boolean bWasNull = false;
        int len; // temp for length of the password

        if (decrypted == null) {
            decrypted = "";
            bWasNull = true;
        }

        len = decrypted.length();

        // the first four chars of the buffer hold the seed, the rest the randomized input
        unhexified = new StringBuffer(len + 5);

        if (seed.value == 0)
            seed.value = 1; // not a good thing for a seed to be zero.
        unhexified.append((char) ((seed.value >>> 24) & 0xff));
        unhexified.append((char) ((seed.value >>> 16) & 0xff));
        unhexified.append((char) ((seed.value >>> 8) & 0xff));
        unhexified.append((char) ((seed.value >>> 0) & 0xff));

        // now, randomize
        for (int x = 0; x < len; x++)
            unhexified.append(randomizeChar(decrypted.charAt(x), seed));

        retValue = hexify(unhexified, len == 0 && !bWasNull);

        return retValue;
    }
    

    
    /**
     * It simply decrypts a string that was encrypted by the encrypt() method.
     * 
     * @param encoded
     *            encrypted string in hex format
     * @return original string
     */
    public static String decrypt(String encoded) {
        StringBuffer retValue = null;
        LegacySeed seed = null;

        if (encoded == null)
            return null;

        if (onlyHexIn(encoded) == false)
            return encoded.toString();

        StringBuffer unhexified = unhexify(encoded);
        int len = unhexified.length();

        if (len < 4)
            retValue = new StringBuffer(encoded);
        else {
            // if 4 bytes, check if we have 8 digits in hex - if we have
            // less than 8, then this is not an encrypted string. if
            // we have exactly 4 bytes, we return "".
            if (len == 4) {
                if (encoded.length() < 8)
                    retValue = null;
                else
                    retValue = new StringBuffer("");
            } else {
                seed = new LegacySeed((unhexified.charAt(0) << 24) | (unhexified.charAt(1) << 16)
                        | (unhexified.charAt(2) << 8) | (unhexified.charAt(3) << 0));
                retValue = new StringBuffer(len - 4);
                for (int x = 4; x < len; x++) {
                    retValue.append(randomizeChar(unhexified.charAt(x), seed));
                }
            }
        }

        return retValue.toString();
    }
 
}
