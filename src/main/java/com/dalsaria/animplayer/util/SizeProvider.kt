package com.dalsaria.animplayer.util

import android.widget.FrameLayout

/**
 * Lays out the animation's drawing view for a video in a parent, and tells the video size.
 */
interface SizeProvider {
    fun applyLayout(videoW: Int, videoH: Int, parentW: Int, parentH: Int,
                    lp: FrameLayout.LayoutParams): FrameLayout.LayoutParams

    fun getRealSize(): Pair<Int, Int>
}
