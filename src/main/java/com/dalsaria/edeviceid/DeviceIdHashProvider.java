package com.dalsaria.edeviceid;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device id as 32 lowercase hex characters (its MD5), for places that must not show the id
 * itself.
 */
public final class DeviceIdHashProvider {

    private DeviceIdHashProvider() {
    }

    public static String getDeviceIdHash(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(DeviceIdProvider.getDeviceId(context).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
