package com.dalsaria.health.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper, shared with the start command: the system's part in hosting the program's screens,
 * one task as a device's activity manager keeps it. A started activity comes over the screen, which
 * is paused, then stopped; a finished one is paused, the one below restarted and resumed, and the
 * finished one stopped and destroyed. The launch mode that the manifest gives an activity is
 * honoured: a singleTop one on top, or a singleTask one anywhere in the task (the screens above it
 * finish first), takes the intent in onNewIntent instead of a new instance (before it resumes,
 * when the start came while it was being started).
 */
public final class Screens {

    /** The activities started and not finished, the screen last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Starts the first screen. */
    public Screens(Intent intent) {
        start(intent, type(intent));
    }

    /** The screen on top, or null when all have finished. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** The activities of the task, the screen last. */
    public List<Activity> all() {
        List<Activity> all = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : screens) {
            all.add(controller.get());
        }
        return all;
    }

    /**
     * Follows an activity the screen started and the screens that finished; each screen's
     * lifecycle as the system drives it. Says whether anything changed.
     */
    public boolean follow() {
        if (screens.isEmpty()) {
            return false;
        }
        Intent next = shadowOf(top()).getNextStartedActivity();
        Class<? extends Activity> type = next != null && next.getComponent() != null ? type(next) : null;
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        ActivityController<? extends Activity> reused = type != null ? reused(type) : null;
        for (int i = screens.indexOf(reused) + 1; reused != null && i < screens.size(); i++) {
            screens.get(i).get().finish();
        }
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get().isFinishing()) {
                finished.add(controller);
            }
        }
        if (type == null && finished.isEmpty()) {
            return false;
        }
        if (type != null || finished.contains(top)) {
            top.pause();
        }
        for (ActivityController<? extends Activity> controller : finished) {
            System.out.println("finished " + controller.get().getClass().getName());
            screens.remove(controller);
        }
        if (reused != null) {
            System.out.println("new intent to " + type.getName());
            if (reused != top) {
                reused.restart();
            }
            reused.newIntent(next).resume();
            if (reused != top) {
                reused.windowFocusChanged(true);
            }
        } else if (type != null) {
            System.out.println("started " + type.getName());
            start(next, type);
        } else if (!screens.isEmpty() && finished.contains(top)) {
            screens.get(screens.size() - 1).restart().resume().windowFocusChanged(true);
        }
        if (screens.contains(top) && type != null && reused != top) {
            top.stop();
        }
        for (ActivityController<? extends Activity> controller : finished) {
            if (controller == top) {
                controller.stop();
            }
            controller.destroy();
        }
        return true;
    }

    /** The screen that takes an intent for the type by its launch mode, or null for a new one. */
    private ActivityController<? extends Activity> reused(Class<? extends Activity> type) {
        int mode;
        try {
            Context context = RuntimeEnvironment.getApplication();
            mode = context.getPackageManager().getActivityInfo(new ComponentName(context, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            boolean onTop = i == screens.size() - 1;
            if (screens.get(i).get().getClass() == type
                    && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && onTop))) {
                return screens.get(i);
            }
        }
        return null;
    }

    /**
     * Creates and starts the activity on top, then resumes it; a start of it that came meanwhile
     * and that its launch mode gives to it reaches it before it resumes, as a device's pending new
     * intents do.
     */
    private void start(Intent intent, Class<? extends Activity> type) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
        screens.add(controller);
        for (Intent next; (next = shadowOf(controller.get()).peekNextStartedActivity()) != null && next.getComponent() != null
                && type.getName().equals(next.getComponent().getClassName()) && reused(type) == controller; ) {
            System.out.println("new intent to " + type.getName());
            controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        }
        controller.resume().visible().topActivityResumed(true);
    }

    /** The activity class an intent names, or null (said) for one this build doesn't hold. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> type(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(" + intent.getComponent().getClassName() + " is not in this build)");
            return null;
        }
    }
}
