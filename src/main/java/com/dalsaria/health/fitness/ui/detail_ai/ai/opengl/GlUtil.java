/*
 * Static GL helpers: one allocates a linear-filtered, edge-clamped texture with empty
 * single-channel storage, the other turns a pending GL error into an exception.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class GlUtil {
    /**
     * Must run with a current GL context; writes the new name into textures[0], leaves it bound to
     * texture_target and reserves width*height bytes of GL_LUMINANCE storage without uploading
     * data, so callers fill it later.
     */
    public static int createTexture(int width, int height, int[] textures, int texture_target){
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(texture_target, textures[0]);

        /*设置放大和缩小时，纹理的过滤选项
         */
        GLES20.glTexParameterf(texture_target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(texture_target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        /*将纹理s,t坐标环绕方式设为为“截到边缘”
         */
        GLES20.glTexParameterf(texture_target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(texture_target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(texture_target, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);

        return textures[0];
    }

    /**
     * @param label Label to report in case of error. 报错逻辑
     */
    public static void checkGlError(String label) {
        int error;
        // Logs and throws on the first pending error, so any further queued errors are left
        // unread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            String msg = label + ": glError 0x" + Integer.toHexString(error);
            Log.e("GlUtil", msg);
            throw new RuntimeException(msg);
        }
    }
}
