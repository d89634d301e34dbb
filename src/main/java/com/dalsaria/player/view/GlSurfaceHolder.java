/*
 * Adapts a GLSurfaceView to the SurfaceHolder interface. As the view's renderer it builds, on the
 * GL thread, a SurfaceTexture over FrameRenderer's texture and a Surface on top of it, which
 * getSurface hands to the player. Each decoded frame triggers a render request, and onDrawFrame
 * then latches that frame and draws it. Surface events reach the registered callbacks only through
 * tasks posted to the main looper. release both clears the surface and queues the deletion of the
 * GL objects.
 */
package com.dalsaria.player.view;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dalsaria.player.Releasable;
import com.dalsaria.player.view.filter.FrameRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import media.player.log.Logger;

/**
 * The surface holder that PlayerView hands the player for render type 2. The player decodes into a
 * SurfaceTexture made on the GLSurfaceView's GL thread, and each frame is drawn onto the
 * GLSurfaceView through the FrameRenderer's filter. The holder's callbacks run on the main thread,
 * as a SurfaceView's do. A GL texture surface can't be locked for a Canvas.
 */
public class GlSurfaceHolder implements SurfaceHolder, Releasable, GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    private final GLSurfaceView glSurfaceView;
    private final Logger logger;
    private final FrameRenderer frameRenderer = new FrameRenderer();
    /**
     * addCallback keeps duplicates out. Notifications loop over a copy, so a callback may add or
     * remove callbacks while it is being called.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    /**
     * It is volatile because the GL thread and release write it while getSurface may read it from
     * another thread.
     */
    private volatile Surface surface;
    private int width;
    private int height;

    public GlSurfaceHolder(GLSurfaceView glSurfaceView, Logger logger) {
        this.glSurfaceView = glSurfaceView;
        this.logger = logger;
        // GLSurfaceView requires the client version to be set before setRenderer, and throws if it
        // comes later.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // With this render mode a frame is drawn only on requestRender, which onFrameAvailable and
        // setFilterType call.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public FrameRenderer getFrameRenderer() {
        return frameRenderer;
    }

    public void setFilterType(int filterType) {
        frameRenderer.setFilterType(filterType);
        // Redraws so that a new filter also shows on a paused video, when no new frame arrives.
        glSurfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs again whenever the EGL context is recreated. The old surface and texture are
        // kept here so callbacks hear about the destroyed surface before the new one.
        final Surface old = surface;
        SurfaceTexture oldTexture = surfaceTexture;
        surfaceTexture = new SurfaceTexture(frameRenderer.init());
        surfaceTexture.setOnFrameAvailableListener(this);
        final Surface created = new Surface(surfaceTexture);
        surface = created;
        if (logger != null) logger.info("GlSurfaceHolder", "surface created: " + created);
        // On the main thread the old surface is reported destroyed and released, and only then is
        // the new one reported created.
        mainHandler.post(() -> {
            if (old != null) {
                for (Callback c : new ArrayList<>(callbacks)) c.surfaceDestroyed(this);
                old.release();
            }
            for (Callback c : new ArrayList<>(callbacks)) c.surfaceCreated(this);
        });
        // The old SurfaceTexture is released only after the new one replaces it, still on the GL
        // thread.
        if (oldTexture != null) oldTexture.release();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        // The viewport sets the area that FrameRenderer's full-screen quad fills.
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        mainHandler.post(() -> {
            // The format reported is always RGBA_8888, whatever setFormat was given.
            for (Callback c : new ArrayList<>(callbacks)) c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        });
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // After release's queued task has run, the texture is null and any later draw does
        // nothing.
        if (surfaceTexture == null) return;
        // updateTexImage needs the GL context to be current, so the latch happens here and not in
        // onFrameAvailable.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        frameRenderer.draw(texMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may arrive on any thread, and requestRender is safe to call from any thread.
        glSurfaceView.requestRender();
    }

    /**
     * Tells the player the surface is gone, then frees the texture and the program on the GL thread.
     */
    @Override
    public void release() {
        final Surface old = surface;
        // The field is cleared at once, so getSurface returns null before the posted callbacks
        // have even run.
        surface = null;
        mainHandler.post(() -> {
            if (old != null) {
                for (Callback c : new ArrayList<>(callbacks)) c.surfaceDestroyed(this);
                old.release();
            }
            callbacks.clear();
        });
        // Deleting GL objects needs the context, so that work is queued to the GL thread.
        glSurfaceView.queueEvent(() -> {
            frameRenderer.release();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        });
    }

    @Override
    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        // Creation is reported by posted callbacks, so to a caller the surface is never in the
        // middle of being created.
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
        glSurfaceView.getHolder().setFixedSize(width, height);
    }

    @Override
    public void setSizeFromLayout() {
        glSurfaceView.getHolder().setSizeFromLayout();
    }

    @Override
    public void setFormat(int format) {
        glSurfaceView.getHolder().setFormat(format);
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        glSurfaceView.setKeepScreenOn(screenOn);
    }

    @Override
    public Canvas lockCanvas() {
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        // Uses the size from the last onSurfaceChanged, and is 0 by 0 before the first one.
        return new Rect(0, 0, width, height);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }
}
