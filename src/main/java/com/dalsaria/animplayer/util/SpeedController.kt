/*
 * Paces frames by blocking the calling thread, working in microseconds. The first waitForFrame
 * after a reset only records the wall clock and the frame's timestamp. Each later call sleeps
 * until the previous target plus either the setTargetFps interval or the gap between timestamps.
 */
package com.dalsaria.animplayer.util

/**
 * 速度控制工具
 */
class SpeedController {

    companion object {
        private const val TAG = "com.dalsaria.animplayer.AnimPlayer.SpeedControlUtil"
    }

    private var baseTime: Long = 0 // 微秒精度，用于理论上需要开始的时间

    private var startTime: Long = 0 // 微秒精度，用于真实的开始时间

    private var frameInterval: Long = 0
    private val NANOS_PER_SECOND = 1000000L // 微秒精度

    private var needsInit = true

    /**
     * 设置目标帧率
     */
    fun setTargetFps(fps: Int) {
        if (fps <= 0) return

        // For example, 25 fps gives 40000 µs per frame. Once set, this fixed interval replaces
        // timestamp gaps in waitForFrame.
        frameInterval = NANOS_PER_SECOND / fps

    }

    /**
     * 等待指定的时间（根据目标FPS控制速度）
     *
     * @param frameTime 当前帧时间，单位：微秒
     */
    fun waitForFrame(frameTime: Long) {
        var waitTime: Long = 0

        if (startTime == 0L) {
            startTime = System.nanoTime() / 1000
            baseTime = frameTime

        } else {
            // On the second call only, baseTime is set one 30 fps frame (33333 µs) before
            // frameTime, so that first wait lasts about one frame.
            if (needsInit) {
                // 默认第一次1 frame-duration（30fps）
                baseTime = frameTime - NANOS_PER_SECOND / 30
                needsInit = false
            }

            waitTime = if (frameInterval != 0L) frameInterval else (frameTime - baseTime)

            if (waitTime < 0) {// 时间为负时不等待
                waitTime = 0
            } else if (waitTime > NANOS_PER_SECOND * 10) {// 时间过长时，默认等待5秒
                waitTime = NANOS_PER_SECOND * 5
            }

            val nextFrameTime = startTime + waitTime
            // 高精度等待
            var currentTime = System.nanoTime() / 1000
            // Sleeps in slices of at most 0.5 s and stops 100 µs early. An interrupt is only
            // logged and the loop keeps going.
            while (currentTime < nextFrameTime - 100) { // 留100us余量
                val remaining = nextFrameTime - currentTime
                // 每次最多睡0.5秒
                try {
                    if (remaining > 500000) {
                        Thread.sleep(
                            500000L / 1000,
                            (500000 % 1000).toInt() * 1000
                        ) // 睡0.5秒
                    } else {
                        Thread.sleep(
                            remaining / 1000,
                            (remaining % 1000).toInt() * 1000
                        )
                    }
                } catch (e: InterruptedException) {
                    ALog.e(TAG, "e=$e", e)
                }
                currentTime = System.nanoTime() / 1000
            }


            // Targets advance by the planned wait, not by the time actually slept, so an overslept
            // frame shortens the next wait and the schedule does not drift.
            baseTime += waitTime
            startTime += waitTime
        }

    }


    /**
     * 重置控制器
     */
    fun reset() {
        baseTime = 0
        startTime = 0
    }


}
