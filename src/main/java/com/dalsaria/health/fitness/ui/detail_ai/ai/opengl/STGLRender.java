/*
 * All calls here must run on the GL thread with a current context. prepare, reached through
 * preProcess, lazily builds the three programs and two texture/frame-buffer pairs at the sizes
 * then stored. setDetectSize and clearTextures delete the pairs, so the next preProcess rebuilds
 * them, and destroy also drops the programs. drawPoints, drawLines and drawImage draw only when
 * given the texture id preProcess returned, so a frame runs preProcess, then the overlays, then
 * drawToScreen.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The renderer's drawing steps on OpenGL ES 2: the camera's external texture is drawn into a
 * texture of the preview size (and, scaled down, into the detection frame whose pixels are read
 * for the detector); key points and bones are drawn onto that texture; the detector's image, when
 * it hands one back, is drawn into a corner around its centre; the texture is drawn to the screen.
 * Programs and frame buffers are made on first use on the GL thread.
 */
public class STGLRender {

    /**
     * The OES and 2D programs share this vertex shader; drawQuad looks up aPosition and aTexCoord
     * by name.
     */
    private static final String VERTEX = "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTex;"
            + "void main(){gl_Position=aPosition;vTex=aTexCoord;}";
    /**
     * The extension directive must come first and end with a newline. samplerExternalOES is how an
     * external camera texture is sampled.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES sTex;varying vec2 vTex;"
            + "void main(){gl_FragColor=texture2D(sTex,vTex);}";
    private static final String FRAGMENT_2D = "precision mediump float;uniform sampler2D sTex;varying vec2 vTex;"
            + "void main(){gl_FragColor=texture2D(sTex,vTex);}";
    /**
     * gl_PointSize takes effect only for GL_POINTS; drawLines passes 1.
     */
    private static final String VERTEX_COLOR = "attribute vec4 aPosition;uniform float uPointSize;"
            + "void main(){gl_Position=aPosition;gl_PointSize=uPointSize;}";
    private static final String FRAGMENT_COLOR = "precision mediump float;uniform vec4 uColor;"
            + "void main(){gl_FragColor=uColor;}";

    /**
     * Direct buffers in native byte order, as glVertexAttribPointer needs for client-side arrays.
     */
    private final FloatBuffer quad = floats(VertexData.COORDS);
    private final FloatBuffer texCoords = floats(VertexData.TEXTURE_COORDS);

    /**
     * 0 means not built. prepare tests only oesProgram because all three are built together.
     */
    private int oesProgram;
    private int textureProgram;
    private int colorProgram;
    /** [0] the preview-size texture, [1] the detection-size texture. */
    private int[] textures;
    /**
     * frameBuffers[i] has textures[i] as its colour attachment; both arrays are created and set to
     * null together.
     */
    private int[] frameBuffers;
    private int previewWidth;
    private int previewHeight;
    private int detectWidth;
    private int detectHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private float imageCenterX = 0.5f;
    private float imageCenterY = 0.5f;

    public void setDetectSize(int previewWidth, int previewHeight, int detectWidth, int detectHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.detectWidth = detectWidth;
        this.detectHeight = detectHeight;
        // The old textures have the old sizes, so they are deleted and prepare recreates them at
        // the new sizes.
        clearTextures();
    }

