package com.dalsaria.andes.bean;

/**
 * The device a WanClient speaks for, by its serial number.
 */
public class DeviceInfo {

    private final String sn;

    public DeviceInfo(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        return "DeviceInfo{sn='" + sn + "'}";
    }
}
