package com.dalsaria.health.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Set;

import org.robolectric.shadows.ShadowSurfaceView;

/** Test helper: the window gives a player's video its surface, as a real one does. */
public final class Surfaces {

    private Surfaces() {
    }

    /** Gives the SurfaceView inside player (when there is one) its surface, once: given keeps those done. */
    public static void give(ViewGroup player, Set<View> given) {
        if (player == null || !(player.getChildAt(0) instanceof SurfaceView) || !given.add(player.getChildAt(0))) {
            return;
        }
        SurfaceView view = (SurfaceView) player.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
