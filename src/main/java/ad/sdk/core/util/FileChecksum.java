/*
 * Reads the file in 8 KB chunks into an MD5 digest and turns the result into hex through
 * DigestUtils. Any exception, such as a missing file or a null argument, yields null.
 */
package ad.sdk.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import lib.ad.base.util.DigestUtils;

/**
 * MD5 of a file, as lower-case hex; null when it can't be read.
 */
public final class FileChecksum {

    private static final FileChecksum INSTANCE = new FileChecksum();

    private FileChecksum() {
    }

    public static FileChecksum getInstance() {
        return INSTANCE;
    }

    public String compute(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return DigestUtils.hex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, so the stream is closed even when reading or hashing failed.
            CloseUtil.closeQuietly(in);
        }
    }
}
