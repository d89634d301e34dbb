package com.yunos.tvbuyview.utils;

import android.content.Context;

import com.f.a.h_2;

/**
 * Start of the image search part: its uploader, which the image search sends the video frame
 * through. The shopping SDK finds this class by name, so a host may leave the part out.
 */
public class TvSearchInit {

    private static h_2 uploaderManager;

    /** Starts the part (its uploader) for the host of that app key. */
    public static synchronized void init(Context context, String key) {
        if (uploaderManager == null) {
            uploaderManager = new h_2();
        }
    }

    /** The uploader (made on first use when init was not called). */
    public static synchronized h_2 getUploaderManager() {
        if (uploaderManager == null) {
            uploaderManager = new h_2();
        }
        return uploaderManager;
    }
}
