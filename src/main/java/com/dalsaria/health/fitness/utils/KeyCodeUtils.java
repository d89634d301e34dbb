/*
 * Treats the Back key and the Escape key alike as exit keys; any other key code returns false.
 */
package com.dalsaria.health.fitness.utils;

import android.view.KeyEvent;

/**
 * @说明:键值类
 */

public class KeyCodeUtils {
    public static boolean isExitKey(int keyCode) {
        return KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode;
    }
}
