package ad.container.core.ui.style.h5;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps one ad page open: a page that opens finishes the one before it.
 */
public final class ActivityWatcher {

    private static final ActivityWatcher INSTANCE = new ActivityWatcher();

    private WeakReference<Activity> current;

    private ActivityWatcher() {
    }

    public static ActivityWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        Activity previous = current == null ? null : current.get();
        if (previous != null && previous != activity && !previous.isFinishing()) {
            previous.finish();
        }
        current = new WeakReference<>(activity);
    }
}
