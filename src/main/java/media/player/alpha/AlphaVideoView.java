/*
 * Plays a video whose frames carry the picture in the left half and its alpha mask in the right
 * half, and draws it with that transparency. MediaPlayer decodes into a Surface built on a
 * SurfaceTexture that the GL thread makes. Each new frame calls requestRender, and onDrawFrame
 * draws a quad over the whole view whose shader samples both halves. The UI thread owns the player
 * and the surface, the GL thread owns the program and texture, and post and queueEvent move work
 * between the two threads. Player events become monitor calls, and play() prepares the player
 * itself.
 */
package media.player.alpha;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Pair;
import android.view.Surface;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a video with transparency: each frame carries the colour picture in its left half and the
 * alpha mask (as grey) in its right half, and the view shows the picture with that transparency
 * over whatever lies behind it. MediaPlayer decodes into a texture that a translucent
 * GLSurfaceView draws.
 */
public class AlphaVideoView extends FrameLayout implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Halves the quad's 0..1 x coordinate: the colour comes from x 0..0.5 and the alpha from
     * 0.5..1, and both then go through the frame's matrix. For example, aTexCoord.x 1 gives colour
     * x 0.5 and alpha x 1.0, the right edges of the two halves.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vColorCoord;\n"
                    + "varying vec2 vAlphaCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vColorCoord = (uTexMatrix * vec4(aTexCoord.x * 0.5, aTexCoord.y, 0.0, 1.0)).xy;\n"
                    + "  vAlphaCoord = (uTexMatrix * vec4(0.5 + aTexCoord.x * 0.5, aTexCoord.y, 0.0, 1.0)).xy;\n"
                    + "}\n";

    /**
     * Alpha is the mask's red channel, and the colour is premultiplied by it: a pure red pixel
     * under mask 0.5 gives (0.5, 0, 0, 0.5). A SurfaceTexture's texture is external, so the OES
     * sampler is required.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "varying vec2 vColorCoord;\n"
                    + "varying vec2 vAlphaCoord;\n"
                    + "void main() {\n"
                    + "  vec3 color = texture2D(uTexture, vColorCoord).rgb;\n"
                    + "  float alpha = texture2D(uTexture, vAlphaCoord).r;\n"
                    + "  gl_FragColor = vec4(color * alpha, alpha);\n"
                    + "}\n";

    private final GLSurfaceView glSurfaceView;
    /**
     * Clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right)
     * cover the whole view, so the picture is stretched to the view's size with no aspect
     * correction.
     */
    private final FloatBuffer vertices = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    /**
     * Texture corners in the same order as the vertices; the shader halves them.
     */
    private final FloatBuffer texCoords = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    /**
     * Refilled every drawn frame from the SurfaceTexture.
     */
    private final float[] texMatrix = new float[16];
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private AlphaVideoMonitor monitor;
    private boolean loop;
    /**
     * This class sets playing itself on prepare, pause, completion and error; MediaPlayer's own
     * state is never asked.
     */
    private boolean playing;
    /**
     * Reset by each play() so that startAction is reported once per play.
     */
    private boolean firstFrameShown;
    /**
     * Zero means the GL objects are not made yet or were deleted, and onDrawFrame then draws
     * nothing.
     */
    private int program;
    private int textureId;
    /**
     * Half the decoded frame's width.
     */
    private int videoWidth;
    private int videoHeight;

    public AlphaVideoView(Context context) {
        super(context);
        glSurfaceView = new GLSurfaceView(context);
        glSurfaceView.setEGLContextClientVersion(2);
        // Eight bits per channel including alpha, a 16-bit depth buffer and no stencil; without
        // the alpha channel nothing could be translucent.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // A translucent surface lets transparent pixels show what lies behind the view.
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Puts this surface above other SurfaceViews of the window, such as a video under it.
        glSurfaceView.setZOrderMediaOverlay(true);
        glSurfaceView.setRenderer(this);
        // Draws only on requestRender, which onFrameAvailable calls for each decoded frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMonitor(AlphaVideoMonitor monitor) {
        this.monitor = monitor;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Changes the current player too; otherwise prepare() and play() apply the flag.
        if (mediaPlayer != null) mediaPlayer.setLooping(loop);
    }

    /**
     * Makes the player that play() uses; the video goes to the view's texture once GL has made it.
     */
    public void prepare() {
        // One player per view; later calls keep the existing one.
        if (mediaPlayer != null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        // Only if GL already made the surface; otherwise the task posted by onSurfaceCreated hands
        // it over.
        if (surface != null) mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(mp -> {
            // Playback starts as soon as preparing ends, so play() needs no start call.
            mp.start();
            playing = true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // A 1920x1080 frame gives a 960x1080 picture; the info text still names the full
            // frame.
            videoWidth = width / 2;
            videoHeight = height;
            report(true, "video size " + width + "x" + height, videoWidth, videoHeight, "onVideoSizeChanged");
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) showFirstFrame();
            return false;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            report(true, "played to the end", videoWidth, videoHeight, "endAction");
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            report(false, "play error", what, extra, "error");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and no endAction follows an error.
            return true;
        });
    }

    /**
     * Plays the file or url at path from the start.
     */
    public void play(String path) {
        prepare();
        firstFrameShown = false;
        try {
            // Reset brings the player back to idle, which setDataSource needs when play() is
            // called again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(loop);
            // Without a surface yet, the texture's surface is handed over when GL has made it.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // -1 and 0 stand where MediaPlayer's two error codes go.
            report(false, "can't open " + path + ": " + e, -1, 0, "error");
        }
    }

    /**
     * pause(true) pauses, pause(false) plays on.
     */
    public void pause(boolean pause) {
        if (mediaPlayer == null) return;
        // Acts only when the state changes. After completion playing is false, so pause(false)
        // calls start again.
        if (pause && playing) {
            mediaPlayer.pause();
            playing = false;
        } else if (!pause && !playing) {
            mediaPlayer.start();
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The picture's width (half the frame's) and height; 0 by 0 before the video is known.
     */
    public Pair<Integer, Integer> getVideoSize() {
        return new Pair<>(videoWidth, videoHeight);
    }

    public void release() {
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // GL objects belong to the GL thread's context, so they are deleted there; the zeroed ids
        // then make onDrawFrame skip drawing.
        glSurfaceView.queueEvent(() -> {
            if (program != 0) GLES20.glDeleteProgram(program);
            if (textureId != 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            program = 0;
            textureId = 0;
        });
    }

    private void showFirstFrame() {
        // Only the first rendering-start info of a play is reported, even if more arrive.
        if (firstFrameShown) return;
        firstFrameShown = true;
        report(true, "first frame", videoWidth, videoHeight, "startAction");
    }

    private void report(boolean success, String info, int width, int height, String event) {
        if (monitor != null) monitor.monitor(success, info, width, height, event);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a context is made, so the program and texture are
        // rebuilt with new ids.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Kept so the old texture is released only after the player has moved to the new surface.
        final SurfaceTexture oldTexture = surfaceTexture;
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        final Surface created = new Surface(surfaceTexture);
        // The surface and the player are handled on the UI thread. The old surface and texture are
        // released after setSurface, so the player never writes into a released one.
        post(() -> {
            Surface oldSurface = surface;
            surface = created;
            if (mediaPlayer != null) mediaPlayer.setSurface(created);
            if (oldSurface != null) oldSurface.release();
            if (oldTexture != null) oldTexture.release();
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The view is cleared to transparent on every draw, so it stays empty when there is
        // nothing to draw yet.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null || program == 0) return;
        // Latches the newest decoded frame into the texture; this has to run on the GL thread.
        surfaceTexture.updateTexImage();
        // The matrix for that frame, which the vertex shader applies to both halves' coordinates.
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Sampler unit 0 matches the GL_TEXTURE0 made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // The four vertices draw as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The frame callback may come on another thread; requestRender only queues a draw on the
        // GL thread.
        glSurfaceView.requestRender();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is detached before the surface is released, so it does not render into a
        // released surface; onSurfaceCreated makes new ones later.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private static int shader(int type, String source) {
        // Returns the handle of a shader of the given type, compiled from the source.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct and in native order, at
        // 4 bytes per float; 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
