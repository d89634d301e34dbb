package com.dalsaria.health.fitness.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.FitnessServer;

/**
 * The start command (README.md), not a test: starts the program from its manifest under
 * Robolectric, prints what the screen shows, then presses the keys named in -Dkeys (comma
 * separated KeyEvent names without KEYCODE_, such as DPAD_CENTER,BACK) and prints the screen
 * after each one. A started activity becomes the screen when this build holds it. The server
 * stand-in runs meanwhile, with every host of the program pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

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
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(intent);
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
            System.out.println("== key " + name.trim());
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
            }
            if (screen.isFinishing()) {
                System.out.println("finished " + screen.getClass().getName());
            }
            if (next != null) {
                screen = open(next);
            } else if (screen.isFinishing()) {
                screen = null;
            } else {
                print(screen);
            }
        }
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
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        print(activity);
        return activity;
    }

    private void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        if (view.isFocused()) {
            line.append(" [focused]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
