/*
 * Stand-in for the YunOS cloud device id service (a TV system service that can't be had here):
 * the id is the system property the YunOS system sets, ro.aliyun.clouduuid; a device without it
 * has none ("").
 */
package com.yunos.baseservice.clouduuid;

public final class CloudUUID {

    private CloudUUID() {
    }

    public static String getCloudUUID() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.aliyun.clouduuid", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
