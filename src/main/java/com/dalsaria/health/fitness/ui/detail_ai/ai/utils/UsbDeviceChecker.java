package com.dalsaria.health.fitness.ui.detail_ai.ai.utils;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * Tells whether a USB device is a camera: a video-class device, or one with a video-class
 * interface (a UVC camera declares its class on the interfaces).
 */
public class UsbDeviceChecker {

    public static boolean isTargetDevice(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }
}
