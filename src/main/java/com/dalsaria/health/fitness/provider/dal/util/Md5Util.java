/*
 * Computes MD5 digests as lowercase 32-character hex strings, either of a string's bytes or of a
 * file's contents read in chunks. On failure the string variant returns null while the file
 * variant returns an empty string.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5String(String string) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that encoding.
            messageDigest.update(string.getBytes());

            byte[] byteArray = messageDigest.digest();

            // Create Hex String
            StringBuffer md5StrBuff = new StringBuffer("");

            for (int i = 0; i < byteArray.length; i++) {
                // Bytes below 0x10 give a single hex digit, so a 0 is prepended: 0x0A becomes 0a,
                // keeping two characters per byte.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static String md5File(File file) {
        RandomAccessFile fileInputStream = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            fileInputStream = new RandomAccessFile(file, "r");
            // Reads up to 10 MB per pass, feeding only the len bytes actually read into the
            // digest.
            byte[] buffer = new byte[1024 * 1024 * 10];
            int len = 0;
            while ((len = fileInputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
            String finalResult = bigInteger.toString(16);
            // BigInteger drops leading zeros, so a digest starting with byte 0x00 prints with
            // fewer than 32 digits and is left-padded back.
            while (finalResult.length() < 32) {
                finalResult = "0" + finalResult;
            }
            return finalResult;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


}
