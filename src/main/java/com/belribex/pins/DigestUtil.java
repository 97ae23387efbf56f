package com.belribex.pins;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksums as the backend sends them: 32 lowercase hex digits.
 */
public class DigestUtil {

    /** The file's MD5, or null if it can't be read. */
    public static String fileMd5(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                }
                return hex(digest.digest());
            } finally {
                in.close();
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    /**
     * The cipher for the app's encrypted resources. Their key is not supplied (the code holds a
     * placeholder), so this always fails and callers take their failure path.
     */
    public static byte[] crypt(String algorithm, String mode, String padding, boolean encrypt,
            byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key for the encrypted resources");
    }
}
