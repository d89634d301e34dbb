/*
 * Turns a USB detach broadcast into a USBCameraChangeEvent carrying false and the detached
 * UsbDevice, posted on the shared EventBus; any other action produces no event.
 */
package com.dalsaria.health.fitness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dalsaria.health.fitness.base.event.USBCameraChangeEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;

public class USBChangeReceiver extends BroadcastReceiver {

    public static final String TAG = USBChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check, so it may be null when the intent carries no device extra,
        // and it is passed on as is.
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        String action = intent.getAction();

        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            EventBus.getInstance().post(new USBCameraChangeEvent(false, usbDevice));
        }
    }
}
