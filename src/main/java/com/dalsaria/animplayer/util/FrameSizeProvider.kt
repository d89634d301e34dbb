/*
 * Sets the layout params to fill the parent whatever sizes are passed in, and stores the video
 * width and height for getRealSize to return; before any applyLayout call, getRealSize returns (0,
 * 0).
 */
package com.dalsaria.animplayer.util

import android.widget.FrameLayout

import kotlin.Pair

class FrameSizeProvider : SizeProvider {
    private var width = 0
    private var height = 0
    override fun applyLayout(
        videoW: Int, videoH: Int, parentW: Int, parentH: Int,
        lp: FrameLayout.LayoutParams
    ): FrameLayout.LayoutParams {

        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT
        width = videoW
        height = videoH
        return lp
    }

    override fun getRealSize(): Pair<Int, Int> {
        return Pair(width, height)
    }

}
