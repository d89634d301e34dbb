/*
 * Drives one MediaPlayer and one GL renderer whose state is split between threads: the GL thread
 * owns the shader program, texture and coordinate buffers, while post and queueEvent carry work
 * between it and the UI thread. startPlay prepares asynchronously; onPrepared builds the
 * side-by-side layout, resizes the view, queues the coordinate update to the GL thread and starts
 * the player. onSurfaceCreated hands the decoder its Surface, so a play started before GL is ready
 * picks the surface up later. Each decoded frame asks for a redraw, and onDrawFrame blends the
 * colour half and the mask half of that one texture into a translucent picture.
 */
package com.dalsaria.animplayer

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import android.widget.FrameLayout
import com.dalsaria.animplayer.inter.IAnimListener
import com.dalsaria.animplayer.inter.IClickResource
import com.dalsaria.animplayer.inter.IFetchResource
import com.dalsaria.animplayer.util.ALog
import com.dalsaria.animplayer.util.FrameSizeProvider
import com.dalsaria.animplayer.util.NdcCoordUtil
import com.dalsaria.animplayer.util.TexCoordUtil
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Plays an animation video with transparency: each frame holds the colour picture and its alpha
 * mask side by side (AnimConfig.sideBySide), and the view shows the picture over what lies behind
 * it. MediaPlayer decodes into a texture that a translucent GLSurfaceView draws. Scale types are
 * PlayerView's: 0 fits the picture in the view, 1 fills the view and crops, 2 shows it at its own
 * size, 3 stretches it over the view. The animations played here carry no text or picture
 * resources, so the fetcher and click listener are kept for the caller but never asked.
 */
