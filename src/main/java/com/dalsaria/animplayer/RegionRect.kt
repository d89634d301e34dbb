package com.dalsaria.animplayer

/**
 * A rectangle of the video frame in pixels, from its top-left corner.
 */
data class RegionRect(val x: Int, val y: Int, val w: Int, val h: Int)
