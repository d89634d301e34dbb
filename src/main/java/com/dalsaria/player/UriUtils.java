package com.dalsaria.player;

import android.net.Uri;

/**
 * The player's test for sources that the video cache must not proxy.
 */
public class UriUtils {
    /**
     * True when uri is not fetched over HTTP: a file, content, resource or asset uri, or a bare
     * path.
     */
    public static boolean isLocal(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }
}
