/*
 * Adapts an AlphaVideoView to the PlayerCore contract as player type 5. setDisplayView must come
 * first: it stores the view and installs a monitor. The monitor turns the view's success and event
 * reports into error, first-frame and completion callbacks. openUrl or openAtPosition records the
 * path, prepares the view and reports a VIDEO media type, and start then plays that recorded path.
 * With no view attached, calls are ignored or report -1001.
 */
package com.dalsaria.player;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import media.player.alpha.AlphaVideoMonitor;
import media.player.alpha.AlphaVideoView;

public class AlphaVideoPlayer extends BasePlayer {
    private AlphaVideoView alphaView;
    /**
     * Path from the last open call; getUrl returns this, not the url field set through setUrl.
     */
    private String sourcePath;

    @Override
    public String getUrl() {
        return sourcePath;
    }

    @Override
    public int getVideoHeight() {
        // Height is the second value of the view's size pair; with no view it falls back to
        // BasePlayer's 0.
        return alphaView != null ? alphaView.getVideoSize().second : super.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return alphaView != null ? alphaView.getVideoSize().first : super.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return alphaView != null && alphaView.isPlaying();
    }

    @Override
    public void pause(boolean pause) {
        if (alphaView != null) {
            alphaView.pause(pause);
        }
    }

    @Override
    public void release() {
        if (alphaView != null) {
            alphaView.release();
        }
    }

    @Override
    public void start() {
        if (alphaView != null && !TextUtils.isEmpty(sourcePath)) {
            alphaView.play(sourcePath);
        }
    }

    @Override
    public boolean isPrepared() {
        // True whenever a view is attached and not playing, so it is already true before any open
        // call.
        return alphaView != null && !alphaView.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        if (alphaView != null) {
            alphaView.setLoop(looping);
        }
    }

    @Override
    public void setDisplayView(View view) {
        // The cast requires an AlphaVideoView; any other View type throws ClassCastException here.
        alphaView = (AlphaVideoView) view;
        alphaView.setMonitor(new AlphaVideoMonitor() {
            @Override
            public void monitor(boolean success, String info, int width, int height,
                String event) {
                if (!success) {
                    if (eventCallback != null) {
                        // On failure, the reported width and height become the two onError
                        // arguments.
                        eventCallback.onError(width, height);
                    }
                } else {
                    // On success, event names what happened: startAction means first frame,
                    // endAction means completion.
                    if (TextUtils.equals("startAction", event)) {
                        // The first-frame notice reaches only callbacks that also implement
                        // FirstFrameListener.
                        if (eventCallback instanceof FirstFrameListener) {
                            ((FirstFrameListener) eventCallback).onFirstFrameRender();
                        }
                    } else if (TextUtils.equals("endAction", event)) {
                        if (eventCallback != null) {
                            eventCallback.onCompletion();
                        }
                    } else if (TextUtils.equals("onVideoSizeChanged", event)) {
                        if (logger != null) {
                            logger.debug("PlayerSDK", event + " width: " + width + " height: " + height);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void openUrl(String url) {
        openAtPosition(url, 0L);
    }

    @Override
    public void openAtPosition(String url, long position) {
        this.sourcePath = url;
        Log.d("PlayerSDK", "alpha anim play: " + url + " view: " + alphaView);
        // The path is stored before this check, so a failed open still changes getUrl. For
        // example, an empty url gives onError(-1001, 0) and no prepare.
        if (alphaView == null || TextUtils.isEmpty(url)) {
            if (eventCallback != null) {
                eventCallback.onError(-1001, 0);
            }
            return;
        }
        if (alphaView != null) {
            alphaView.prepare();
        }
        if (eventCallback != null) {
            // The position argument is ignored, and playback waits for start.
            eventCallback.onMediaTypeDetected(MediaType.VIDEO);
        }
    }

    @Override
    public void seekTo(long time) {
        // no-op
    }

    @Override
    public boolean isSupportedType(int playerType) {
        // Accepts only type 5, matching getPlayerType.
        return playerType == 5;
    }

    @Override
    public int getPlayerType() {
        return 5;
    }
}
