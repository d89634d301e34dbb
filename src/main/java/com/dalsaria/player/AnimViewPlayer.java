/*
 * Adapts an AnimView to PlayerCore as player type 4. setDisplayView attaches the view and installs
 * a listener that maps its start, completion and failure events onto the shared eventCallback. It
 * also installs resource-fetch and click handlers that do nothing. openUrl or openAtPosition only
 * records the path and reports VIDEO; nothing plays until start, which hands the path to the view
 * as a File. release stops playback but keeps the view reference.
 */
package com.dalsaria.player;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dalsaria.animplayer.AnimConfig;
import com.dalsaria.animplayer.AnimView;
import com.dalsaria.animplayer.inter.IAnimListener;
import com.dalsaria.animplayer.inter.IClickResource;
import com.dalsaria.animplayer.inter.IFetchResource;
import com.dalsaria.animplayer.mix.Resource;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class AnimViewPlayer extends BasePlayer {
    private AnimView animView;
    /**
     * Set by every open call, even one that then reports an error; getUrl returns this rather than
     * the url field from setUrl.
     */
    private String sourcePath;

    @Override
    public boolean isPrepared() {
        // True whenever a view is attached and not running, including before anything was opened.
        return animView != null && !animView.isRunning();
    }

    @Override
    public String getUrl() {
        return sourcePath;
    }

    @Override
    public int getVideoHeight() {
        // The size pair gives width first and height second; with no view attached, BasePlayer
        // supplies 0.
        return animView != null ? animView.getVideoSize().getSecond() : super.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return animView != null ? animView.getVideoSize().getFirst() : super.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return animView != null && animView.isRunning();
    }

    @Override
    public void pause(boolean pause) {
        if (animView != null) {
            animView.pause(pause);
        }
    }

    @Override
    public void release() {
        if (animView != null) {
            // Only stops playback; animView stays set, so start can play again on the same view.
            animView.stopPlay();
        }
    }

    @Override
    public void start() {
        if (animView != null && !TextUtils.isEmpty(sourcePath)) {
            // The stored path is opened as a local File, not fetched as a network URL.
            animView.startPlay(new File(sourcePath));
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (animView != null) {
            // AnimView takes a loop count here: true maps to Integer.MAX_VALUE passes and false to
            // a single pass.
            animView.setLoop(looping ? Integer.MAX_VALUE : 1);
        }
    }

    @Override
    public void setDisplayView(View view) {
        // Any other View type is ignored silently, which keeps the previously attached view and
        // its listeners.
        if (!(view instanceof AnimView)) return;
        animView = (AnimView) view;
        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                if (logger != null) {
                    logger.debug("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoConfigReady: " + config);
                }
                // The config is only logged, then accepted by returning true.
                return true;
            }

            @Override
            public void onVideoComplete() {
                if (logger != null) {
                    logger.debug("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoComplete");
                }
                if (eventCallback != null) {
                    // Completion is forwarded only when a callback is set; the logger check is
                    // separate, since either may be null.
                    eventCallback.onCompletion();
                }
            }

            @Override
            public void onVideoStart() {
                if (logger != null) {
                    logger.debug("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoDestroy");
                }
                // The first-frame notice reaches only callbacks that also implement
                // FirstFrameListener.
                if (eventCallback instanceof FirstFrameListener) {
                    ((FirstFrameListener) eventCallback).onFirstFrameRender();
                }
            }

            @Override
            public void onVideoDestroy() {
                if (logger != null) {
                    logger.debug("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoDestroy");
                }
            }

            @Override
            public void onFailed(int errorType, String msg) {
                if (logger != null) {
                    logger.error("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onFailed: " + errorType + " " + msg);
                }
                if (eventCallback != null) {
                    // The view's errorType becomes the first onError argument; the second is
                    // always 0.
                    eventCallback.onError(errorType, 0);
                }
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

        });
        // The text and image requests never invoke their blocks, and releaseResource does no
        // cleanup.
        animView.setFetchResource(new IFetchResource() {
            @Override
            public void fetchText(Resource resource, Function1<? super String, Unit> srcBlock) {
            }

            @Override
            public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> bitmapBlock) {
            }

            @Override
            public void releaseResource(List<Resource> source) {
            }

        });
        // Resource clicks are accepted and ignored.
        animView.setOnResourceClickListener(new IClickResource() {
            @Override
            public void onClick(Resource resource) {
            }

        });
    }

    @Override
    public void openUrl(String url) {
        openAtPosition(url, 0L);
    }

    @Override
    public void openAtPosition(String url, long time) {
        sourcePath = url;
        // Unlike AlphaVideoPlayer, an empty path is not rejected here. Only a missing view gives
        // onError(-1001, 0), and the path has already been stored.
        if (animView == null) {
            if (eventCallback != null) {
                eventCallback.onError(-1001, 0);
            }
            return;
        }
        if (eventCallback != null) {
            eventCallback.onMediaTypeDetected(MediaType.VIDEO);
        }
    }

    @Override
    public void seekTo(long time) {
        // no-op
    }

    @Override
    public boolean isSupportedType(int playerType) {
        // Accepts only type 4, matching getPlayerType.
        return playerType == 4;
    }

    @Override
    public int getPlayerType() {
        return 4;
    }
}
