package com.dalsaria.animplayer.util

import android.util.Log

/**
 * The animation player's log, to logcat.
 */
object ALog {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
