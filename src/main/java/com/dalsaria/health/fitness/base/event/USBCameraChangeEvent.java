/*
 * Serializable event value for a USB device attaching or detaching: attach tells which, usbDevice
 * holds the device, and both can be changed after construction through the setters.
 */
package com.dalsaria.health.fitness.base.event;

import android.hardware.usb.UsbDevice;

import java.io.Serializable;

public class USBCameraChangeEvent implements Serializable{
    private boolean attach;
    private UsbDevice usbDevice;

    public USBCameraChangeEvent(boolean attach, UsbDevice usbDevice) {
        this.attach = attach;
        this.usbDevice = usbDevice;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public boolean isAttach() {
        return attach;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }
}
