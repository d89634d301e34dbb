package sdk.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Makes the window of an ad's activity full screen and keeps the screen on while it shows.
 */
public final class AdWindowHelper {

    private AdWindowHelper() {
    }

    public static void configureWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