class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private val glSurfaceView = GLSurfaceView(context)
    private val sizeProvider = FrameSizeProvider()
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var resourceClickListener: IClickResource? = null
    private var mediaPlayer: MediaPlayer? = null
    private var config: AnimConfig? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    /**
     * Plays still to run in the current play, counted down by onCompletion; copied from playLoop
     * at each startPlay, so setLoop during a play takes effect at the next one.
     */
    private var loopsLeft = 1
    private var playLoop = 1
    private var running = false
    /**
     * Counts frames drawn since startPlay; it is incremented on the GL thread, and 0 marks the
     * first frame for onVideoStart.
     */
    private var frameIndex = 0
    /**
     * Read on the GL thread by updateViewport; any value other than 1, 2 or 3 fits the picture.
     */
    private var scaleType = 0
    /**
     * Set by onSurfaceChanged; 0 until the GL surface has a size, which makes updateViewport fall
     * back to the whole surface.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var program = 0
    private var textureId = 0
    /**
     * The SurfaceTexture's transform for the latest frame, fetched at each draw and applied in the
     * vertex shader to both coordinate sets.
     */
    private val texMatrix = FloatArray(16)
    /**
     * Four 2D points each (8 floats) for the triangle strip: vertices holds positions, and the
     * other two hold where to sample the colour and mask regions of the frame.
     */
    private val vertices = floatBuffer(8)
    private val rgbCoords = floatBuffer(8)
    private val alphaCoords = floatBuffer(8)

    init {
        glSurfaceView.setEGLContextClientVersion(2)
        // The 8-bit alpha channel is what lets the drawn picture be transparent; 16-bit depth and
        // no stencil.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        glSurfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        // Places this surface over other media surfaces of the window while still under the
        // window's own views.
        glSurfaceView.setZOrderMediaOverlay(true)
        glSurfaceView.setRenderer(this)
        // Draws only when requestRender is called, that is, when the decoder delivers a frame or
        // the scale type changes.
        glSurfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        addView(glSurfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAnimListener(listener: IAnimListener?) {
        animListener = listener
    }

    fun setFetchResource(fetch: IFetchResource?) {
        fetchResource = fetch
    }

    fun setOnResourceClickListener(listener: IClickResource?) {
        resourceClickListener = listener
    }

    /** How many times the next play runs; Int.MAX_VALUE has no practical end. */
    fun setLoop(playLoop: Int) {
        this.playLoop = playLoop
    }

    fun setScaleType(type: Int) {
        scaleType = type
        // glViewport must be called on the GL thread, so the viewport update is queued there and a
        // redraw is requested to show it.
        glSurfaceView.queueEvent { updateViewport() }
        glSurfaceView.requestRender()
    }

    fun isRunning(): Boolean = running

    /** The picture's size, 0 by 0 before a video is known. */
    fun getVideoSize(): Pair<Int, Int> = sizeProvider.getRealSize()

    fun startPlay(file: File) {
        // Releases any earlier player without onVideoDestroy, so a restart reports only the new
        // play's events.
        stopPlayer()
        loopsLeft = playLoop
        frameIndex = 0
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnCompletionListener { onCompletion(it) }
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        player.setOnErrorListener { _, what, extra ->
            running = false
            animListener?.onFailed(what, "MediaPlayer error $what, $extra")
            true
        }
        try {
            player.setDataSource(file.absolutePath)
            // The Surface exists only after onSurfaceCreated's post has run; if it is still null,
            // that post attaches it to this player later.
            surface?.let { player.setSurface(it) }
            player.prepareAsync()
        } catch (e: Exception) {
            ALog.e(TAG, "can't open $file", e)
            // -1 marks a failure to open the file, apart from MediaPlayer's own error codes.
            animListener?.onFailed(-1, e.toString())
        }
    }

    /** pause(true) pauses, pause(false) plays on. */
    fun pause(pause: Boolean) {
        val player = mediaPlayer ?: return
        if (pause && running) {
            player.pause()
            running = false
        } else if (!pause && !running && config != null) {
            player.start()
            running = true
        }
    }

    fun stopPlay() {
        // Reports onVideoDestroy only when a player was actually released, so repeated stops
        // report it once.
        if (stopPlayer()) animListener?.onVideoDestroy()
    }

    private fun stopPlayer(): Boolean {
        val player = mediaPlayer ?: return false
        mediaPlayer = null
        running = false
        // Clearing config makes onDrawFrame stop drawing and pause(false) refuse to start.
        config = null
        player.release()
        return true
    }

    private fun onPrepared(player: MediaPlayer) {
        // A 720-wide frame gives a 360-wide picture at x 0 and a 360-wide mask at x 360, each at
        // full height.
        val animConfig = AnimConfig.sideBySide(player.videoWidth, player.videoHeight)
        // Only an explicit false stops the play; with no listener it goes on. stopPlay also
        // reports onVideoDestroy.
        if (animListener?.onVideoConfigReady(animConfig) == false) {
            stopPlay()
            return
        }
        config = animConfig
        // Inside a FrameLayout subclass, LayoutParams is FrameLayout's; any other params are
        // replaced by match-parent ones before going to the size provider, with this view's
        // current size as the parent size.
        val params = layoutParams as? LayoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams = sizeProvider.applyLayout(animConfig.width, animConfig.height, width, height, params)
        // onDrawFrame reads these buffers, so they are written on the GL thread rather than here.
        glSurfaceView.queueEvent { updateCoords(animConfig) }
        player.start()
        running = true
    }

    private fun onCompletion(player: MediaPlayer) {
        // With playLoop 3, completions bring loopsLeft to 2 and then 1, each restarting from 0;
        // the third brings it to 0 and completes. A playLoop of 0 or less still plays once.
        if (--loopsLeft > 0) {
            player.seekTo(0)
            player.start()
            return
        }
        running = false
        animListener?.onVideoComplete()
    }

    private fun updateCoords(animConfig: AnimConfig) {
        // position(0) rewinds each buffer after put, since glVertexAttribPointer reads from the
        // current position.
        TexCoordUtil.calcTexCoords(animConfig.videoWidth, animConfig.videoHeight, animConfig.rgbPointRect,
            FloatArray(8)).let { rgbCoords.put(it).position(0) }
        TexCoordUtil.calcTexCoords(animConfig.videoWidth, animConfig.videoHeight, animConfig.alphaPointRect,
            FloatArray(8)).let { alphaCoords.put(it).position(0) }
        // The vertex positions come from the picture's whole rectangle at its own size; placement
        // and scaling are left to the viewport.
        NdcCoordUtil.calcVertexCoords(animConfig.width, animConfig.height,
            RegionRect(0, 0, animConfig.width, animConfig.height), FloatArray(8)).let { vertices.put(it).position(0) }
        // Recomputed here because the viewport depends on config, which is set just before this is
        // queued.
        updateViewport()
    }

    /** Runs on the GL thread: the part of the surface the picture is drawn into. */
    private fun updateViewport() {
        val animConfig = config
        // Until a video is prepared and the surface has a size, the viewport is the whole surface.
        if (animConfig == null || surfaceWidth <= 0 || surfaceHeight <= 0 || animConfig.width <= 0 || animConfig.height <= 0) {
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
            return
        }
        val videoRatio = animConfig.width.toFloat() / animConfig.height
        val viewRatio = surfaceWidth.toFloat() / surfaceHeight
        // For a 400x300 picture on a 1000x500 surface (ratios 1.33 and 2): fit (0) gives 666x500
        // at x 167; fill (1) gives 1000x750 at y -125, so the negative offset crops 125 rows top
        // and bottom; 2 gives 400x300 centred at 300, 100; 3 gives the whole surface.
        val (w, h) = when (scaleType) {
            3 -> surfaceWidth to surfaceHeight
            2 -> animConfig.width to animConfig.height
            1 -> if (videoRatio > viewRatio) (surfaceHeight * videoRatio).toInt() to surfaceHeight
                 else surfaceWidth to (surfaceWidth / videoRatio).toInt()
            else -> if (videoRatio > viewRatio) surfaceWidth to (surfaceWidth / videoRatio).toInt()
                    else (surfaceHeight * videoRatio).toInt() to surfaceHeight
        }
        GLES20.glViewport((surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h)
    }

    override fun onSurfaceCreated(gl: GL10?, eglConfig: EGLConfig?) {
        // Runs on the GL thread each time an EGL context is created, so the program, texture and
        // SurfaceTexture are rebuilt for it.
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        // An external OES texture is the kind a SurfaceTexture fills from the decoder; linear
        // filtering smooths scaling.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener(this)
        val oldTexture = surfaceTexture
        surfaceTexture = texture
        val created = Surface(texture)
        // The player is touched only on the UI thread, so the new Surface is handed over there;
        // the old Surface and texture are released only after the player has moved to the new one.
        post {
            val oldSurface = surface
            surface = created
            mediaPlayer?.setSurface(created)
            oldSurface?.release()
            oldTexture?.release()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        updateViewport()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // Clearing to transparent black leaves everything outside the viewport, and any draw
        // before a video is ready, see-through.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val texture = surfaceTexture ?: return
        val animConfig = config ?: return
        // Latches the newest decoded frame into the texture; this needs the GL context, which is
        // current on this thread.
        texture.updateTexImage()
        texture.getTransformMatrix(texMatrix)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        bind("aPosition", vertices)
        bind("aRgbCoord", rgbCoords)
        bind("aAlphaCoord", alphaCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // The index is taken here so each posted callback reports its own frame number, not the
        // counter's later value.
        val index = frameIndex++
        post {
            if (index == 0) animListener?.onVideoStart()
            animListener?.onVideoRender(index, animConfig)
        }
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        // requestRender may be called from any thread and leads to onDrawFrame on the GL thread.
        glSurfaceView.requestRender()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is detached first so it does not write into the Surface being released.
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

    private fun bind(name: String, values: FloatBuffer) {
        val location = GLES20.glGetAttribLocation(program, name)
        GLES20.glEnableVertexAttribArray(location)
        // Two floats per point, tightly packed; the shader's vec4 attributes get 0 and 1 for the
        // missing z and w.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, values)
    }

    private companion object {
        const val TAG = "AnimView"

        /**
         * Both coordinate sets go through the SurfaceTexture transform, so they sample the frame
         * as the decoder stored it.
         */
        const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aRgbCoord;
            attribute vec4 aAlphaCoord;
            uniform mat4 uTexMatrix;
            varying vec2 vRgbCoord;
            varying vec2 vAlphaCoord;
            void main() {
                gl_Position = aPosition;
                vRgbCoord = (uTexMatrix * aRgbCoord).xy;
                vAlphaCoord = (uTexMatrix * aAlphaCoord).xy;
            }
        """

        /**
         * The mask's red channel becomes alpha, and the colour is multiplied by it so the output
         * is premultiplied, which is how a translucent surface is composited.
         */
        const val FRAGMENT_SHADER = """#extension GL_OES_EGL_image_external : require
            precision mediump float;
            uniform samplerExternalOES uTexture;
            varying vec2 vRgbCoord;
            varying vec2 vAlphaCoord;
            void main() {
                vec3 color = texture2D(uTexture, vRgbCoord).rgb;
                float alpha = texture2D(uTexture, vAlphaCoord).r;
                gl_FragColor = vec4(color * alpha, alpha);
            }
        """

        fun shader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            return shader
        }

        /**
         * Direct and in native byte order, since GL reads the memory itself; 4 bytes per float.
         */
        fun floatBuffer(size: Int): FloatBuffer =
            ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
    }
}
