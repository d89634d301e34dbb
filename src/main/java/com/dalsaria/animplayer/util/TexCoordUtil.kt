/*
 * Builds texture coordinates for a region of a frame as fractions of the frame size, and can
 * rotate the four corner pairs in place.
 */
package com.dalsaria.animplayer.util

import com.dalsaria.animplayer.RegionRect

object TexCoordUtil {

    /**
     * 纹理的顶点坐标系：左下角为原点，横向为 x，竖向为 y 轴。
     *
     * 左下角=(0f, 0f)，右上角=(1f, 1f)，左上角=(0f, 1f)，右下角=(1f, 0f)
     */
    fun calcTexCoords(width: Int, height: Int, srcRegion: RegionRect, texCoords: FloatArray):
            FloatArray {
        // x: srcRegion.x / width.
        // y: srcRegion.y / height.
        texCoords[0] = srcRegion.x / width.toFloat()
        texCoords[1] = srcRegion.y / height.toFloat()
        texCoords[2] = srcRegion.x / width.toFloat()
        texCoords[3] = (srcRegion.y + srcRegion.h) / height.toFloat()

        // Slots 4 to 7 hold the right edge. For example, a 100×50 frame with region x=50, w=50
        // gives x coordinates 0.5 and 1.0.
        texCoords[4] = (srcRegion.x + srcRegion.w) / width.toFloat()
        texCoords[5] = srcRegion.y / height.toFloat()
        texCoords[6] = (srcRegion.x + srcRegion.w) / width.toFloat()
        texCoords[7] = (srcRegion.y + srcRegion.h) / height.toFloat()
        return texCoords
    }

    /**
     * 顶点顺时针转动坐标
     */
    fun rotateTexCoords(texCoords: FloatArray): FloatArray {
        // The first corner is saved because slot 0 is overwritten first. For [0,0, 0,1, 1,0, 1,1]
        // the result is [0,1, 1,1, 0,0, 1,0].
        val ltX = texCoords[0]
        val ltY = texCoords[1]
        texCoords[0] = texCoords[2]
        texCoords[1] = texCoords[3]
        texCoords[2] = texCoords[6]
        texCoords[3] = texCoords[7]
        texCoords[6] = texCoords[4]
        texCoords[7] = texCoords[5]
        texCoords[4] = ltX
        texCoords[5] = ltY
        return texCoords
    }

}
