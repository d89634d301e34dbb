/*
 * Adapts Android's MediaPlayer to the VideoSurfaceController interface. The constructor creates
 * one platform player and attaches completion, error, seek and timed-text listeners that forward
 * to whatever event and subtitle callbacks are set when each event fires. Opening runs a
 * PrepareTask on the calling thread to reset the player, set the source and start asynchronous
 * preparation; PreparedListener later sets playbackState to 0, and start, pause and seekTo do
 * nothing before then. The count methods cache the platform indices of audio and subtitle tracks,
 * and the selection methods translate between those indices and positions in the caches.
 */
package com.dalsaria.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class MediaPlayerImpl implements VideoSurfaceController {

    /**
     * Last URL passed to openWithFormat, returned by getUrl.
     */
    private String url;

    /**
     * Used by PrepareTask to open bundled assets.
     */
    Context context;
    /**
     * Opened by PrepareTask for asset URLs and closed in releaseInternal.
     */
    AssetFileDescriptor assetFileDescriptor;
    /**
     * Package-private so PrepareTask and PreparedListener can drive it; null after release, when
     * most methods return defaults.
     */
    MediaPlayer mediaPlayer;

    public MediaPlayerImpl(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        // Each listener reads the callback fields when its event fires, so callbacks registered
        // after construction, or cleared by release, take effect at once.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerCallback != null) {
                    playerCallback.onCompletion();
                }
            }
        });
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (playerCallback != null) {
                    playerCallback.onError(what, extra);
                }
                // Returning false tells the platform the error was not handled, so MediaPlayer
                // then calls the completion listener and onCompletion follows onError.
                return false;
            }
        });

        this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (playerCallback != null) {
                    playerCallback.onSeekComplete();
                }
            }
        });

        this.mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                if (subtitleCallback != null) {
                    // A fresh subtitle per event, with type 1 and zero start and end times; data
                    // stays unset when timedText is null, and onSubtitle still fires if filling it
                    // throws.
                    TimedSubtitle timedSubtitle = new TimedSubtitle();
                    try {
                        timedSubtitle.type = 1;
                        timedSubtitle.startTimeUs = 0;
                        timedSubtitle.endTimeUs = 0;
                        if (timedText != null) {
                            timedSubtitle.data = timedText.getText().getBytes(StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subtitleCallback.onSubtitle(timedSubtitle);
                }
            }
        });

    }

    @Override
    public int getAudioTrackCount() {
        try {
            if (mediaPlayer != null && mediaPlayer.getTrackInfo() != null) {
                if (audioTrackIndices == null){
                    audioTrackIndices = new ArrayList<>();
                }
                // Rebuilds the cache of platform track indices that getSelectedAudioTrack reads,
                // so this must run before it. Example: tracks [video, audio, audio] cache [1, 2]
                // and return 2.
                audioTrackIndices.clear();
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (trackInfo != null && trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        audioTrackIndices.add(i);
                    }
                }
                return audioTrackIndices.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 when the player is released, track info is null, or any platform call throws.
        return 0;
    }

    @Override
    public String[] getAudioTrackLanguage() {
        try {
            // Languages follow the same track order that getAudioTrackCount caches, so entry i
            // describes audio track i; a released player or any other exception yields null rather
            // than an empty array.
            List<String> logos = new ArrayList<>();
            MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfos.length; i++) {
                MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                if (trackInfo != null && trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    logos.add(trackInfo.getLanguage());
                }
            }
            return logos.toArray(new String[logos.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // The field is read once, so the null check and the call use the same reference; a
        // platform exception also maps to 0.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                // Platform position in milliseconds, widened from int.
                return (long) player.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    @Override
    public long getDuration() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                // Milliseconds; the platform reports -1 when no duration is available, as for live
                // streams.
                return (long) player.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    @Override
    public float getRate() {
        try {
            // Reports 1.0 below API 23, where PlaybackParams does not exist, and whenever the
            // player is released or not playing, so a paused player reports 1.0 whatever speed was
            // set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return 1.0f;
            }
            android.media.PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            return playbackParams.getSpeed();
        } catch (Exception e) {
            e.printStackTrace();
            return 1.0f;
        }
    }

    @Override
    public int getSelectedAudioTrack() {
        try {
            // Depends on the cache from getAudioTrackCount and maps the platform's selected track
            // index to its position there: cache [1, 2] with track 2 selected returns 1. Below API
            // 21 the index stays 0; no match, an empty cache or any exception returns 0.
            if (mediaPlayer != null && audioTrackIndices != null && audioTrackIndices.size() > 0) {
                int trackIndex = 0 ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    trackIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }
                for (int i = 0; i < audioTrackIndices.size(); i++) {
                    int trackCode = audioTrackIndices.get(i);
                    if (trackIndex == trackCode) {
                        return i;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Platform track indices of audio tracks, and of subtitle plus timed-text tracks, rebuilt by
     * the count methods; positions in these lists are the track numbers the public selection
     * methods use.
     */
    private List<Integer> audioTrackIndices = new ArrayList<>();
    private List<Integer> subtitleTrackIndices = new ArrayList<>();

    @Override
    public int getSelectedSubtitleTrack() {
        try {
            // Checks the subtitle type first and falls back to timed text when that gives a
            // negative index. Below API 21 the index stays 0, so a match needs platform track 0 in
            // the cache; no match, an empty cache or an exception returns -1.
            if (mediaPlayer != null && subtitleTrackIndices != null && subtitleTrackIndices.size() > 0) {
                int trackIndex = 0 ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    trackIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
                    if (trackIndex < 0){
                        trackIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
                    }
                }
                for (int i = 0; i < subtitleTrackIndices.size(); i++) {
                    int subStrackIndex = subtitleTrackIndices.get(i);
                    if (trackIndex == subStrackIndex) {
                        return i;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getSubtitleTrackCount() {
        try {
            if (mediaPlayer != null && mediaPlayer.getTrackInfo() != null) {
                if (subtitleTrackIndices == null){
                    subtitleTrackIndices = new ArrayList<>();
                }
                // Subtitle and timed-text tracks share one list: tracks [video, audio, timedtext,
                // subtitle] cache [2, 3] and return 2.
                subtitleTrackIndices.clear();
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (trackInfo != null && (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                            || trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)) {
                        subtitleTrackIndices.add(i);
                    }
                }
                return subtitleTrackIndices.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        try {
            // Same filter and order as getSubtitleTrackCount, so entry i matches subtitle position
            // i; any exception yields null.
            List<String> logos = new ArrayList<>();
            MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfos.length; i++) {
                MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                if (trackInfo != null && (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE || trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)) {
                    logos.add(trackInfo.getLanguage());
                }
            }
            return logos.toArray(new String[logos.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getVideoHeight() {
        // Pixels; 0 when released or on an exception, and the platform also reports 0 when there
        // is no video or its size is not yet known.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                return player.getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                return player.getVideoWidth();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        // Not wrapped in a try, so a platform exception here reaches the caller.
        if (mediaPlayer != null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause(boolean flag) {
        if (mediaPlayer != null){
            try {
                // Ignored until PreparedListener sets playbackState to 0. true pauses, false
                // resumes; paused is updated only when the platform call did not throw.
                if (playbackState != 0){
                    return;
                }
                if (flag){
                    mediaPlayer.pause();
                }else {
                    mediaPlayer.start();
                }
                paused = flag ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void release() {
        // Cleared before releasing so the completion and error listeners stop forwarding.
        playerCallback = null ;
        if (mediaPlayer != null){
            releaseInternal();
            // Nulled so later calls hit the null guards and a second release does nothing.
            mediaPlayer = null ;
        }
    }

    @Override
    public void setPlayerEventCallback(PlayerEventCallback playerEventCallback) {
        this.playerCallback = playerEventCallback ;
    }

    @Override
    public void setSoundChannel(SoundChannel soundChannel) {
        if (mediaPlayer != null){
            // Stereo and multichannel layouts play at full volume on both sides; LEFT and RIGHT
            // mute the opposite side, and any other value leaves volume unchanged.
            switch (soundChannel){
                case STEREO:
                case FIVE_POINT_1:
                case SEVEN_POINT_1:
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    return;
                case LEFT:
                    mediaPlayer.setVolume(1.f, 0.f);
                    return;
                case RIGHT:
                    mediaPlayer.setVolume(0.f, 1.f);
                    break;
            }
        }
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.subtitleCallback = subtitleCallback ;
    }

    @Override
    public void setSubtitleTrackIndex(int index) {
        try {
            // index is a position in subtitleTrackIndices, so getSubtitleTrackCount must run
            // first: with cache [2, 3], index 1 selects platform track 3. A negative index with a
            // non-empty cache deselects the track getSelectedSubtitleTrack reports; out-of-range
            // values are ignored and exceptions swallowed.
            if (mediaPlayer != null && subtitleTrackIndices != null && subtitleTrackIndices.size() > index) {
                if (index >= 0) {
                    mediaPlayer.selectTrack(subtitleTrackIndices.get(index));
                } else {
                    int code = subtitleTrackIndices.get(getSelectedSubtitleTrack()) ;
                    mediaPlayer.deselectTrack(code);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int progress) {
        if (mediaPlayer == null) return;
        // progress is a percentage (0..100)
        float volume = progress * 1.0f / 100.0f;
        // For example, 50 gives 0.5 on both channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void start() {
        if (mediaPlayer != null){
            try {
                // Same gate as pause: calls before preparation finishes are dropped, not queued.
                if (playbackState != 0){
                    return;
                }
                mediaPlayer.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void releaseInternal(){
        try {
            // Releases the platform player before closing any asset descriptor from PrepareTask;
            // if release throws, the close is skipped and the error logged.
            Log.i("mediaplayerimpl","releaseInternal");
            mediaPlayer.release();
            if (assetFileDescriptor != null) {
                assetFileDescriptor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("mediaplayerimpl",e.getMessage());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null){
            try {
                // Per MediaPlayer's contract, a null surface detaches video output.
                mediaPlayer.setSurface(surface);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openAtPosition(String url, long position) {
        openWithFormat(url, position, "");
    }

    @Override
    public void openWithFormat(String url, long position, String format) {
        // url is stored first, so getUrl reports it even if preparation fails. PrepareTask runs on
        // this thread; only the prepared event arrives later, through PreparedListener.
        this.url = url;
        (new PrepareTask(this, url,position)).run();
    }

    /**
     * Package-private so PrepareTask and PreparedListener can report errors and preparation
     * events.
     */
    PlayerEventCallback playerCallback;
    private SubtitleCallback subtitleCallback;
    /**
     * Last flag applied by a successful pause call.
     */
    private boolean paused;

    public void setLooping(boolean isLooping){
        if (mediaPlayer != null){
            mediaPlayer.setLooping(isLooping);
        }
    }

    @Override
    public boolean isPrepared() {
        return paused ;
    }

    @Override
    public void seekTo(final long position) {
        if (mediaPlayer != null){
            // Dropped before preparation; otherwise the seek runs on a new thread with the
            // position cast to int milliseconds, and the platform reports completion through
            // onSeekComplete.
            if (playbackState != 0){
                return;
            }
            (new Thread(new Runnable(){
                @Override
                public void run() {
                    try {
                        mediaPlayer.seekTo((int) position);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            })).start();
        }
    }

    // -1 while idle or preparing, 0 once prepared
    int playbackState = -1 ;

    @Override
    public void setVideoSize(int width, int height) {

    }

    @Override
    public void setFontPath(String fontPath) {

    }

    @Override
    public void setSubtitleDelay(long delay) {

    }

    @Override
    public void setVideoDelay(long delay) {

    }

    @Override
    public void setOption(String key, String value) {
    }

    @Override
    public long getVideoDelay() {
        //this function unsupported
        return 0;
    }

    @Override
    public long getSubtitleDelay() {
        //this function unsupported
        return 0;
    }

    @Override
    public String getVideoCodecName() {
        //this function unsupported
        return null;
    }

    @Override
    public String getVideoCodecProfile() {
        //this function unsupported
        return null;
    }

    @Override
    public String getAudioCodecName() {
        //this function unsupported
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        //this function unsupported
        return null;
    }

    @Override
    public int getFps() {
        //this function unsupported
        return 0;
    }

    @Override
    public long getBitRate() {
        //this function unsupported
        return 0;
    }

    @Override
    public int getAudioChannels() {
        //this function unsupported
        return 0;
    }

    @Override
    public int getSampleFormat() {
        //this function unsupported
        return -1;
    }

    @Override
    public int getAudioSampleRate() {
        //this function unsupported
        return 0;
    }

    @Override
    public String getSubtitleCodecName() {
        //this function unsupported
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        //this function unsupported
        return null;
    }

    @Override
    public int getPixelFormat() {
        //this function unsupported
        return -1;
    }

    @Override
    public int getVolume() {
        //this function unsupported
        return 100;
    }

}
