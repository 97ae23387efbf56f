/*
 * Produces the lower-case hex MD5 of a string, as 32 characters.
 */
package com.belribex.pins;

import java.security.MessageDigest;

public class SignUtil {
    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String sign(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Checked failures from the digest or encoding lookup come out as an unchecked
            // exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Negative bytes print as unsigned two-digit hex: -1 becomes "ff", 10 becomes "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
