/*
 * Wraps one of two playback engines behind the BasePlayer interface. A LeradPlayerAdapter serves
 * decode types 0, 1 and 3, and a MediaPlayerImpl serves type 2. Queries and commands go to
 * whatever realPlayer holds, and return zero, null or false when it is empty. openWithFormat
 * releases the previous engine, builds a new one, attaches the event callback and reapplies the
 * stored options, then opens the url: at once for audio-only type 3, otherwise once SurfaceBinder
 * reports a surface. SurfaceBinder pauses the engine when its SurfaceView or TextureView surface
 * is destroyed and rebinds it when the surface returns, with startPending carrying a start request
 * across that gap. The event callback steps through the optional urls list, counts loop passes and
 * falls back from a cache-resolved url to the origin url.
 */
package com.dalsaria.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.dalsaria.media.player.LeradPlayer;

import java.util.List;

class SdkPlayer extends BasePlayer {
    private static final String TAG = "PlayerSDK";

    /**
     * Shared by all instances and incremented in the constructor, giving each instance a number
     * that appears only in log lines.
     */
    private static int instanceCounter = 0;

    // 0: hardware decode, 1: software decode, 2: MediaPlayerImpl, 3: audio only
    private int decodeType = 0;
    /**
     * A key/value pair replayed through realPlayer.setOption on every open, so these options
     * outlive each engine that openWithFormat replaces.
     */
    private static class ExtraOption {
        private String key;
        private String value;
    }

    /**
     * Kept on this wrapper rather than on the engine, so the loop settings survive each engine
     * being released and rebuilt in openWithFormat.
     */
    private final LoopOptions loopOptions = new LoopOptions();

    private class LoopOptions {
        private boolean loop;
        private boolean loopSmooth;
        private boolean loopList;
        /**
         * Passes remaining. onCompletion and getSubtitleSource decrement it before testing it
         * against zero, so the default of 1 gives one play with no repeat. With 3 and loop false,
         * completions take it to 2 and then 1, each time replaying, and the third completion takes
         * it to 0 and stops.
         */
        private int loopCount = 1;
    }

    /**
     * Set by openWithFormat to the url it was given, and moved forward by getSubtitleSource.
     * getUrl returns it. It can differ from realPlayer.getUrl(), because the engine may have been
     * opened with the cache-resolved url; onError relies on that difference.
     */
    private String originUrl;
    private String fontPath;
    /**
     * Null before the first open and after release; every forwarding method checks it before use.
     */
    private VideoSurfaceController realPlayer;
    private SubtitleCallback subtitleCallback;
    private final SurfaceBinder surfaceBinder;
    private List<String> urls;
    private List<ExtraOption> extraOptions;
    /**
     * Set when onError sees a failure on a url that differs from originUrl. While it is true,
     * opens pass the url as given instead of resolving it through VideoCacheManager. Nothing in
     * this class sets it back to false.
     */
    private boolean fallbackToOriginUrl = false;
    /**
     * The last pause state the caller asked for. The surface-created callbacks reapply it, so a
     * paused player stays paused when its surface comes back.
     */
    private boolean initiativePause = false;
    //Instance id for log
    private int instanceId = 0;
    /**
     * Set by both destroy callbacks and cleared by both create callbacks. While it is true,
     * start() parks its request in startPending instead of starting the engine.
     */
    private boolean surfaceDestroyed = false;
    private boolean isRelease = false;
    private boolean startPending = false;
    private Context context;
    /**
     * isDynamicExchangeSupported returns false, so this starts false, and setAutoStart can only
     * set it to false again.
     */
    private boolean dynamicExchangeSurface = isDynamicExchangeSupported();
    /**
     * Carries the delayed rebind task posted by surfaceCreated; surfaceDestroyed removes
     * everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * decodeType decides which engine each later open builds. context is kept for MediaPlayerImpl
     * and for reading packaged assets.
     */
    SdkPlayer(int decodeType, Context context) {
        this.decodeType = decodeType;
        this.surfaceBinder = new SurfaceBinder();
        this.context = context;
        instanceId = instanceCounter++;
    }

