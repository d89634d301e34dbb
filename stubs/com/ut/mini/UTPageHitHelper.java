/*
 * Stand-in for the UT analytics SDK's page tracker (an analytics service that can't be had here):
 * it keeps the name of the page now shown, as it was told, and logs page changes.
 */
package com.ut.mini;

import android.util.Log;

public final class UTPageHitHelper {

    private static final String TAG = "UTPageHitHelper";
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private String currentPageName;

    private UTPageHitHelper() {
    }

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    /** The page shown now, or null when none is. */
    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    /** The page object now shows the page of that name. */
    public synchronized void updatePageName(Object page, String pageName) {
        currentPageName = pageName;
        Log.d(TAG, "page " + pageName);
    }

    /** The page object is gone: no page is shown. */
    public synchronized void pageDisAppear(Object page) {
        Log.d(TAG, "page gone " + currentPageName);
        currentPageName = null;
    }
}
