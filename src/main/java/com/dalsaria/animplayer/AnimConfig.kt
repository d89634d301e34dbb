package com.dalsaria.animplayer

/**
 * How one animation video is laid out: the frame size, and where the colour picture and its alpha
 * mask lie in each frame. The picture is width by height.
 */
class AnimConfig(
    val videoWidth: Int,
    val videoHeight: Int,
    val rgbPointRect: RegionRect,
    val alphaPointRect: RegionRect
) {
    val width: Int get() = rgbPointRect.w
    val height: Int get() = rgbPointRect.h

    override fun toString(): String =
        "AnimConfig(video=${videoWidth}x$videoHeight, rgb=$rgbPointRect, alpha=$alphaPointRect)"

    companion object {
        /** The layout of a frame with the picture in its left half and the mask in its right. */
        fun sideBySide(videoWidth: Int, videoHeight: Int): AnimConfig {
            val half = videoWidth / 2
            return AnimConfig(videoWidth, videoHeight,
                RegionRect(0, 0, half, videoHeight), RegionRect(half, 0, half, videoHeight))
        }
    }
}