    /**
     * Only stores the sizes. Textures made earlier keep the size they were made with until
     * clearTextures runs, while the viewports use the new preview size.
     */
    public void adjustSize(int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /** Where (as a share of the frame) the detector's image is centred. */
    public void setImageCenter(float x, float y) {
        imageCenterX = x;
        imageCenterY = y;
    }

    /**
     * Draws the camera texture into the preview-size texture and returns it; fills
     * {@code detectBuffer} (RGBA of the detection size) when given.
     */
    public int preProcess(int oesTextureId, ByteBuffer detectBuffer) {
        prepare();
        drawTexture(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, frameBuffers[0], previewWidth, previewHeight);
        if (detectBuffer != null) {
            // The same camera frame is drawn a second time into the smaller detection texture.
            // glReadPixels reads from frameBuffers[1], which is still bound. The buffer must hold
            // detectWidth × detectHeight × 4 bytes, e.g. 320 × 180 × 4 = 230400.
            drawTexture(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, frameBuffers[1], detectWidth, detectHeight);
            // Rewinding lets the pixels be written from the buffer's start on every frame.
            detectBuffer.rewind();
            GLES20.glReadPixels(0, 0, detectWidth, detectHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, detectBuffer);
        }
        // Unbinding leaves the screen as the default target for later drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textures[0];
    }

    public void drawPoints(int textureId, float[] vertices, float pointSize, int color) {
        drawShapes(textureId, vertices, GLES20.GL_POINTS, pointSize, color);
    }

    public void drawLines(int textureId, float[] vertices, float lineWidth, int color, boolean strip) {
        // The width is set before drawing because drawShapes does not touch it; for lines the
        // point size passed on is unused.
        GLES20.glLineWidth(lineWidth);
        drawShapes(textureId, vertices, strip ? GLES20.GL_LINE_STRIP : GLES20.GL_LINES, 1f, color);
    }

    /**
     * Uploads the detector's grey image into {@code imageTextureId} and draws it, a quarter of
     * the frame large, around the image centre of {@code textureId}; returns {@code textureId}.
     */
    public int drawImage(int textureId, int imageTextureId, int width, int height, ByteBuffer data, boolean flip) {
        // Anything but the preview texture is returned as is, without drawing.
        if (textures == null || textureId != textures[0]) {
            return textureId;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
        // LUMINANCE takes one byte per pixel, so data holds width × height bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // Example: preview 1280 × 720 gives a 320 × 180 viewport. Centre (0.5, 0.5) puts its
        // corner at (480, 270). With flip, a centre y of 0.2 is placed at 0.8, since GL's y axis
        // grows upward.
        int w = previewWidth / 4;
        int h = previewHeight / 4;
        GLES20.glViewport((int) (imageCenterX * previewWidth) - w / 2, (int) ((flip ? 1 - imageCenterY : imageCenterY) * previewHeight) - h / 2, w, h);
        drawQuad(textureProgram, GLES20.GL_TEXTURE_2D, imageTextureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textureId;
    }

    public void drawToScreen(int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        // Before the first preProcess no program exists, so nothing is drawn.
        if (textureProgram != 0) {
            drawQuad(textureProgram, GLES20.GL_TEXTURE_2D, textureId);
        }
    }

    public void clearTextures() {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
    }

    public void destroy() {
        clearTextures();
        for (int program : new int[]{oesProgram, textureProgram, colorProgram}) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
        }
        // Reset so that prepare builds the programs again on next use.
        oesProgram = textureProgram = colorProgram = 0;
    }

    private void prepare() {
        if (oesProgram == 0) {
            oesProgram = program(VERTEX, FRAGMENT_OES);
            textureProgram = program(VERTEX, FRAGMENT_2D);
            colorProgram = program(VERTEX_COLOR, FRAGMENT_COLOR);
        }
        if (textures == null) {
            textures = new int[2];
            frameBuffers = new int[2];
            GLES20.glGenTextures(2, textures, 0);
            GLES20.glGenFramebuffers(2, frameBuffers, 0);
            // The sizes must be stored before the first preProcess; the textures are allocated at
            // whatever values are present then.
            attach(textures[0], frameBuffers[0], previewWidth, previewHeight);
            attach(textures[1], frameBuffers[1], detectWidth, detectHeight);
        }
    }

    private void drawShapes(int textureId, float[] vertices, int mode, float pointSize, int color) {
        // At least one x,y pair is needed, and only the preview texture is drawn onto.
        if (textures == null || textureId != textures[0] || vertices == null || vertices.length < 2) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        GLES20.glUseProgram(colorProgram);
        int position = GLES20.glGetAttribLocation(colorProgram, "aPosition");
        GLES20.glUniform1f(GLES20.glGetUniformLocation(colorProgram, "uPointSize"), pointSize);
        // The ARGB int is split into 0–1 floats, e.g. 0xFFFF0000 gives (1, 0, 0, 1).
        GLES20.glUniform4f(GLES20.glGetUniformLocation(colorProgram, "uColor"), Color.red(color) / 255f,
                Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(vertices));
        // Two floats per vertex: 28 floats give 14 points, and an odd trailing value is ignored.
        GLES20.glDrawArrays(mode, 0, vertices.length / 2);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void drawTexture(int program, int target, int textureId, int frameBuffer, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        drawQuad(program, target, textureId);
    }

    private void drawQuad(int program, int target, int textureId) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The sampler reads texture unit 0, the unit activated above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
    }

    private static void attach(int texture, int frameBuffer, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates storage without contents. The linear filters need no mipmaps, so the
        // texture is complete as a render target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, (Buffer) null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static int program(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position goes back to 0 so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
