package com.dalsaria.health.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper: what a device gives the program and Robolectric does not. Media that play (and say
 * when their first frame shows), a front
 * camera with a 1080p preview, a surface for each SurfaceView once it is laid out, and the GL
 * thread of each GLSurfaceView (its surface, then a frame each call).
 */
public final class Device {

    private Device() {
    }

    /**
     * Every clip a player opens plays for millis and, a millisecond in (events at its start don't
     * fire), tells that its first video frame is rendered (MEDIA_INFO_VIDEO_RENDERING_START, as a
     * device's player does). A looping clip plays again from its start, as often as it loops.
     */
    public static void media(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            // a looping clip starts again with one chain of events: the shadow's completion has
            // scheduled the restart's first event, and its handler schedules it again after this
            info.scheduleEventAtOffset(millis, (mp, smp) -> {
                if (mp.isLooping()) {
                    smp.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT, info.events.higherEntry(0).getValue());
                }
            });
            return info;
        });
    }

    /** One camera, facing the room, with a 1920x1080 preview. */
    public static void camera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1920, 1080);
        camera.release();
    }

    /**
     * Gives each SurfaceView under root (root too) its surface once it is laid out, and draws a
     * frame with each GL renderer under it, its surface made first; done keeps the views served.
     */
    public static void serve(View root, Set<View> done) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root instanceof GLSurfaceView) {
            draw((GLSurfaceView) root, done);
        } else if (root instanceof SurfaceView && root.getWidth() > 0 && done.add(root)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                private final Surface surface = new Surface(new SurfaceTexture(0));

                @Override
                public Surface getSurface() {
                    return surface;
                }
            };
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) root).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                serve(((ViewGroup) root).getChildAt(i), done);
            }
        }
    }

    private static void draw(GLSurfaceView view, Set<View> done) {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
            if (renderer == null || view.getWidth() == 0) {
                return;
            }
            if (done.add(view)) {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            }
            renderer.onDrawFrame(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
