package com.dalsaria.dangbeipaysdknew.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How the cashier and the pay service hand each other parameter values: URL-safe Base64 of the
 * UTF-8 text, without padding breaks.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    /** Null is sent as the empty text. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** Null stays null; a value that is not encoded is returned as it is. */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return value;
        }
    }
}