    @Override
    public int getAudioChannels() {
        if (realPlayer != null) return realPlayer.getAudioChannels();
        return 0;
    }

    @Override
    public String getAudioCodecName() {
        if (realPlayer != null) return realPlayer.getAudioCodecName();
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        if (realPlayer != null) return realPlayer.getAudioCodecProfile();
        return null;
    }

    @Override
    public int getAudioSampleRate() {
        if (realPlayer != null) return realPlayer.getAudioSampleRate();
        return 0;
    }

    @Override
    public int getAudioTrackCount() {
        if (realPlayer != null) return realPlayer.getAudioTrackCount();
        return 0;
    }

    @Override
    public String[] getAudioTrackLanguage() {
        if (realPlayer != null) return realPlayer.getAudioTrackLanguage();
        return null;
    }

    @Override
    public long getBitRate() {
        if (realPlayer != null) return realPlayer.getBitRate();
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (realPlayer != null) return realPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public long getDuration() {
        if (realPlayer != null) return realPlayer.getDuration();
        return 0;
    }

    @Override
    public int getFps() {
        if (realPlayer != null) return realPlayer.getFps();
        return 0;
    }

    @Override
    public int getPixelFormat() {
        if (realPlayer != null) return realPlayer.getPixelFormat();
        return 0;
    }

    @Override
    public float getRate() {
        if (realPlayer != null) return realPlayer.getRate();
        return 0;
    }

    @Override
    public int getSampleFormat() {
        if (realPlayer != null) return realPlayer.getSampleFormat();
        return 0;
    }

    @Override
    public int getSelectedAudioTrack() {
        if (realPlayer != null) return realPlayer.getSelectedAudioTrack();
        return 0;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        if (realPlayer != null) return realPlayer.getSelectedSubtitleTrack();
        return 0;
    }

    @Override
    public String getSubtitleCodecName() {
        if (realPlayer != null) return realPlayer.getSubtitleCodecName();
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        if (realPlayer != null) return realPlayer.getSubtitleCodecProfile();
        return null;
    }

    @Override
    public long getSubtitleDelay() {
        if (realPlayer != null) return realPlayer.getSubtitleDelay();
        return 0;
    }

    @Override
    public int getSubtitleTrackCount() {
        if (realPlayer != null) return realPlayer.getSubtitleTrackCount();
        return 0;
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        if (realPlayer != null) return realPlayer.getSubtitleTrackLanguage();
        return null;
    }

    @Override
    public String getUrl() {
        return this.originUrl;
    }

    @Override
    public String getVideoCodecName() {
        if (realPlayer != null) return realPlayer.getVideoCodecName();
        return null;
    }

    @Override
    public String getVideoCodecProfile() {
        if (realPlayer != null) return realPlayer.getVideoCodecProfile();
        return null;
    }

    @Override
    public long getVideoDelay() {
        if (realPlayer != null) return realPlayer.getVideoDelay();
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (realPlayer != null) return realPlayer.getVideoHeight();
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (realPlayer != null) return realPlayer.getVideoWidth();
        return 0;
    }

    /**
     * Unlike the other getters, this falls back to the BasePlayer value rather than zero when no
     * engine exists.
     */
    @Override
    public int getVolume() {
        if (realPlayer != null) return realPlayer.getVolume();
        return super.getVolume();
    }

    @Override
    public boolean isPlaying() {
        if (realPlayer != null) return realPlayer.isPlaying();
        return false;
    }

    @Override
    public void pause(boolean pause) {
        if (realPlayer != null) {
            initiativePause = pause;
            if (!pause && surfaceBinder.surface == null && decodeType != 3) {
                if (this.logger != null) this.logger.debug(TAG, "Instance " + this.instanceId + " surface is null not allow pause false");
                return;
            } else {
                if (this.logger != null) this.logger.debug(TAG, "Instance " + this.instanceId + " pause initiativePause: " + this.initiativePause);
                realPlayer.pause(this.initiativePause);
            }
        }
    }

    @Override
    public void release() {
        if (this.logger != null) this.logger.info(TAG, "release " + this.realPlayer);
        if (this.realPlayer != null) {
            this.realPlayer.release();
            this.realPlayer = null;
        }
        this.isRelease = true;
    }

    @Override
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    @Override
    public void setSoundChannel(SoundChannel channel) {
        if (realPlayer != null) realPlayer.setSoundChannel(channel);
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.subtitleCallback = subtitleCallback;
    }

    @Override
    public void setSubtitleDelay(long delay) {
        if (realPlayer != null) realPlayer.setSubtitleDelay(delay);
    }

    @Override
    public void setSubtitleTrackIndex(int trackIndex) {
        if (realPlayer != null) realPlayer.setSubtitleTrackIndex(trackIndex);
    }

    @Override
    public void setVideoDelay(long delay) {
        if (realPlayer != null) realPlayer.setVideoDelay(delay);
    }

    @Override
    public void setVolume(int value) {
        if (realPlayer != null) realPlayer.setVolume(value);
    }

    @Override
    public void start() {
        if (realPlayer != null) {
            if (this.surfaceDestroyed) {
                if (this.logger != null) this.logger.error(TAG, "Instance " + this.instanceId + " surfaceDestroy start!!");
                startPending = true;
                return;
            }
            if (this.logger != null) this.logger.debug(TAG, "Instance " + this.instanceId + " start  ThreadName: " + Thread.currentThread().getName());
            realPlayer.start();
            startPending = false;
        }
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void setStartPosition(int position) {
        loopOptions.loopCount = position;
    }

    /**
     * With an existing player and a different type, the current url is reopened from position 0
     * on a new player. Otherwise the type only takes effect at the next open.
     */
    @Override
    public void switchDecodeType(int decodeType) {
        if (this.logger != null) this.logger.info(TAG, "set decode type: " + decodeType);
        // getUrl is read before decodeType changes. openUrl then releases the current engine and
        // builds one of the new type.
        if (this.decodeType != decodeType && realPlayer != null) {
            String url = getUrl();
            this.decodeType = decodeType;
            if (!TextUtils.isEmpty(url)) openUrl(url);
        } else {
            this.decodeType = decodeType;
        }
    }

    @Override
    public boolean isPrepared2() {
        return loopOptions != null && loopOptions.loop;
    }

    @Override
    public int getPlayerType() {
        return decodeType;
    }

    /**
     * Stored so that openWithFormat can reapply it to each new engine; only a LeradPlayerAdapter
     * engine receives it directly.
     */
    public void setLoopList(boolean loop){
        loopOptions.loopList = loop;
        if (realPlayer instanceof LeradPlayerAdapter)((LeradPlayerAdapter)realPlayer).enableListSmoothLoop(loop);
    }

    /**
     * Registers the event callback on the real player.
     * @param position start position reused when falling back to the origin url
     */
    private void setupPlayerListener(final long position) {
        // Each new engine gets a fresh callback. The anonymous class reads this SdkPlayer's fields
        // when events arrive, so it sees the current realPlayer, originUrl and loop options, not
        // their values when it was created.
        if (realPlayer != null) {
            realPlayer.setPlayerEventCallback(new SubtitleSourcePlayer() {
                @Override
                public void onMediaTypeDetected(MediaType type) {
                    // url is not declared in this class. Only when it matches the literal does a
                    // MediaPlayerImpl engine get the loop flag itself, mirroring setLooping.
                    if (TextUtils.equals("aliSDK", url)) {
                        if (realPlayer instanceof MediaPlayerImpl) ((MediaPlayerImpl)realPlayer).setLooping(loopOptions.loop);
                    }
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " openSuccess:  mediaType: " + type + " realPlayer: " + realPlayer + " url: " + getUrl());
                    if (eventCallback != null) eventCallback.onMediaTypeDetected(type);
                }

                @Override
                public String getSubtitleSource() {
                    // The outer eventCallback chooses the next url first. The urls list is used
                    // only when that callback returns nothing or is not a SubtitleSourcePlayer.
                    String nextPlayerUrl = null;
                    if (eventCallback instanceof SubtitleSourcePlayer) {
                        nextPlayerUrl = ((SubtitleSourcePlayer)eventCallback).getSubtitleSource();
                    }
                    // With urls [a, b, c] and current url b, this returns c. At c it returns a
                    // when loopList is set, or when loopCount is still above zero after
                    // decrementing; otherwise it returns null. A current url that is not in the
                    // list also gives null.
                    if (TextUtils.isEmpty(nextPlayerUrl) && urls != null) {
                        int indexInUrls = urls.indexOf(getUrl());
                        if (indexInUrls >= 0) {
                            if (indexInUrls < urls.size() - 1) {
                                nextPlayerUrl = urls.get(indexInUrls + 1);
                            } else {
                                // Because || short-circuits, loopCount is decremented only when
                                // loopList is false.
                                if (loopOptions.loopList || --loopOptions.loopCount > 0) {
                                    nextPlayerUrl = urls.get(0);
                                }
                            }
                        }
                    }
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " getNextPlayerUrl: " + nextPlayerUrl);
                    // originUrl moves forward here, so later getUrl() calls and the urls.indexOf lookup
                    // in onCompletion see the next item.
                    if (!TextUtils.isEmpty(nextPlayerUrl)) originUrl = nextPlayerUrl;
                    return nextPlayerUrl;
                }

                @Override
                public void onStart() {
                    // Only logs and forwards the start event to eventCallback.
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onBufferEnd initiativePause: " + initiativePause);
                    if (eventCallback != null) eventCallback.onStart();
                }

                @Override
                public void onSeekComplete() {
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onSeekComplete initiativePause: " + initiativePause);
                    if (eventCallback != null) eventCallback.onSeekComplete();
                }

                @Override
                public void onBufferingEnd() {
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onBufferStart initiativePause: " + initiativePause);
                    if (eventCallback != null) eventCallback.onBufferingEnd();
                }

                @Override
                public void onError(int what, int extra) {
                    if (logger != null) logger.error(TAG, "Instance " + instanceId + " onError code: " + what + " extra: " + extra + " realPlayer: " + realPlayer + " url: " + getUrl());
                    // A player url different from the origin url means the cached url failed: retry with the origin url
                    if (realPlayer == null || TextUtils.equals(getUrl(), realPlayer.getUrl())) {
                        if (eventCallback != null) eventCallback.onError(what, extra);
                    } else {
                        if (logger != null) logger.error(TAG, "Instance " + instanceId + " VideoCache error  realPlayer.getUrl(): " + realPlayer.getUrl() + " fallback to originUrl: " + originUrl);
                        fallbackToOriginUrl = true;
                        // Reopens originUrl at the position captured when this listener was built,
                        // which is the position of the open that created this engine.
                        // fallbackToOriginUrl makes that open use the url directly rather than the
                        // cache-resolved one.
                        openAtPosition(getUrl(), position);
                    }
                }

                @Override
                public void onFirstFrameRender() {
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onFirstFrameRender");
                    // Forwarded only when the caller implements FirstFrameListener; otherwise the
                    // event is dropped.
                    if (eventCallback instanceof FirstFrameListener) ((FirstFrameListener)eventCallback).onFirstFrameRender();
                }

                @Override
                public void onCompletion() {
                    // A current url found in urls means list playback. The next item opens and
                    // this completion is not reported. At the last item, playback wraps to the
                    // first item when allowed, and the caller is told of completion whether or not
                    // it wraps.
                    int indexInUrls = -1;
                    if (urls != null) {
                        indexInUrls = urls.indexOf(getUrl());
                    }
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onCompletion isLoop: " + loopOptions.loop + " loop smooth loop: "+loopOptions.loopSmooth + " loop smooth list loop: "+loopOptions.loopList+" loop count: " + loopOptions.loopCount + " indexInUrls: " + indexInUrls);
                    if (indexInUrls >= 0) {
                        boolean completion = true;
                        if (indexInUrls < urls.size() - 1) {
                            openUrl(urls.get(indexInUrls + 1));
                            completion = false;
                        } else {
                            // Wrap-around here tests loop, while getSubtitleSource tests loopList.
                            // loopCount is decremented only when loop is false.
                            if (loopOptions.loop || --loopOptions.loopCount > 0) {
                                openUrl(urls.get(0));
                            }
                        }
                        if (completion && eventCallback != null) {
                            eventCallback.onCompletion();
                        }
                    } else {
                        // Single-url case: repeat when loop is set or passes remain. For example,
                        // loopCount 2 with loop false goes to 1, still above zero, so the url
                        // replays once; the next completion goes to 0 and only notifies the
                        // caller.
                        if (loopOptions.loop || --loopOptions.loopCount > 0) {
                            if (realPlayer instanceof MediaPlayerImpl) {
                                long currentPosition = realPlayer.getCurrentPosition();
                                long duration = realPlayer.getDuration();
                                // With no positive duration, the url is reopened on a new engine;
                                // otherwise the same engine rewinds to 0 and starts again.
                                if (duration <= 0){
                                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onCompletion exception currentPosition : "+currentPosition + " duration: "+ duration);
                                    openUrl(getUrl());
                                }else{
                                    realPlayer.seekTo(0L);
                                    realPlayer.start();
                                }
                            }else if (realPlayer instanceof LeradPlayerAdapter) {
                                // With smooth loop or list loop set, this branch leaves the engine
                                // alone. Those flags were passed to it through enableSmoothLoop
                                // and enableListSmoothLoop.
                                if (!loopOptions.loopSmooth && !loopOptions.loopList) {
                                    // An m3u8 url whose duration is under 60000 ms is reopened.
                                    // Any other url only seeks to 0, with no explicit start call.
                                    if (!TextUtils.isEmpty(getUrl()) && getUrl().contains("m3u8") && getDuration() < 60000){
                                        openUrl(getUrl());
                                    }else{
                                        realPlayer.seekTo(0L);
                                    }
                                }
                            }
                            // The caller is notified of every completion here, including ones that
                            // are followed by a repeat.
                            if (eventCallback != null) eventCallback.onCompletion();
                        } else {
                            if (eventCallback != null) eventCallback.onCompletion();
                        }
                    }
                }

                @Override
                public void addSubtitleSource(int i, String url) {
                    // indexInUrls defaults to 0, so with no list the caller sees index 0; a url
                    // missing from a present list gives -1.
                    int indexInUrls = 0;
                    if (urls != null) indexInUrls = urls.indexOf(url);
                    if (eventCallback instanceof SubtitleSourcePlayer) ((SubtitleSourcePlayer)eventCallback).addSubtitleSource(indexInUrls, url);
                }
            });
            // Applied on every open, so a subtitle callback set earlier reaches each new engine.
            realPlayer.setSubtitleCallback(subtitleCallback);
        }
    }

