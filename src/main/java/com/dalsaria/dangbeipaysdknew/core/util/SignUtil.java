/*
 * Static helpers that hash request text to lower-case hex MD5 and read the app's version name;
 * each one returns "" instead of throwing when its work fails.
 */
package com.dalsaria.dangbeipaysdknew.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The signatures of the cashier's requests (MD5, lower-case hex) and the caller's version name.
 */
public final class SignUtil {

    private SignUtil() {
    }

    /**
     * Hashes the UTF-8 bytes, so the 16-byte digest becomes 32 hex characters. A null text throws
     * inside the try and also yields "".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
                // "ff" and never as a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a version name also yields "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
