package app.ad.sdk.core.base.task.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler: views are created, shown and removed there.
 */
public final class AdMainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private AdMainThread() {
    }
}
