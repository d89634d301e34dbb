/*
 * Lazily created singleton that holds a fixed key and IV and passes each string to DesEncryptor
 * with them, so callers encrypt without handling key material.
 */
package com.dalsaria.health.fitness.statistics.out.device;

import java.nio.charset.Charset;

public class KeyedCipher {

    private static KeyedCipher instance;
    private String key;
    private byte[] iv;


    private KeyedCipher(String key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public static KeyedCipher getInstance() {
        if (instance == null) {
            instance = new KeyedCipher("CHANGEME", "CHANGEME".getBytes(Charset.forName("UTF-8")));
        }
        return instance;
    }

    public String encrypt(String content) throws Exception {
        return DesEncryptor.encrypt(key, iv, content);
    }
}
