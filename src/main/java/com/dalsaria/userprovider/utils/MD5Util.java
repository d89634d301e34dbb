/*
 * Computes MD5 digests as 32-character lowercase hexadecimal, either over a file's bytes or over a
 * string's bytes.
 */
package com.dalsaria.userprovider.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private static final String TAG = "MD5Util";

    private MD5Util() {

    }

    /**
     * Returns an empty string for a null or missing file and for any read or algorithm failure.
     */
    public static String getFileMd5(File file) {
        RandomAccessFile in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            in = new RandomAccessFile(file, "r");
            // Reads in 10 MiB chunks (10 × 1024 × 1024 bytes), so memory use stays fixed whatever
            // the file size.
            byte[] buffer = new byte[10485760];
             /*
              * 每次从文件中读取10M 到buffer中，然后更新digest的摘要信息
              */
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            // The signum 1 makes the digest a non-negative number. toString drops leading zeros,
            // so the loop pads back to 32 digits; a digest starting with byte 0x0a would otherwise
            // give 31.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String md5 = bigInt.toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;

        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.e(TAG, e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.toString());
            }
        }
        return "";
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns null if MD5 is
     * unavailable; a null argument throws.
     */
    public static String md5(String string) {
        String md5String = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] byteArray = md.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                // Pads single-digit bytes so each byte gives two characters; byte 0x05 gives "05",
                // not "5".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            md5String = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            // Logs through android.util.Log directly, so this message appears even when LogUtil
            // debug is off.
            Log.e(TAG, "MD5加密失败, ", e);
        }
        return md5String;
    }
}
