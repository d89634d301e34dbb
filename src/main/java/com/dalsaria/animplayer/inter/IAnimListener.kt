package com.dalsaria.animplayer.inter

import com.dalsaria.animplayer.AnimConfig

/**
 * Hears an AnimView play.
 */
interface IAnimListener {
    /** The video's layout is known; false stops the play. */
    fun onVideoConfigReady(config: AnimConfig): Boolean

    /** The first frame is on screen. */
    fun onVideoStart()

    /** A frame is drawn. */
    fun onVideoRender(frameIndex: Int, config: AnimConfig?)

    /** The last play has ended. */
    fun onVideoComplete()

    /** The play is stopped and its player let go. */
    fun onVideoDestroy()

    fun onFailed(errorType: Int, errorMsg: String?)
}
