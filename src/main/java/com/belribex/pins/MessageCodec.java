/*
 * Converts EnvelopeMessage objects to and from a frame of length-prefixed parts, with optional
 * deflate compression and optional encryption. pack writes each part as five ASCII digits of
 * length followed by its bytes, and decode reads that layout back as an envelope string and a
 * body. With encrypted set, encode packs three parts: the envelope, the key encrypted with an RSA
 * public key, and the body encrypted with that same key through AesCipher2. decode decrypts its
 * second part with the key. The key comes from KeyProvider2 at construction and is reused by every
 * call.
 */
package com.belribex.pins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

public final class MessageCodec {
    /**
     * Secret used by AesCipher2 in both directions; encode also packs it RSA-encrypted beside the
     * body.
     */
    public String key;
    public boolean encrypted;

    public MessageCodec(boolean encrypted) {
        this.encrypted = encrypted;
        key = KeyProvider2.getDefaultKey();
    }

    /**
     * Reads five digits of length, that many envelope bytes, five more digits, then the body. The
     * body is decrypted when encrypted is set and then inflated when bytes.success is set, the
     * reverse of encode's deflate-then-encrypt order. Any exception ends reading silently and
     * keeps whatever str or body was built so far.
     */
    public final EnvelopeMessage decode(BytesResult bytes) {
        int len;
        byte[] sBuff;
        int sLen;
        String str;
        String body;
        ByteArrayInputStream bis = null;
        str = null;
        body = null;

        try {
            bis = new ByteArrayInputStream(bytes.data);
            sBuff = new byte[5];
            bis.read(sBuff);
            // Example: the five bytes "00012" parse to 12, so the next 12 bytes are the envelope;
            // non-digit bytes make parseInt throw and leave both values null.
            len = Integer.parseInt(new String(sBuff));
            sBuff = new byte[len];
            bis.read(sBuff);
            str = new String(sBuff);

            sBuff = new byte[5];
            bis.read(sBuff);
            sLen = Integer.parseInt(new String(sBuff));
            // A body length of zero leaves body null, and the result still carries the envelope.
            if (sLen > 0) {
                sBuff = new byte[sLen];
                bis.read(sBuff);
                if (encrypted) {
                    sBuff = AesCipher2.decrypt(key, sBuff);
                }
                if (bytes.success) {
                    sBuff = CrashSdk.inflate(sBuff);
                }
                body = new String(sBuff);
            }
        } catch (Exception e) {
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Null only when not even the envelope was read.
        if (str == null && body == null) {
            return null;
        }
        return new EnvelopeMessage(str, body);
    }

    // Each part is written as a five-digit length followed by its bytes.
    public static byte[] pack(byte[]... args) {
        if (args.length == 0) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        byte[] result = null;

        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            for (int i = 0; i < args.length; i++) {
                // Locale.US keeps the length in ASCII digits whatever the device locale is.
                dos.write(String.format(Locale.US, "%05d", args[i].length).getBytes());
                dos.write(args[i]);
            }
            dos.flush();
            result = bos.toByteArray();
        } catch (Exception ignored) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * If deflate throws, the body stays uncompressed and false goes into the BytesResult in place
     * of the compress flag. Encryption then works on the body as it stands after that step.
     */
    public final BytesResult encode(EnvelopeMessage message, boolean compress) {
        // Both strings are encoded with the platform default charset.
        byte[] sEnvelop = message.envelop.getBytes();
        byte[] sBody = message.body.getBytes();
        if (compress) {
            try {
                sBody = CrashSdk.deflate(sBody);
            } catch (Exception e) {
                compress = false;
            }
        }
        byte[] messages;
        if (encrypted) {
            String sessionKey = key;
            String publicKeyText = PublicKeyHolder.PUBLIC_KEY;
            ByteArrayOutputStream bos = null;
            byte[] encryptedKey = null;
            // The key is encrypted block by block with the RSA public key.
            try {
                byte[] publicKeyBytes = Base64Utils.decode(publicKeyText);
                X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] keyBytes = sessionKey.getBytes("UTF-8");
                int blockSize = cipher.getBlockSize();
                // If the cipher reports no block size, the whole key goes through one doFinal
                // call.
                if (blockSize <= 0) {
                    blockSize = keyBytes.length;
                }
                bos = new ByteArrayOutputStream();
                // Example: a 24-byte key with block size 16 is encrypted as bytes 0 to 15, then 16
                // to 23, and the outputs are appended in that order.
                for (int i = 0; i < keyBytes.length; i += blockSize) {
                    bos.write(cipher.doFinal(keyBytes, i,
                            keyBytes.length - i < blockSize ? keyBytes.length - i : blockSize));
                }
                encryptedKey = bos.toByteArray();
            } catch (Exception e) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
            // If RSA setup or encryption threw, encryptedKey is still null here, and pack then
            // returns null for the whole frame.
            messages = pack(sEnvelop, encryptedKey, AesCipher2.encrypt(key, sBody));
        } else {
            messages = pack(sEnvelop, sBody);
        }
        return new BytesResult(compress, messages);
    }
}
