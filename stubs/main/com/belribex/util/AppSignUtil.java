// Stand-in for the native request-signing library: MD5 of the sorted parameters, with no secret.
package com.belribex.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class AppSignUtil {
    /** "k1=v1&k2=v2..." in key order, hashed to lower-case hex. */
    public static String native_getAppSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
