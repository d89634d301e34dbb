package com.dalsaria.andes.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the ids and frame types of WanClient's frames: AES (ECB, PKCS5 padding) under the key
 * shared with the relay server, as Base64 without line breaks. The same text always gives the same
 * result, so a client can recognise its own encrypted id and the encrypted type names.
 */
public final class CryptoHelper {

    /** The secret shared with the relay server; the AES key is its MD5. */
    private static final String SHARED_SECRET = "YOUR_ANDES_CRYPTO_KEY";

    private static final CryptoHelper INSTANCE = new CryptoHelper();

    private final SecretKeySpec key;

    private CryptoHelper() {
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(SHARED_SECRET.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Null (an id that is not set) stays null.
     */
    public String encrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