    /**
     * Listens to either a SurfaceHolder or a TextureView. surface holds the current output and is
     * null between a destroy and the next create; pause and runWhenSurfaceReady test it.
     */
    private class SurfaceBinder implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
        private Surface surface;
        /**
         * Shared by all retry chains; it is reset to 0 when a surface is found or when waiting
         * gives up.
         */
        private int retryCount = 0;
        /**
         * The Surface built from the SurfaceTexture. It is owned here and released when the
         * texture is destroyed; the SurfaceHolder path does not create or release its surface.
         */
        private Surface textureSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Both flags are read and cleared before rebinding, so the start() call below is not
            // parked again by its own surfaceDestroyed check.
            boolean hasDestroy = surfaceDestroyed;
            surfaceDestroyed = false;
            boolean wasStartPending = startPending;
            startPending = false;
            if (logger != null) logger.info(TAG, "Instance " + instanceId + " onSurfaceTextureAvailable: " + surfaceTexture);
            Surface surface = new Surface(surfaceTexture);
            textureSurface = surface;
            setSurface(surface);
            // Only a surface that returns after a destroy needs rebinding here. A first surface is
            // picked up by runWhenSurfaceReady during open.
            if (realPlayer != null && hasDestroy) {
                realPlayer.setSurface(surface);
                realPlayer.pause(initiativePause);
                if (wasStartPending) start();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (logger != null) logger.debug(TAG, "Instance " + instanceId + " onSurfaceTextureDestroyed: " + surfaceTexture);
            if (realPlayer != null) {
                // MediaPlayerImpl is detached from the surface before it goes away. A
                // LeradPlayerAdapter closes its video decoder unless dynamicExchangeSurface is
                // set.
                if (realPlayer instanceof MediaPlayerImpl) realPlayer.setSurface(null);
                realPlayer.pause(true);
                if (realPlayer instanceof LeradPlayerAdapter && !dynamicExchangeSurface)
                    ((LeradPlayerAdapter)realPlayer).closeVideoDecoder();
            }
            setSurface(null);
            surfaceDestroyed = true;
            if (textureSurface != null) {
                textureSurface.release();
                textureSurface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture after this callback;
            // only the Surface wrapper is released here.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            if (logger != null) logger.info(TAG, "Instance " + instanceId + " surfaceChanged: " + surfaceHolder.getSurface() +" format: " +format + " width: " + width + " height: " + height);
            // The new size goes to the engine as its video size and is not stored, so an engine
            // built later does not receive it until the next change.
            setSurfaceSize(width, height);
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            // Unlike the texture path, startPending is not cleared here; the delayed task reads it
            // when it runs.
            boolean hasDestroy = surfaceDestroyed;
            surfaceDestroyed = false;
            if (logger != null) logger.info(TAG, "Instance " + instanceId + " surfaceCreated: " + holder.getSurface() + " realPlayer " + realPlayer+ " initiativePause: "+initiativePause + " decodeType: "+decodeType);
            setSurface(holder.getSurface());
            if (realPlayer != null && hasDestroy) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The engine may have been released or replaced during the delay, so
                        // realPlayer is read again inside the task.
                        if (realPlayer == null) return;
                        boolean reSetSurface = realPlayer instanceof LeradPlayerAdapter
                                || realPlayer instanceof MediaPlayerImpl;
                        if (reSetSurface) realPlayer.setSurface(holder.getSurface());
                        realPlayer.pause(initiativePause);
                        if (startPending) start();
                    }
                };
                // Rebind the new surface after a short delay
                mainHandler.postDelayed(task, 500);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Drops any rebind task still waiting from an earlier surfaceCreated, so it cannot
            // bind a surface that is already gone. mainHandler carries only those tasks in this
            // class.
            mainHandler.removeCallbacksAndMessages(null);
            if (logger != null) logger.debug(TAG, "Instance " + instanceId + " surfaceDestroyed: " + surfaceHolder.getSurface() + " realPlayer " + realPlayer + " dynamicExchangeSurface: "+dynamicExchangeSurface + " decodeType: "+decodeType);
            if (realPlayer != null) {
                if (realPlayer instanceof MediaPlayerImpl) realPlayer.setSurface(null);
                realPlayer.pause(true);
                if (realPlayer instanceof LeradPlayerAdapter && !dynamicExchangeSurface)
                    ((LeradPlayerAdapter)realPlayer).closeVideoDecoder();
            }
            setSurface(null);
            surfaceDestroyed = true;
        }

        /**
         * Runs the listener once a surface is set, retrying every 100 ms up to 15 times
         * before reporting that no surface is available.
         */
        private void runWhenSurfaceReady(SurfaceReadyListener l) {
            // Example: with no surface during the whole wait, calls 1 to 15 each post a retry 100
            // ms later. The 16th call, about 1500 ms after the first, gives up with
            // onSurfaceUnavailable.
            if (surface != null) {
                retryCount = 0;
                l.onSurfaceReady(surface);
            } else if (++retryCount <=  15) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (logger != null) logger.info(TAG, "Instance " + instanceId + " try to get surface " + retryCount + " isRelease: " + isRelease);
                        // Stops the chain if release ran while the retry was waiting.
                        if ( getSdkPlayer().isRelease) return;
                        runWhenSurfaceReady(l);
                    }
                }, 100);
            } else {
                retryCount = 0;
                l.onSurfaceUnavailable();
            }
        }

        /**
         * Lets the retry Runnable reach the enclosing instance's isRelease flag.
         */
        final SdkPlayer getSdkPlayer() {
            return SdkPlayer.this;
        }

        public void setSurface(Surface surface) {
            this.surface = surface;
            if (logger != null) logger.info(TAG, "Instance " + instanceId + " setSurface: " + surface);
        }

        public void bindSurfaceHolder(SurfaceHolder holder) {
            // Removing first keeps a repeated bind to the same holder from registering this
            // callback twice.
            holder.removeCallback(this);
            holder.addCallback(this);
        }

        public void bindTextureView(TextureView textureView) {
            textureView.setSurfaceTextureListener(this);
        }
    }


    interface SurfaceReadyListener {
        void onSurfaceReady(Surface surface);

        void onSurfaceUnavailable();
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        surfaceBinder.bindSurfaceHolder(surfaceHolder);
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        if (autoStart) {
            dynamicExchangeSurface = isDynamicExchangeSupported();
        } else {
            dynamicExchangeSurface = false;
        }
        if (realPlayer instanceof LeradPlayerAdapter){
            ((LeradPlayerAdapter)realPlayer).setDynamicExchangeSurface(dynamicExchangeSurface);
        }
    }

    @Override
    public void setTextureView(TextureView textureView) {
        surfaceBinder.bindTextureView(textureView);
    }

    @Override
    public void setLooping(boolean loop) {
        if (this.logger != null) this.logger.warn(TAG, "Instance: " + instanceId + " set loop: " + loop+ " ThreadName: " + Thread.currentThread().getName());
        // Stored only; onCompletion reads it each time playback ends.
        loopOptions.loop = loop;
        if (TextUtils.equals("aliSDK", url)) {
            if (realPlayer instanceof MediaPlayerImpl) ((MediaPlayerImpl)realPlayer).setLooping(loop);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // The flag is stored as loopSmooth and sent to a LeradPlayerAdapter as smooth looping;
        // openWithFormat reapplies it to each new engine.
        loopOptions.loopSmooth = muted;
        if (realPlayer instanceof LeradPlayerAdapter) {
            ((LeradPlayerAdapter)realPlayer).enableSmoothLoop(muted);
        }
    }

    @Override
    public void setBufferSize(int size) {
        if (realPlayer instanceof LeradPlayerAdapter) {
            ((LeradPlayerAdapter)realPlayer).setBufferSize(size);
        }
    }

    @Override
    public void openUrl(final String url) {
        openAtPosition(url, 0);
    }

    @Override
    public void openAtPosition(String url, long position) {
        openWithFormat(url, position, "");
    }

    @Override
    public void openWithFormat(final String url, final long position, final String format) {
        if (logger != null) {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            logger.debug(TAG, "Instance: " + instanceId + " prepare " + realPlayer + " isMainThread: " + isMainThread +" url: " + url + " decodeType: " + decodeType);
        }
        if (realPlayer != null) {
            realPlayer.release();
        }

        // originUrl is set before the new player opens, so onError and onCompletion compare against
        // this url.
        originUrl = url;
        // Clearing isRelease lets the surface retry chain started by this open keep running.
        isRelease = false;
        switch (decodeType) {
            case 0:
            case 1:
            case 3:
                // Paths ending in .iso or .bdmv use the bluray demuxer. The match ignores case, so
                // movie.ISO counts too.
                boolean isIso = url.toLowerCase().endsWith(".iso") || url.toLowerCase().endsWith(".bdmv");
                if (isIso) {
                    // Type 3 plays audio only. Type 0 decodes in hardware, and both 1 and 3 decode
                    // in software.
                    realPlayer = new LeradPlayerAdapter(decodeType==3 ? LeradPlayer.PlayType.PLAY_TYPE_AUDIO : LeradPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO,//
                            LeradPlayer.DemuxType.DEMUX_TYPE_BLURAY,//
                            decodeType==0 ? LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE : LeradPlayer.DecodeType.DECODE_TYPE_SOFTWARE,//
                            LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK);
                    ((LeradPlayerAdapter)realPlayer).setDynamicExchangeSurface(dynamicExchangeSurface);
                } else {
                    realPlayer = new LeradPlayerAdapter(decodeType==3 ? LeradPlayer.PlayType.PLAY_TYPE_AUDIO : LeradPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO,//
                            LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL,//
                            decodeType==0 ? LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE : LeradPlayer.DecodeType.DECODE_TYPE_SOFTWARE,//
                            LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK);
                    ((LeradPlayerAdapter)realPlayer).setDynamicExchangeSurface(dynamicExchangeSurface);
                    // Urls containing android_asset need the asset manager so the engine can read
                    // packaged files.
                    if (url.toLowerCase().contains("android_asset")) {
                        ((LeradPlayerAdapter)realPlayer).setAssetManager(context.getAssets());
                    }
                }
                break;
            case 2:
                realPlayer = new MediaPlayerImpl(context);
                break;
            default: break;
        }

        // The listener is attached before the open starts, and it keeps position for the cache
        // fallback in onError.
        setupPlayerListener(position);
        if (extraOptions != null && !extraOptions.isEmpty()) {
            for (ExtraOption ele: extraOptions) {
                realPlayer.setOption(ele.key, ele.value);
            }
        }
        if (!TextUtils.isEmpty(fontPath)) realPlayer.setFontPath(fontPath);
        // These reapply the stored flags to the new engine; both setters check the engine type
        // themselves.
        setMuted(loopOptions.loopSmooth);
        setLoopList(loopOptions.loopList);
        // Audio-only type 3 opens at once. Video types wait until a surface exists, so the engine
        // never starts without its output.
        if (decodeType == 3) {
            if (!fallbackToOriginUrl) {
                realPlayer.openAtPosition(VideoCacheManager.getInstance().resolveUrl(url), position);
            } else {
                realPlayer.openAtPosition(url, position);
            }
        } else {
            surfaceBinder.runWhenSurfaceReady(new SurfaceReadyListener() {
                @Override
                public void onSurfaceReady(Surface surface) {
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " onGetSurface: " + surface + " realPlayer: " + realPlayer);
                    if (realPlayer != null) {
                        realPlayer.setSurface(surface);
                        if (!fallbackToOriginUrl) {
                            realPlayer.openWithFormat(VideoCacheManager.getInstance().resolveUrl(url), position, format);
                        } else {
                            realPlayer.openWithFormat(url, position, format);
                        }
                    }
                }

                @Override
                public void onSurfaceUnavailable() {
                    if (logger != null) logger.info(TAG, "Instance " + instanceId + " Surface is null can not open ");
                    // When no surface appears in time, the caller is sent error code -1009 with
                    // extra 0.
                    if (eventCallback != null) eventCallback.onError(-1009, 0);
                }
            });
        }
    }

    @Override
    public void seekTo(long newPositionMs) {
        if (realPlayer != null) realPlayer.seekTo(newPositionMs);
    }

    /**
     * Also reached from surfaceChanged; it has no effect before the first open.
     */
    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        if (realPlayer != null) realPlayer.setVideoSize(surfaceWidth, surfaceHeight);
    }

    @Override
    public boolean isPrepared() {
        if (realPlayer != null) return realPlayer.isPrepared();
        return false;
    }

    @Override
    public void setAudioTrack(int audioTrackIndex) {
        // The index is passed to setBufferMaxSize on a LeradPlayerAdapter; other engines ignore
        // it.
        if (realPlayer instanceof LeradPlayerAdapter) ((LeradPlayerAdapter)realPlayer).setBufferMaxSize(audioTrackIndex);
    }

    private boolean isDynamicExchangeSupported() {
        // The fixed false keeps dynamicExchangeSurface false, both at construction and in
        // setAutoStart.
        return false;
    }

    @Override
    public boolean isSupportedType(int decodeType) {
        // Accepts exactly the four types that openWithFormat builds an engine for.
        switch (decodeType) {
            case 3:
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }
}
