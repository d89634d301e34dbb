/*
 * Shows the camera preview in a GLSurfaceView and overlays detected body key points and bones. The
 * camera writes frames into an external OES texture through a SurfaceTexture whose listener
 * requests a render; onDrawFrame latches the frame, has STGLRender fill a half-size detectBuffer,
 * runs body detection once the model is ready, draws points and lines, composites any returned
 * image and draws the result to the screen. resume opens the camera and picks a size,
 * onSurfaceCreated starts the preview, and the first successful preview loads the model on a
 * background thread guarded by lock. pause releases the camera and queues GL cleanup on the GL
 * thread.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.detail_ai.ai.model.ModelAssetInstaller;
import com.dalsaria.health.fitness.ui.detail_ai.ai.model.ModelFileChecker;
import com.dalsaria.health.fitness.ui.detail_ai.event.HumanActionInitEvent;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HumanActionRenderer implements GLSurfaceView.Renderer{

    public static final String TAG =HumanActionRenderer.class.getSimpleName();

    private final GLSurfaceView glSurfaceView;

    private final SurfaceView surfaceView;

    public CameraProxy cameraProxy;

    /**
     * -1 means no OES texture exists; setupPreview creates one only then, and releaseTextures sets
     * it back.
     */
    protected int textureId = -1;

    private int[] imageTextureId;

    private SurfaceTexture surfaceTexture;

    /**
     * Front camera by default; resume switches to the back camera when the device reports exactly
     * one camera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private boolean released = false;

    private ByteBuffer frameBuffer;

    /**
     * RGBA bytes of the half-size detection image, filled by preProcess and read by detection;
     * allocated on the first drawn frame and reused.
     */
    private ByteBuffer detectBuffer;

    private int surfaceWidth;
    private int surfaceHeight;
    private int previewWidth;
    private int previewHeight;
    private int detectWidth;
    private int detectHeight;

    /**
     * Candidate sizes the camera supports, in preference order; setupPreview uses the entry at
     * sizeIndex.
     */
    private ArrayList<String> supportedSizes;
    private int sizeIndex = 0;
    private boolean paused = false;

    private STMobileHumanActionNative humanActionNative;
    private STGLRender glRender;
    private STHumanAction humanAction = new STHumanAction();
    private long lastFpsTime = 0;
    private boolean firstFrame = true;
    /**
     * Held both while the native instance is created and while it is destroyed, so destroy cannot
     * run during creation.
     */
    private final Object lock = new Object();
    /**
     * Set by the loader thread; detection runs only once it is true.
     */
    private boolean humanActionReady = false;
    private Context context;

    public HumanActionRenderer(Context context, GLSurfaceView glSurfaceView,SurfaceView surfaceView) {
        this.context = context;
        cameraProxy = new CameraProxy(context);
        humanActionNative = new STMobileHumanActionNative();
        this.glSurfaceView = glSurfaceView;
        // setEGLContextClientVersion has to precede setRenderer, and RENDERMODE_WHEN_DIRTY means a
        // frame is drawn only on requestRender, which the frame listener issues for each camera
        // frame.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        this.surfaceView = surfaceView;
        // Placing the overlay SurfaceView above the GL view with a translucent format lets what is
        // drawn into it show over the preview.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(255, 0, 0));
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // create the vertex buffer
        ByteBuffer bb = ByteBuffer.allocateDirect(VertexData.COORDS.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(VertexData.COORDS);
        vertexBuffer.position(0);

        glRender = new STGLRender();
    }

    /**
     * Runs on the GL thread from onSurfaceCreated. Example: "1280x720" parses to a 1280x720
     * preview and a 640x360 detection size. With no supported size it returns after creating the
     * texture, and no preview starts.
     */
    private void setupPreview() {
        if (textureId == -1) {
            textureId = TextureHelper.createOesTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        }

        if (supportedSizes == null || supportedSizes.isEmpty() )
            return;

        String strCurrentSize = supportedSizes.get(sizeIndex);
        int pos = strCurrentSize.indexOf('x');
        previewWidth = Integer.parseInt(strCurrentSize.substring(0, pos));
        previewHeight = Integer.parseInt(strCurrentSize.substring(pos + 1));
        detectHeight = (int) (previewHeight / 2f);
        detectWidth = (int) (previewWidth / 2f);
        //设置相机预览尺寸
        cameraProxy.setPreviewSize(previewWidth, previewHeight);
        // Null callback, so no NV21 buffers are queued; frames reach the app only through the
        // texture.
        boolean success = cameraProxy.startPreview(surfaceTexture, null);


        // Model loading starts after a preview that succeeds, and not again once humanActionReady
        // is true.
        if (success && !humanActionReady){
            initHumanActionModel(context);
        }

    }

    /**
     * Opens the camera only when none is held and returns whether it did; with a camera already
     * held it returns false. A fresh STGLRender is made because pause destroys the previous one,
     * then the GL thread is resumed so onSurfaceCreated can rebuild textures and the preview.
     */
    public boolean resume() {
        paused = false;
        boolean isCameraOpen = false;
        if (cameraProxy.getCamera() == null) {
            if (cameraProxy.getCameraCount() == 1) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            isCameraOpen = cameraProxy.openCamera(cameraId);
            String msg = "onResume isCameraOpen:" + isCameraOpen;

            // Candidates are listed largest first, so with sizeIndex 0 the largest supported one
            // is used.
            supportedSizes = cameraProxy.filterSupportedPreviewSizes(new String[]{"1920x1080", "1280x720", "640x480"});
        }

        glRender = new STGLRender();
        glSurfaceView.onResume();
        glSurfaceView.forceLayout();
        glSurfaceView.requestRender();

        return isCameraOpen;
    }

    /**
     * Does nothing while paused, before a camera is open or before the texture exists; otherwise
     * handles the frame latched by updateTexImage.
     */
    public void onDrawFrame(GL10 gl) {
        long startTime = System.currentTimeMillis();

        if (released || cameraProxy.getCamera() == null || surfaceTexture == null || paused)
            return;

        // Latches the newest camera frame into the OES texture; this has to happen on the GL
        // thread that owns the texture.
        surfaceTexture.updateTexImage();

        if (frameBuffer == null) {
            frameBuffer = ByteBuffer.allocate(previewWidth * previewHeight * 4);
        }
        frameBuffer.rewind();

        if (detectBuffer == null) {
            detectBuffer = ByteBuffer.allocate(detectHeight * detectWidth * 4);
        }
        detectBuffer.rewind();

        // clear screen
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        int effectTexture;
        // preProcess turns the OES frame into a drawable texture and fills detectBuffer with the
        // downscaled copy that detection reads.
        effectTexture = glRender.preProcess(textureId, detectBuffer);

        if (humanActionReady) {
            // Detection runs on the half-size image and humanActionResize by 2 scales results back
            // to preview coordinates: x=300 in a 640-wide detection image becomes x=600 in the
            // 1280-wide preview, which SkeletonUtil then maps with previewWidth. While the model
            // is not ready, humanAction keeps its previous value, which getKeyPoints returns.
            humanAction = STHumanAction.humanActionResize(2.f, humanActionNative.humanActionDetect(detectBuffer.array(), 6, -1L, 0, detectWidth, detectHeight));
            if (humanAction.bodyCount > 0) {
                for (int i = 0; i < humanAction.bodyCount; i++) {
                    float[] vertexArray = SkeletonUtil.getKeyPointVertices(humanAction.bodys[i], previewWidth, previewHeight);
                    if (vertexArray != null && vertexArray.length > 0) {
                        // Points and lines are drawn into effectTexture so they appear in the
                        // frame sent to the screen.
                        glRender.drawPoints(effectTexture, vertexArray, 12f, Color.parseColor("#ffea04"));
                    }
                    float[] lineVertexArray = SkeletonUtil.getBoneVertices(humanAction.bodys[i], previewWidth, previewHeight);
                    if (lineVertexArray != null && lineVertexArray.length > 0) {
                        glRender.drawLines(effectTexture, lineVertexArray, 5f, Color.parseColor("#ffea04"), false);
                    }
                }
                // Rebinds the default framebuffer after the overlay passes.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }


        // When the detection result carries an image, it is uploaded and blended into
        // effectTexture.
        if (humanAction != null && humanAction.getImage() != null && !released) {
            ByteBuffer realImageBuffer = ByteBuffer.wrap(humanAction.image.getImageData());

            // The image texture and its centre are set up once, on the first image, and reset only
            // by releaseTextures.
            if (imageTextureId == null) {
                imageTextureId = new int[1];
                GlUtil.createTexture(humanAction.image.width, humanAction.image.height, imageTextureId, GLES20.GL_TEXTURE_2D);
                float centerX[] = new float[1];
                float centerY[] = new float[1];
                humanActionNative.getParam(26, centerX);
                humanActionNative.getParam(27, centerY);
                glRender.setImageCenter(centerY[0], centerX[0]);
            }

            if (released)
                return;
            effectTexture = glRender.drawImage(effectTexture, imageTextureId[0], humanAction.image.width, humanAction.image.height, realImageBuffer, false);
        }

        // The final pass covers the full surface size stored by onSurfaceChanged.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        // 画到屏幕上
        glRender.drawToScreen(effectTexture);

        long endTime = System.currentTimeMillis();
        int costTime = (int) (endTime - startTime);
        long currentTime = System.currentTimeMillis();
        // The first frame seeds lastFpsTime; afterwards it moves forward whenever at least 1000 ms
        // have passed, marking one-second windows.
        if (firstFrame) {
            lastFpsTime = currentTime;
            firstFrame = false;
        } else {
            int fpsTime = (int) (currentTime - lastFpsTime);
            if (fpsTime >= 1000) {
                lastFpsTime = currentTime;
            }
        }
    }

    /**
     * GLSurfaceView calls this after onSurfaceCreated, so the preview and detection sizes set in
     * setupPreview are already known here.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        if(paused)
            return;
        setSurfaceSize(width, height);
        glRender.setDetectSize(previewWidth, previewHeight, detectWidth, detectHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Enables dithering and depth testing for the new context; setupPreview runs only if
        // resume managed to open a camera.
        if(paused)
            return;
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        if(cameraProxy.getCamera() != null){
            setupPreview();
        }
    }

    private void initHumanActionModel(Context context) {
        // Loads the model off the GL thread while holding lock; every path ends by posting a
        // HumanActionInitEvent with the outcome, so listeners always learn whether detection is
        // available.
        new Thread(() -> {
            synchronized (lock) {
                ModelAssetInstaller.install(context);
                ModelFileChecker.checked = false;
                if(!ModelFileChecker.check(context)) {
                    humanActionReady = false;
                } else {
                    String modelName = "M_SenseME_Body_5.7.9.model";
                    int result = humanActionNative.createInstanceFromAssetFile(modelName, 131152, context.getAssets());
                    String msg = "result:" + result;
                    // A result of 0 is treated as success; only then are the three native
                    // parameters set and detection enabled.
                    if(result == 0) {
                        humanActionReady = true;
                        humanActionNative.setParam(8, 1f);
                        humanActionNative.setParam(9, 1f);
                        humanActionNative.setParam(25, 1f);
                    } else {
                        humanActionReady = false;
                    }
                }
                EventBus.getInstance().post(new HumanActionInitEvent(humanActionReady));
            }
        }).start();
    }

    /**
     * Returns the first body's key points from the latest detection, or null when there is no body
     * or reading them throws.
     */
    public STPoint[] getKeyPoints(){
        try {
            if (humanAction != null && humanAction.bodys != null && (humanAction.bodys.length > 0)){
                return humanAction.bodys[0].getKeyPoints();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes lock so destruction waits for any model creation in progress.
     */
    public void destroy() {
        synchronized (lock) {
            humanActionNative.destroyInstance();
        }
    }

    /**
     * Sets paused first so GL callbacks return early, releases the camera on the calling thread,
     * and queues native reset and texture cleanup on the GL thread where the context is current;
     * that work is queued before onPause pauses the GL thread.
     */
    public void pause() {
        paused = true;
        cameraProxy.release();
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                humanActionNative.reset();
                releaseTextures();
                if(surfaceTexture != null){
                    surfaceTexture.release();
                }
                glRender.destroy();
            }
        });

        glSurfaceView.onPause();
    }


    private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener =
            new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // In RENDERMODE_WHEN_DIRTY this request is what schedules each onDrawFrame.
                    if (!released) {
                        glSurfaceView.requestRender();
                    }
                }
            };

    /**
     * Must run on the GL thread; resetting the ids lets setupPreview and onDrawFrame recreate the
     * textures after a resume.
     */
    protected void releaseTextures() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
        if (imageTextureId != null) {
            GLES20.glDeleteTextures(1, imageTextureId, 0);
        }
        imageTextureId = null;
        glRender.clearTextures();
    }

    /**
     * Stores the surface size for the final viewport in onDrawFrame and lets the renderer fit the
     * preview size to it.
     */
    private void setSurfaceSize(int width, int height) {
        this.surfaceHeight = height;
        this.surfaceWidth = width;

        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        glRender.adjustSize(surfaceWidth, surfaceHeight, previewWidth, previewHeight);
    }

}
