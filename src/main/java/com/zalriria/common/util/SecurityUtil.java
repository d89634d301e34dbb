package com.zalriria.common.util;

/**
 * The device token that search and detail requests carry for the server's risk checks: the
 * device's id.
 */
public class SecurityUtil {

    private static final SecurityUtil INSTANCE = new SecurityUtil();

    public static SecurityUtil getInstance() {
        return INSTANCE;
    }

    public String getUmToken() {
        return DeviceUtil.getUUID();
    }
}
