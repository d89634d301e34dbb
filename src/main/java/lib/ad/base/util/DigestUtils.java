/*
 * Computes MD5 digests and writes them as lower-case hex, through one shared instance.
 */
package lib.ad.base.util;

import java.security.MessageDigest;

/**
 * MD5 checksums, as lower-case hex, that material is checked against.
 */
public final class DigestUtils {

    private static final DigestUtils INSTANCE = new DigestUtils();

    private DigestUtils() {
    }

    public static DigestUtils getInstance() {
        return INSTANCE;
    }

    public String digest(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            // Null instead of an exception when the digest can't be made.
            return null;
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two digits per byte, high half first, e.g. 0x0A gives "0a" and -1 gives "ff",
            // because of the masks.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
