/*
 * Uploads a bitmap into a new OpenGL ES 2D texture with mipmaps and returns its id, or 0 on any
 * failure. It needs a current GL context on the calling thread.
 */
package com.dalsaria.animplayer.util

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/**
 * opengl
 */
object TextureUtil {


    /**
     * 创建一个2D纹理 Image object，用解码后的 bitmap 填充。
     */
    fun loadTexture(bitmap: Bitmap?): Int {

        val texId = IntArray(1)
        GLES20.glGenTextures(1, texId, 0)


        if (texId[0] == 0) {
            return 0
        }

        // The texture id is generated before the bitmap checks, so each early exit deletes it
        // rather than leave an unused texture behind.
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, texId, 0)
            return 0

        }
        if (bitmap.isRecycled) {
            ALog.i(TAG, "bitmap isRecycled")
            GLES20.glDeleteTextures(1, texId, 0)
            return 0
        }


        //绑定到纹理对象
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId[0])
        //设置minfiying和magnification因子的值:MinFilter与MagFilter过滤功能，也即当纹理尺寸与绘制尺寸不相同时纹理像素的取值方式
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR_MIPMAP_LINEAR
        )
        // The mipmap minification filter set above depends on the glGenerateMipmap call that
        // follows the upload.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )
        //指定一个 2D image 给 Image object，同时包含它的 mip level(0)。
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        //生成mipmap纹理
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        //解除绑定
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return texId[0]
    }

    private const val TAG = "TextureUtil"

}
