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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.Screens;
import com.dalsaria.health.fitness.TvTouchMode;
import com.dalsaria.health.fitness.ui.detail_ai.AITrainingActivityTest;
import com.dalsaria.userprovider.LoginSdk;

import server.FitnessServer;

/**
 * The start command (README.md), not a test: starts the program from its manifest under
 * Robolectric on a TV screen (its Application class, then its launcher activity), prints what
 * the screen shows, then presses the keys named in -Dkeys (comma separated KeyEvent names without
 * KEYCODE_, such as DPAD_CENTER,BACK) and prints the screen after each one. A key goes to the
 * dialog on top, or to the activity when none shows. Beside the keys, SCAN is a phone that scans
 * the QR on the screen (it opens the QR's page), BODY a person who stands before the camera in the
 * stand-in's start pose, and WAITn lets n seconds pass. Between steps the program runs until it
 * has been quiet for a second (its clock going with the real one), following on its own to the
 * screens it starts. It hosts the screens as a device does (Screens: their lifecycles and the
 * manifest's launch modes). It gives what a device gives (Device):
 * media that play, a surface to each SurfaceView, a camera, the GL thread's frames. The system's
 * permission request stands in for the user and grants what is asked. It is a TV: no view is in
 * touch mode (TvTouchMode), so the focus a screen or dialog asks for as it builds its views takes.
 * The server stand-in runs meanwhile, with every host of the program pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = TvTouchMode.class)
public class ProgramStart {

    /** The program counts as settled after this long without a change on the screen. */
    private static final long QUIET_MILLIS = 1000;
    /** Longest wait for a step to settle. */
    private static final long STEP_MILLIS = 15000;
    private static final long TICK_MILLIS = 50;

    /** The activities the program started and did not finish. */
    private Screens screens;
    private final Set<View> served = new HashSet<>();
    private Activity screen;
    private Toast toast;
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
    private String shown = "";
    /** When the looper's clock was last moved, in real time. */
    private long clock;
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
        // its display: a frame each frame interval of the clock (Robolectric's default moves the
        // clock on by a frame whenever one is asked for, so an endless animation, such as a
        // loading one, ran the clock minutes ahead within one step)
        ShadowChoreographer.setPaused(true);
        // the device: its camera (the AI training's), media as long as a training's action
        Device.camera();
        Device.media(30000);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        screens = new Screens(intent);
        screen = screens.top();
        clock = System.currentTimeMillis();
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
            if (input(server, name.trim())) {
                settle();
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim());
            Dialog dialog = topDialog();
            System.out.println("== key " + name.trim() + (dialog != null ? " (to " + dialog.getClass().getSimpleName() + ")" : ""));
            MainLooper.press(dialog != null ? dialog.getWindow() : screen.getWindow(), code);
            settle();
        }
    }

    /** The inputs beside the keys: SCAN, BODY and WAITn. */
    private boolean input(FitnessServer server, String name) throws Exception {
        if (name.equals("SCAN")) {
            String qr = null;
            for (long end = System.currentTimeMillis() + STEP_MILLIS; screen != null && qr == null && System.currentTimeMillis() < end; ) {
                tick();
                qr = LoginSdk.qrText(screen.getWindow().getDecorView());
            }
            if (qr != null) {
                LoginSdk.open(qr);
            }
            System.out.println(qr != null ? "== a phone scans the QR " + qr : "(no QR on the screen to scan)");
            return true;
        }
        if (name.equals("BODY")) {
            AITrainingActivityTest.placeBody(AITrainingActivityTest.START_POSE);
            System.out.println("== a person stands before the camera in the start pose");
            return true;
        }
        if (name.matches("WAIT\\d+")) {
            System.out.println("== " + name.substring(4) + " s pass");
            for (long end = System.currentTimeMillis() + Long.parseLong(name.substring(4)) * 1000; screen != null && System.currentTimeMillis() < end; ) {
                tick();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the program until the screen stays the same for QUIET_MILLIS, printing each new state:
     * answers permission requests and follows the activities it starts.
     */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + STEP_MILLIS;
        while (screen != null && System.currentTimeMillis() < end) {
            boolean changed = tick();
            if (screen == null) {
                break;
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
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

    /** One step of the program's time: the looper, the system's answers, what the device gives. */
    private boolean tick() throws InterruptedException {
        Thread.sleep(TICK_MILLIS);
        // the program's clock goes with the real one
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        boolean changed = answerPermissionRequest();
        if (screens.follow()) {
            screen = screens.top();
            shown = "";
            changed = true;
        }
        if (screen != null) {
            Device.serve(screen.getWindow().getDecorView(), served);
            draw();
        }
        return changed;
    }

    /** The display's frame: the screen and its dialogs drawn, which also moves their scrolls on. */
    private void draw() {
        List<View> windows = new ArrayList<>();
        windows.add(screen.getWindow().getDecorView());
        for (Dialog dialog : dialogsOfScreen()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        for (View window : windows) {
            if (window.getWidth() > 0) {
                window.draw(frame);
            }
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
