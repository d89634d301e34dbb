/*
 * Supplies shared state and fallback behaviour for concrete PlayerCore players. It holds the
 * logger, the event callback and the url, which setters write and subclasses read. Every optional
 * control is answered with a no-op, and every media-info query returns 0, null or an empty array.
 * Subclasses such as AlphaVideoPlayer and AnimViewPlayer override only what their engine supports
 * and keep these defaults for the rest.
 */
package com.dalsaria.player;

import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import media.player.log.DefaultPlayerLogger;
import media.player.log.Logger;

abstract class BasePlayer implements PlayerCore {
    /**
     * Starts as a DefaultPlayerLogger, but setLogger accepts null, which is why subclasses check
     * logger before each use.
     */
    protected Logger logger = new DefaultPlayerLogger();
    /**
     * Null until setPlayerEventCallback runs; subclasses guard every use of it.
     */
    protected PlayerEventCallback eventCallback;
    /**
     * Written only by setUrl; the shown subclasses keep their own path from open calls instead.
     */
    protected String url;
    /**
     * Starts false, and no method in this class changes it.
     */
    protected boolean started = false;
    
    @Override
    public void setLogger(Logger logger) {
        this.logger = logger;
    }
    
    @Override
    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public void setPlayerEventCallback(PlayerEventCallback callback) {
        this.eventCallback = callback;
    }
    
    // No-op defaults for optional player methods
    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        // no-op default
    }
    
    @Override
    public void setTextureView(TextureView tv) {
        // no-op default
    }
    
    @Override
    public void setDisplayView(View view) {
        // no-op default
    }
    
    @Override
    public void setMuted(boolean muted) {
        // no-op default
    }
    
    @Override
    public boolean isPrepared2() {
        // Always false unless a subclass overrides it; neither shown subclass does.
        return false;
    }
    
    @Override
    public void setBufferSize(int size) {
        // no-op default
    }
    
    @Override
    public void setAutoStart(boolean autoStart) {
        // no-op default
    }
    
    @Override
    public void setStartPosition(int startPosition) {
        // no-op default
    }
    
    @Override
    public void switchDecodeType(int decodeType) {
        // no-op default
    }
    
    // Media info defaults
    @Override
    public int getAudioChannels() {
        return 0;
    }
    
    @Override
    public String getAudioCodecName() {
        return null;
    }
    
    @Override
    public String getAudioCodecProfile() {
        return null;
    }
    
    @Override
    public int getAudioSampleRate() {
        return 0;
    }
    
    @Override
    public int getAudioTrackCount() {
        return 0;
    }
    
    @Override
    public String[] getAudioTrackLanguage() {
        // A new empty array on each call rather than null, so callers can loop over the result
        // without a null check.
        return new String[0];
    }
    
    @Override
    public long getBitRate() {
        return 0;
    }
    
    @Override
    public long getCurrentPosition() {
        // Neither shown subclass overrides position or duration, so both players report 0 for
        // these.
        return 0;
    }
    
    @Override
    public long getDuration() {
        return 0;
    }
    
    @Override
    public int getFps() {
        return 0;
    }
    
    @Override
    public int getPixelFormat() {
        return 0;
    }
    
    @Override
    public float getRate() {
        return 0;
    }
    
    @Override
    public int getSampleFormat() {
        return 0;
    }
    
    @Override
    public int getSelectedAudioTrack() {
        return 0;
    }
    
    @Override
    public int getSelectedSubtitleTrack() {
        return 0;
    }
    
    @Override
    public String getSubtitleCodecName() {
        return null;
    }
    
    @Override
    public String getSubtitleCodecProfile() {
        return null;
    }
    
    @Override
    public long getSubtitleDelay() {
        return 0;
    }
    
    @Override
    public int getSubtitleTrackCount() {
        return 0;
    }
    
    @Override
    public String[] getSubtitleTrackLanguage() {
        return new String[0];
    }
    
    @Override
    public String getVideoCodecName() {
        return null;
    }
    
    @Override
    public String getVideoCodecProfile() {
        return null;
    }
    
    @Override
    public long getVideoDelay() {
        return 0;
    }
    
    @Override
    public int getVideoHeight() {
        // Both shown subclasses override width and height and fall back to these zeros when no
        // view is attached.
        return 0;
    }
    
    @Override
    public int getVideoWidth() {
        return 0;
    }
    
    @Override
    public int getVolume() {
        return 0;
    }
    
    @Override
    public void setAudioTrack(int track) {
        // no-op default
    }
    
    @Override
    public void setFontPath(String fontPath) {
        // no-op default
    }
    
    @Override
    public void setSoundChannel(SoundChannel channel) {
        // no-op default
    }
    
    @Override
    public void setSubtitleCallback(SubtitleCallback callback) {
        // no-op default
    }
    
    @Override
    public void setSubtitleDelay(long delay) {
        // no-op default
    }
    
    @Override
    public void setSubtitleTrackIndex(int index) {
        // no-op default
    }
    
    @Override
    public void setVideoDelay(long delay) {
        // no-op default
    }
    
    @Override
    public void setVolume(int volume) {
        // no-op default
    }
    
    @Override
    public void stop() {
        // no-op default
    }
}
