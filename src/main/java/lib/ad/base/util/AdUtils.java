package lib.ad.base.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still show an ad: not null, and not a finishing or destroyed activity.
 */
public final class AdUtils {

    private AdUtils() {
    }

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
