/*
 * Symmetric DES in CBC mode with PKCS5 padding, using Base64 without line breaks for ciphertext.
 * encode turns a string into Base64 ciphertext. The decode overloads reverse it and return either
 * a String or raw bytes. Each call builds its own Cipher, so nothing is shared between calls.
 */
package com.dalsaria.userprovider.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类加密
 */
public final class DesUtil {

	public static String decode(String key, byte[] iv, String value) throws Exception {
		IvParameterSpec iv_new = new IvParameterSpec(iv);
		SecretKeySpec skeySpec_new = new SecretKeySpec(key.getBytes(), "DES");

		Cipher cipher_new = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher_new.init(Cipher.DECRYPT_MODE, skeySpec_new, iv_new);
		// A wrong key or IV usually shows up here as a BadPaddingException, and malformed Base64
		// makes Base64.decode throw IllegalArgumentException.
		byte[] decrypted = cipher_new.doFinal(Base64.decode(value, Base64.NO_WRAP));
		// Uses the default charset, the same one encode uses in getBytes.
		return new String(decrypted);
	}

	public static String encode(String key, byte[] iv, String value) throws Exception {
		IvParameterSpec iv_new = new IvParameterSpec(iv);
		SecretKeySpec skeySpec_new = new SecretKeySpec(key.getBytes(), "DES");

		Cipher cipher_new = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher_new.init(Cipher.ENCRYPT_MODE, skeySpec_new, iv_new);
		byte[] encrypted = cipher_new.doFinal(value.getBytes());
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static byte[] decode(String key, byte[] iv, byte[] value) throws Exception {
		IvParameterSpec iv_new = new IvParameterSpec(iv);
		SecretKeySpec skeySpec_new = new SecretKeySpec(key.getBytes(), "DES");

		Cipher cipher_new = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher_new.init(Cipher.DECRYPT_MODE, skeySpec_new, iv_new);
		// value holds Base64 text as bytes, not raw ciphertext, so it is decoded before
		// decryption.
		byte[] afterCopy = Base64.decode(value, Base64.NO_WRAP);
		return cipher_new.doFinal(afterCopy);
	}

}
