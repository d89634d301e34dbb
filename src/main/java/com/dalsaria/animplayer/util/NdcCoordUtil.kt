package com.dalsaria.animplayer.util

import com.dalsaria.animplayer.RegionRect

/**
 * 标准化设备坐标系(NDC, Normalized Device Coordinates)
 */
object NdcCoordUtil {
    // 标准化设备坐标系X轴范围：[-1, 1]
    // 标准化设备坐标系Y轴范围：[-1, 1]
    // 标准化设备坐标系左下角=(-1, -1)，右上角=(1, 1)，左上角=(-1, 1)，右下角=(1, -1)

    /**
     * 顶点坐标系，左下角为原点，横向为 x，竖向为 y 轴。
     *
     * 左下角=(-1.0f, -1.0f)，右上角=(1.0f, 1.0f)，左上角=(-1.0f, 1.0f)，右下角=(1.0f, -1.0f)
     */
    fun calcVertexCoords(width: Int, height: Int, srcRegion: RegionRect, vertexCoords: FloatArray): FloatArray {
        // x: toNdcX(srcRegion.x / width.toFloat());
        // y: toNdcY(srcRegion.y / height.toFloat());
        vertexCoords[0] = toNdcX(srcRegion.x / width.toFloat())
        // This uses the same vertex order as calcTexCoords, so each position pairs with the
        // texture coordinate at the same index.
        vertexCoords[1] = toNdcY(srcRegion.y / height.toFloat())
        vertexCoords[2] = toNdcX(srcRegion.x / width.toFloat())
        vertexCoords[3] = toNdcY((srcRegion.y + srcRegion.h) / height.toFloat())
        vertexCoords[4] = toNdcX((srcRegion.x + srcRegion.w) / width.toFloat())
        vertexCoords[5] = toNdcY(srcRegion.y / height.toFloat())
        vertexCoords[6] = toNdcX((srcRegion.x + srcRegion.w) / width.toFloat())
        vertexCoords[7] = toNdcY((srcRegion.y + srcRegion.h) / height.toFloat())
        return vertexCoords
    }

    /**
     * 视频真实原始坐标转换为标准化设备坐标
     */
    private fun toNdcX(originX: Float): Float {
        // 标准化设备坐标系X轴范围：[-1, 1]
        return originX * 2f - 1f
    }

    /**
     * This reduces to 1 - 2y, which flips the axis: a source y of 0 maps to the top edge 1, and
     * 0.25 maps to 0.5.
     */
    private fun toNdcY(originY: Float): Float {
        // 标准化设备坐标系Y轴范围：[-1, 1]
        return (originY * 2f - 2f) * -1f - 1f
    }
}
