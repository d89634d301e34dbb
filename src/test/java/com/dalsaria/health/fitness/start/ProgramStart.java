package com.dalsaria.health.fitness.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.FitnessServer;

/**
 * The start command (README.md), not a test: starts the program from its manifest under
 * Robolectric on a TV screen (its Application class, then its launcher activity), prints what
 * the screen shows, then presses the keys named in -Dkeys (comma separated KeyEvent names without
 * KEYCODE_, such as DPAD_CENTER,BACK) and prints the screen after each one. A key goes to the
 * dialog on top, or to the activity when none shows. Between steps the program runs until it has
 * been quiet for a second (its clock going with the real one), following on its own to the
 * screens it starts; a started activity becomes the screen when this build holds it, and the
 * screen below comes back when it finishes. The system's permission request stands in for the
 * user and grants what is asked. Robolectric starts a dialog's views in touch mode (the
 * framework's phone default), so focus asked for before a dialog shows goes to its first
 * focusable view instead. The server stand-in runs meanwhile, with every host of the program
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ProgramStart {

    /** The program counts as settled after this long without a change on the screen. */
    private static final long QUIET_MILLIS = 1000;
    /** Longest wait for a step to settle. */
    private static final long STEP_MILLIS = 15000;
    private static final long TICK_MILLIS = 50;

    /** The activities the program started and did not finish, the screen last. */
    private final List<Activity> screens = new ArrayList<>();
    private Activity screen;
    private String shown = "";
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        FitnessServer server = FitnessServer.start().pointHostsHere();
        try {
            run(server);
        } finally {
            server.stop();
        }
    }

    private void run(FitnessServer server) throws Exception {
        System.out.println("== server stand-in at " + server.getUrl());
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("== application " + context.getClass().getName());
        // a TV: the remote's keys move the focus, nothing is touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // its camera (the AI training's): one, facing the room
        android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo();
        camera.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, camera);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        push(open(intent));
        settle();
        String keys = System.getProperty("keys", "");
        for (String name : keys.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            if (screen == null) {
                System.out.println("(no screen left for key " + name.trim() + ")");
                break;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim());
            Dialog dialog = topDialog();
            System.out.println("== key " + name.trim() + (dialog != null ? " (to " + dialog.getClass().getSimpleName() + ")" : ""));
            press(dialog != null ? dialog.getWindow() : screen.getWindow(), code);
            settle();
        }
    }

    /**
     * Down and up of a key, delivered to the window as the system delivers input: through its
     * view root, which also moves the focus on D-pad keys.
     */
    private void press(Window window, int code) {
        long now = SystemClock.uptimeMillis();
        ViewRootImpl root = window.getDecorView().getViewRootImpl();
        if (!window.getDecorView().hasWindowFocus()) {
            // the window on top has the input focus, as on the device
            root.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * Runs the program until the screen stays the same for QUIET_MILLIS, printing each new state:
     * answers permission requests and follows the activities it starts.
     */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + STEP_MILLIS;
        while (screen != null && System.currentTimeMillis() < end) {
            Thread.sleep(TICK_MILLIS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MILLIS));
            boolean changed = answerPermissionRequest() | follow();
            if (screen == null) {
                break;
            }
            String now = describe();
            if (changed || !now.equals(shown)) {
                System.out.print(now);
                shown = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS) {
                break;
            }
        }
    }

    /**
     * Follows an activity the screen started, and goes back to the one below when the screen
     * finished.
     */
    private boolean follow() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // a system screen, such as the permission request's (answered above)
            next = null;
        }
        if (next != null) {
            System.out.println("started " + next.getComponent().getClassName());
        }
        boolean changed = next != null;
        while (screen != null && screen.isFinishing()) {
            System.out.println("finished " + screen.getClass().getName());
            screens.remove(screen);
            screen = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            changed = true;
        }
        if (next != null) {
            push(open(next));
        }
        if (changed) {
            shown = "";
        }
        return changed;
    }

    private void push(Activity activity) {
        if (activity != null) {
            screens.add(activity);
            screen = activity;
        }
    }

    /** The system's permission dialog: grants what the screen asks for, and says so. */
    private boolean answerPermissionRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        System.out.println("== permission request " + Arrays.toString(request.requestedPermissions) + ": granted");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("(" + name + " is not in this build)");
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = dialogsOfScreen();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** The dialogs showing over the screen, the one on top last. */
    private List<Dialog> dialogsOfScreen() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == screen) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** The screen and every dialog showing over it. */
    private String describe() {
        StringBuilder out = new StringBuilder("== screen ").append(screen.getClass().getName()).append('\n');
        describe(screen.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
        for (Dialog dialog : dialogsOfScreen()) {
            if (dialog.getWindow() != null) {
                out.append("== dialog ").append(dialog.getClass().getName()).append('\n');
                describe(dialog.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
            }
        }
        return out.toString();
    }

    private void describe(View view, String indent, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        if (view.isFocused()) {
            out.append(" [focused]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
