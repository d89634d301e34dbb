/*
 * Encrypts a string with DES/CBC/PKCS5Padding using a caller-given key and IV, and returns the
 * ciphertext as Base64 without line breaks.
 */
package com.dalsaria.health.fitness.statistics.out.device;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncryptor {
    public static String encrypt(String key, byte[] iv, String data) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // DES needs 8 key bytes and CBC an 8-byte IV, otherwise init throws; both getBytes calls
        // use the platform default charset.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);
    }
}
