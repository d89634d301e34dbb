/*
 * Adds registering and reading back a subtitle source to the first-frame callback.
 */
package com.dalsaria.player;

public interface SubtitleSourcePlayer extends FirstFrameListener {
    /**
     * 设置外挂字幕
     */
    void addSubtitleSource(int type,String url);

    /**
     * 获取外挂字幕
     */
    String getSubtitleSource();
}
