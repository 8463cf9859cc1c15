package org.ixvevex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.apache.commons.lang.StringUtils;

/**
 * This class implements functionality for creating cryptographic digests.
 *
 */
public class Digester {

    private static final Base64.Encoder BASE64 = Base64.getEncoder();

    /**
     * Both lookups share one try block, so if MD5 is unavailable, SHA stays null as well.
     */
    private static MessageDigest MD5 = null;
    private static MessageDigest SHA = null;

    static {
        try {
            MD5 = MessageDigest.getInstance("MD5");
            SHA = MessageDigest.getInstance("SHA");

        } catch (NoSuchAlgorithmException nsax) {
            //an unavailable algorithm leaves its digester null
        }
    }

    /**
     * Drops '=' and replaces '+' and '/' with the last digit and last letter in the text (defaults
     * "0" and "a"). It then adds hyphens for an 8-4-4-4-rest grouping and lowercases the result.
     * The text must keep at least 20 characters after '=' is removed, or an insert throws.
     */
    private final static String toAlphanumeric(String s) {
        String rval = StringUtils.replace(s,"=", "");
        String plus = "0";
        String slash = "a";
        for (int i=0; i<rval.length(); i++) {
            if (StringUtils.isNumeric(String.valueOf(rval.charAt(i))))
                plus = String.valueOf(rval.charAt(i));

            if (StringUtils.isAlpha(String.valueOf(rval.charAt(i))))
                slash = String.valueOf(rval.charAt(i));
        }
        
        rval = StringUtils.replace(rval,"+", plus);
        rval = StringUtils.replace(rval,"/", slash);

        StringBuffer sb= new StringBuffer(rval);
        sb.insert(8, "-");
        sb.insert(13, "-");
        sb.insert(18, "-");
        sb.insert(23, "-");

        
        return sb.toString().toLowerCase();
    }
    
    /**
     * This method calculates the cryptographic digest for a byte array. The
     * digest is returned as (lower case) alphanumerical string.
     *
     * @param array the byte array to create a digest for
     * @return String the digest
     */
    public final static String getDigest(byte[] array) {

        byte[] hash = null;
        
        // SHA is preferred; MD5 is used only when SHA is unavailable.
        if (SHA != null)
            hash = getSHADigest(array);
        else
            hash = getMD5Digest(array);

        return toAlphanumeric(BASE64.encodeToString(hash));
    }

    /**
     * This method calculates the cryptographic digest for a String. The
     * digest is returned as (lower case) alphanumerical string.
     *
     * @param s the string to create a digest for
     * @return String the digest
     */
    public final static String getDigest(String s) {

        // getBytes uses the platform default charset, so the same string can digest differently on
        // other platforms.
        return getDigest(s.getBytes());
    }

    /**
     * This method calculates the MD5 digest for a String.
     *
     * @param s the string to create a digest for
     * @return byte[] the digest
     */
    public final static byte[] getMD5Digest(String s) {

        return getMD5Digest(s.getBytes());
    }

    /**
     * This method calculates the MD5 digest for a byte array.
     *
     * @param byteArray the byte array tot create a digest for
     * @return byte[] the digest
     */
    public final static synchronized byte[] getMD5Digest(byte[] byteArray) {

        // An unavailable algorithm yields a single zero byte.
        if (MD5 != null)
            return MD5.digest(byteArray);
        else
            return new byte[]{0x00};
    }

    /**
     * This method calculates the SHA digest for a String.
     *
     * @param s the string to create a digest for
     * @return byte[] the digest
     */
    public final static byte[] getSHADigest(String s) {

        return getSHADigest(s.getBytes());
    }

    /**
     * This method calculates the SHA digest for a byte array.
     *
     * @param byteArray the byte array tot create a digest for
     * @return byte[] the digest
     */
    public final static synchronized byte[] getSHADigest(byte[] byteArray) {

        if (SHA != null)
            return SHA.digest(byteArray);
        else
            return new byte[]{0x00};
    }
}
