package com.dalsaria.health.fitness.provider.dal.util.sign;

import android.util.Base64;

import com.dalsaria.health.fitness.provider.dal.util.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * The signing the AI server expects ("aijs" requests): parameter values travel encoded, and a
 * signed body carries its parameters as one "sign" value that the server decodes and checks.
 * <p>
 * encode(v) is the URL-safe Base64 of v's UTF-8 bytes (no padding, no line breaks);
 * sign(json) is encode(json) + "." + the hex MD5 of that encoded text.
 */
public final class Signer {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private Signer() {
    }

    /**
     * Encodes one value; null is treated as empty.
     */
    public static String encode(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, FLAGS);
    }

    /**
     * Signs the parameters of a request body, given as JSON text.
     */
    public static String sign(String paramsJson) {
        String encoded = encode(paramsJson);
        return encoded + "." + Md5Util.md5String(encoded);
    }
}
