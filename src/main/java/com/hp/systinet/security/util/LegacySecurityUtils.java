package com.hp.systinet.security.util;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility methods for en/decryption of strings stored in legacy formats.
 */
public class LegacySecurityUtils {

    // parts of the cipher algorithm name, assembled in the static initializer
    private static String tail = "s";
    private static String head = "d";
    private static String middle = "e";
    private static int charCode = new Integer(666).intValue() - 600;
    private static char firstLetter = new Character((char)charCode).charValue();
    private final static byte[] iv_bytes; 
    private final static SecretKeySpec secretKey;
    

    static {
        tail="ish";
        middle="owf";
        head=firstLetter+"l";
        String keyHex = "0123456789ABCDEF";
        keyHex+="FEDCBA9876543210";
        byte[] keyBytes = hexStringToBytes(keyHex);
        secretKey = new SecretKeySpec(keyBytes, head + middle + tail);
        iv_bytes = new byte[]{-2, -36, -70, -104, 118, 84, 50, 16}; // InitVect bytes
    }
    
    /**
     * En/decrypts given string.
     * @param str text to be encrypted or decrypted.
     * @param encoding encryption method
     *      0 = no encryption, plain text
     *      1 = block cipher encryption, hex encoded
     *      2 = {@link LegacyCrypt} encryption
     * @param isLegacy true to encrypt, false to decrypt
     * @return resulting string, or null on failure
     */
    public static String getLegacyString(String str, int encoding, boolean isLegacy) {

        if (null == str) {
            return null;
        }
        String retval = null;

        if (encoding < 0) {
            encoding = 0;
        }
        switch (encoding) {
        case 0:
            retval = str;
            break;
        case 1:

            try {
                final String ENCODING = "UTF-8";
                String outputstr;

                if (isLegacy) {
                    byte[] input = str.getBytes(ENCODING);
                    byte[] output = encrypt(input);
                    outputstr = bytesToHexString(output);
                } else {
                    byte[] input = hexStringToBytes(str);
                    byte[] output = decrypt(input);
                    outputstr = new String(output, ENCODING);
                }

                retval = outputstr;
            } catch (Exception e) {
                return null;
            }
            break;

        case 2:

           if(isLegacy){
               retval = LegacyCrypt.encrypt(str);
               break;
           } else {
               retval = LegacyCrypt.decrypt(str);
               break;
           }

        default:
            return null;
        }
        return retval;

    }

    private final static byte[] encrypt(byte[] input) throws Exception {
        if (input.length > 255) {
            throw new RuntimeException("input must be < 255 bytes");
        }
        IvParameterSpec IV = new IvParameterSpec(iv_bytes);
        Cipher cipher;

        cipher = Cipher.getInstance(head + middle + tail + "/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IV);

        // the first byte carries the length of the plain input
        byte[] bytes = new byte[1 + input.length];
        bytes[0] = (byte) input.length;
        System.arraycopy(input, 0, bytes, 1, input.length);

        return cipher.doFinal(bytes);
    }

    private final static byte[] decrypt(byte[] input) throws Exception {
        // 255 bytes of input plus the length byte encrypt to 264 bytes
        if (input.length > 264) {
            throw new RuntimeException("input must be <= 264 bytes");
        }
        IvParameterSpec IV = new IvParameterSpec(iv_bytes);

        Cipher cipher = Cipher.getInstance(head + middle + tail + "/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IV);
        byte[] bytes = cipher.doFinal(input);
        int length = bytes[0] & 0xff;
        if (length < 0 || length > 255) {
            throw new RuntimeException("impossible length detected: " + length);
        }
        byte[] result = new byte[length];
        System.arraycopy(bytes, 1, result, 0, length);
        return result;
    }

    private final static StringBuffer hexDigits(byte b) {
        StringBuffer stringbuffer = new StringBuffer(2);
        char c = Character.forDigit(b >> 4 & 0xf, 16);
        if (Character.isLetter(c))
            c -= 32;
        stringbuffer.append(c);
        c = Character.forDigit(b & 0xf, 16);
        if (Character.isLetter(c))
            c -= 32;
        stringbuffer.append(c);
        return stringbuffer;
    }

    private final static String bytesToHexString(byte[] bytes) {
        StringBuffer str = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            str.append(hexDigits(bytes[i]));
        }
        return str.toString();
    }

    /**
     * Converts a string to byte array.
     * @param str string to be converted
     * @return bytes array
     */
    final static byte[] hexStringToBytes(String str) {

        int len = str.length();
        ByteArrayOutputStream buff = new ByteArrayOutputStream(len / 2);

        for (int i = 0; i < len; i += 2) {
            String strHex = str.substring(i, i + 2);

            byte b = (byte) Integer.parseInt(strHex, 16);
            buff.write(b);
        }

        return buff.toByteArray();
    }

}
