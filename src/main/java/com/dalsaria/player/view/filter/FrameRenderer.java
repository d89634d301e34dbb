/*
 * Owns one shader program and one external OES texture. init must run before draw, and release
 * deletes both and zeroes their ids. draw fills the viewport with a two-triangle strip and samples
 * the texture through the caller's transform. The fragment shader mixes each pixel's color with
 * its luma by uGray, which draw sets to 1 for the grey filter and 0 otherwise.
 */
package com.dalsaria.player.view.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a decoded video frame (an external OES texture) over the whole GL viewport, through the
 * current filter. Filter 0 shows the frame as decoded; filter 1 shows it in grey. Every call but
 * setFilterType runs on the GL thread.
 */
public class FrameRenderer {
    public static final int FILTER_NONE = 0;
    /**
     * draw only tests for equality with this value, so any other filterType draws like
     * FILTER_NONE.
     */
    public static final int FILTER_GRAY = 1;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";

    /**
     * Traced: pure red (1,0,0) has luma 0.299. With uGray 1 it becomes (0.299,0.299,0.299); with
     * uGray 0 the color is unchanged. Alpha always passes through.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "uniform float uGray;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
                    + "  float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "  gl_FragColor = vec4(mix(color.rgb, vec3(luma), uGray), color.a);\n"
                    + "}\n";

    /**
     * The corners (-1,-1), (1,-1), (-1,1) and (1,1), in strip order, form two triangles that cover
     * the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Each texture corner pairs with the vertex at the same index; the vertex shader then applies
     * uTexMatrix to it.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertices = buffer(VERTICES);
    private final FloatBuffer texCoords = buffer(TEX_COORDS);
    /**
     * It is volatile because setFilterType writes it off the GL thread and draw reads it.
     */
    private volatile int filterType = FILTER_NONE;
    private int program;
    private int textureId;

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Builds the program and the external texture that the decoder fills; returns the texture.
     */
    public int init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Under the OES_EGL_image_external extension, external textures allow only nearest or
        // linear filtering and clamp-to-edge wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // GlSurfaceHolder wraps this texture id in the SurfaceTexture that the decoder writes
        // into.
        return textureId;
    }

    /**
     * Draws the frame; texMatrix is the SurfaceTexture's transform.
     */
    public void draw(float[] texMatrix) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clears to opaque black first, so nothing from the last frame is left behind.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Points the sampler at unit 0, the unit that glActiveTexture chose above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uGray"), filterType == FILTER_GRAY ? 1f : 0f);
        // The matrix is 16 column-major floats from getTransformMatrix, so it is passed
        // untransposed.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex with stride 0, meaning tightly packed, read straight from the
        // direct buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The arrays are disabled again so that later GL calls on this context do not read these
        // buffers.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        if (textureId != 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        // With the ids zeroed, a second release skips the deletes.
        program = 0;
        textureId = 0;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads this memory outside the Java heap, which needs a direct buffer in native byte
        // order. Four bytes per float, so 8 values take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 after the put, so glVertexAttribPointer reads from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }
}
