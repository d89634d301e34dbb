/*
 * Stand-in for LeradPlayer, the Java face of the maker's native decoder SDK (HW/SW decoding,
 * Blu-ray demuxing, AudioTrack output), whose .so files can't be had. It plays through
 * android.media.MediaPlayer and has only the members that com.dalsaria.player calls. Written from
 * those calls.
 *
 * Player states as getPlayerState() reports them and PlayerListener.onStateChanged passes them
 * (new state first): 0 idle (new or released), 1 opening, 4 prepared or paused, 3 playing,
 * 5 seeking, 8 buffering, 6 ended, 9 error. openSuccess gets 1000 for audio and video, 1001 for
 * audio only, 1002 for video only.
 *
 * What MediaPlayer can't tell (bit rate, sample rate, channels, frame rate, pixel and sample
 * formats, codec names) answers 0, -1 or null. Buffer sizes, the seek timeout, the forced format,
 * the subtitle font, dynamic surface exchange and the two delays change nothing here.
 */
package com.dalsaria.media.player;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.view.Surface;

import com.dalsaria.media.player.subtitle.SubtitleData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LeradPlayer {

    public enum PlayType { PLAY_TYPE_AUDIO_VIDEO, PLAY_TYPE_AUDIO }

    public enum DemuxType { DEMUX_TYPE_NORMAL, DEMUX_TYPE_BLURAY }

    public enum DecodeType { DECODE_TYPE_HARDWARE, DECODE_TYPE_SOFTWARE }

    public enum AudioDecodeType { DECODE_TYPE_SOFTWARE }

    public enum AudioOutputType { AUDIO_OUTPUT_TYPE_AUDIOTRACK }

    public enum SoundChannel { CH_STEREO, CH_LEFT, CH_RIGHT }

    public interface PlayerListener {
        void openSuccess(int streamType);

        /** The new state comes first. */
        void onStateChanged(int newState, int oldState);

        void onDecodeNextStream(String nextUrl);

        void onError(int what, int extra);

        void onFirstFrameRender();
    }

    public interface NextPlayerUrlListener {
        String getNextUrl();
    }

    public interface SubtitleListener {
        void onSubtitleData(SubtitleData subtitleData);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARED = 4;
    private static final int STATE_SEEKING = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_BUFFERING = 8;
    private static final int STATE_ERROR = 9;

    /** The open failed before MediaPlayer could report anything (bad url, unreadable asset). */
    private static final int ERROR_OPEN = -1001;

    private final PlayType playType;
    private final List<PlayerListener> playerListeners = new ArrayList<>();
    private final List<SubtitleListener> subtitleListeners = new ArrayList<>();
    private NextPlayerUrlListener nextPlayerUrlListener;
    private MediaPlayer mediaPlayer;
    private AssetManager assetManager;
    private Surface surface;
    private int state = STATE_IDLE;
    private long breakPoint;
    private boolean firstFrameSent;
    private boolean smoothLoop;
    private boolean listSmoothLoop;
    private int volume = 100;
    private SoundChannel soundChannel = SoundChannel.CH_STEREO;
    private long subtitleDelay;
    private long videoDelay;

    public LeradPlayer(PlayType playType, DemuxType demuxType, DecodeType videoDecodeType,
                       AudioDecodeType audioDecodeType, AudioOutputType audioOutputType) {
        this.playType = playType;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mediaPlayer.setOnSeekCompleteListener(mp -> onSeekComplete());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            for (PlayerListener l : new ArrayList<>(playerListeners)) l.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                sendFirstFrame();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && (state == STATE_PLAYING || state == STATE_SEEKING)) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING) {
                setState(STATE_PLAYING);
            }
            return false;
        });
        mediaPlayer.setOnTimedTextListener((mp, text) -> onTimedText(text));
    }

    public void addPlayerListener(PlayerListener listener) {
        playerListeners.add(listener);
    }

    public void addSubtitleListener(SubtitleListener listener) {
        subtitleListeners.add(listener);
    }

    public void setNextPlayerUrlListener(NextPlayerUrlListener listener) {
        nextPlayerUrlListener = listener;
    }

    /**
     * Opens url (a path, a stream url or an android_asset url). The three stream indexes are the
     * native player's track choice; -1 takes the defaults, the only choice MediaPlayer has.
     */
    public void open(String url, int videoIndex, int audioIndex, int subtitleIndex) {
        if (mediaPlayer == null) return;
        firstFrameSent = false;
        try {
            mediaPlayer.reset();
            int asset = url.indexOf("android_asset/");
            if (asset >= 0 && assetManager != null) {
                AssetFileDescriptor fd = assetManager.openFd(url.substring(asset + "android_asset/".length()));
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mediaPlayer.setDataSource(url);
            }
            if (playType != PlayType.PLAY_TYPE_AUDIO && surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(smoothLoop);
            applyVolume();
            setState(STATE_OPENING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
            for (PlayerListener l : new ArrayList<>(playerListeners)) l.onError(ERROR_OPEN, 0);
        }
    }

    private void onPrepared() {
        if (breakPoint > 0) {
            mediaPlayer.seekTo((int) breakPoint);
            breakPoint = 0;
        }
        setState(STATE_PREPARED);
        int streamType = 1000;
        if (playType == PlayType.PLAY_TYPE_AUDIO) {
            streamType = 1001;
        } else if (countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) == 0
                && countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) > 0) {
            streamType = 1002;
        } else if (mediaPlayer.getVideoWidth() <= 0 && countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) == 0
                && countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) > 0) {
            streamType = 1001;
        }
        for (PlayerListener l : new ArrayList<>(playerListeners)) l.openSuccess(streamType);
    }

    public void play() {
        if (mediaPlayer == null || (state != STATE_PREPARED && state != STATE_COMPLETED)) return;
        boolean replay = state == STATE_COMPLETED;
        mediaPlayer.start();
        setState(STATE_PLAYING);
        // Audio has no video frame to render; a replay renders its first frame again.
        if (playType == PlayType.PLAY_TYPE_AUDIO || replay) {
            firstFrameSent = false;
            sendFirstFrame();
        }
    }

    /**
     * pause(true) pauses a playing source, pause(false) resumes a paused one.
     */
    public void pause(boolean pause) {
        if (mediaPlayer == null) return;
        if (pause && (state == STATE_PLAYING || state == STATE_SEEKING || state == STATE_BUFFERING)) {
            mediaPlayer.pause();
            setState(STATE_PREPARED);
        } else if (!pause && state == STATE_PREPARED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /**
     * A seek while playing goes through state 5 and back to 3; a seek after the end plays again
     * from the new position; a seek while paused stays paused; a seek before the open has finished
     * applies when it does.
     */
    public void seek(long positionMs) {
        if (mediaPlayer == null) return;
        if (state == STATE_OPENING || state == STATE_IDLE) {
            breakPoint = positionMs;
            return;
        }
        if (state == STATE_ERROR) return;
        if (state == STATE_PLAYING || state == STATE_BUFFERING || state == STATE_COMPLETED) setState(STATE_SEEKING);
        mediaPlayer.seekTo((int) positionMs);
    }

    private void onSeekComplete() {
        if (state != STATE_SEEKING) return;
        if (!mediaPlayer.isPlaying()) {
            // The source had ended: play on from the new position.
            mediaPlayer.start();
            firstFrameSent = false;
            sendFirstFrame();
        }
        setState(STATE_PLAYING);
    }

    private void onCompletion() {
        if (state == STATE_ERROR) return;
        if (listSmoothLoop && nextPlayerUrlListener != null) {
            String next = nextPlayerUrlListener.getNextUrl();
            if (next != null && !next.isEmpty()) {
                for (PlayerListener l : new ArrayList<>(playerListeners)) l.onDecodeNextStream(next);
                playNext(next);
                return;
            }
        }
        setState(STATE_COMPLETED);
    }

    /** Opens the next source of a list and plays it as soon as it is ready. */
    private void playNext(String url) {
        playerListeners.add(0, new PlayerListener() {
            @Override
            public void openSuccess(int streamType) {
                playerListeners.remove(this);
                play();
            }

            @Override
            public void onStateChanged(int newState, int oldState) {
            }

            @Override
            public void onDecodeNextStream(String nextUrl) {
            }

            @Override
            public void onError(int what, int extra) {
                playerListeners.remove(this);
            }

            @Override
            public void onFirstFrameRender() {
            }
        });
        open(url, -1, -1, -1);
    }

    private void onTimedText(TimedText text) {
        SubtitleData data = new SubtitleData();
        data.setType(1);
        long now = mediaPlayer.getCurrentPosition() * 1000L;
        data.setStartTimeUs(now);
        data.setEndTimeUs(now);
        if (text != null && text.getText() != null) {
            data.setData(text.getText().getBytes(StandardCharsets.UTF_8));
            if (text.getBounds() != null) {
                data.setX(text.getBounds().left);
                data.setY(text.getBounds().top);
                data.setWidth(text.getBounds().width());
                data.setHeight(text.getBounds().height());
            }
        }
        for (SubtitleListener l : new ArrayList<>(subtitleListeners)) l.onSubtitleData(data);
    }

    private void sendFirstFrame() {
        if (firstFrameSent) return;
        firstFrameSent = true;
        for (PlayerListener l : new ArrayList<>(playerListeners)) l.onFirstFrameRender();
    }

    private void setState(int newState) {
        int oldState = state;
        if (oldState == newState) return;
        state = newState;
        for (PlayerListener l : new ArrayList<>(playerListeners)) l.onStateChanged(newState, oldState);
    }

    public int getPlayerState() {
        return state;
    }

    /**
     * release(true) lets MediaPlayer go on a worker thread.
     */
    public void release(boolean async) {
        final MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        state = STATE_IDLE;
        playerListeners.clear();
        subtitleListeners.clear();
        if (player == null) return;
        if (async) {
            new Thread(player::release, "LeradPlayer-release").start();
        } else {
            player.release();
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null && playType != PlayType.PLAY_TYPE_AUDIO && state != STATE_IDLE) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The surface size; MediaPlayer scales to any surface by itself. */
    public void surfaceChanged(int width, int height) {
    }

    /** Lets go of the surface; setSurface hands the video a new one. */
    public void closeVideoDecoder() {
        surface = null;
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
    }

    /**
     * lerad_breakPoint is the start position in ms for the next open; lerad_format forces a
     * container format, which MediaPlayer finds for itself.
     */
    public void setOption(String key, String value, int type) {
        if ("lerad_breakPoint".equals(key)) {
            try {
                breakPoint = Long.parseLong(value);
            } catch (NumberFormatException e) {
                breakPoint = 0;
            }
        }
    }

    public void setSeekTimeout(long timeoutMs) {
    }

    public void setBufferSize(int size) {
    }

    public void setBufferMaxSizeInByte(int size) {
    }

    /** Loops the source seamlessly: it never completes. */
    public void enableSmoothLoop(boolean enable) {
        smoothLoop = enable;
        if (mediaPlayer != null) mediaPlayer.setLooping(enable);
    }

    /** At the end of a source, goes on to the url that NextPlayerUrlListener gives. */
    public void enableListSmoothLoop(boolean enable) {
        listSmoothLoop = enable;
    }

    public void setDynamicExchangeSurface(boolean dynamic) {
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void setASSSubtitleFontPath(String path) {
    }

    /** Volume from 0 to 100. */
    public void setVolume(int volume) {
        this.volume = volume;
        applyVolume();
    }

    public int getVolume() {
        return volume;
    }

    public void setSoundChannel(SoundChannel channel) {
        soundChannel = channel;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer == null) return;
        float v = Math.max(0, Math.min(100, volume)) / 100f;
        mediaPlayer.setVolume(soundChannel == SoundChannel.CH_RIGHT ? 0 : v, soundChannel == SoundChannel.CH_LEFT ? 0 : v);
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_OPENING && state != STATE_ERROR
                ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_OPENING && state != STATE_ERROR
                ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public float getRate() {
        try {
            if (mediaPlayer != null && Build.VERSION.SDK_INT >= 23 && mediaPlayer.isPlaying()) {
                return mediaPlayer.getPlaybackParams().getSpeed();
            }
        } catch (RuntimeException e) {
            // no speed while MediaPlayer can't tell
        }
        return 1.0f;
    }

    private MediaPlayer.TrackInfo[] tracks() {
        try {
            if (mediaPlayer != null) {
                MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
                if (tracks != null) return tracks;
            }
        } catch (RuntimeException e) {
            // not prepared, or no track list from the source
        }
        return new MediaPlayer.TrackInfo[0];
    }

    private List<Integer> trackIndexes(int type) {
        List<Integer> indexes = new ArrayList<>();
        MediaPlayer.TrackInfo[] tracks = tracks();
        for (int i = 0; i < tracks.length; i++) {
            int t = tracks[i] != null ? tracks[i].getTrackType() : -1;
            if (t == type || (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    && t == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    private int countTracks(int type) {
        return trackIndexes(type).size();
    }

    private String[] languages(int type) {
        MediaPlayer.TrackInfo[] tracks = tracks();
        List<Integer> indexes = trackIndexes(type);
        String[] languages = new String[indexes.size()];
        for (int i = 0; i < languages.length; i++) languages[i] = tracks[indexes.get(i)].getLanguage();
        return languages;
    }

    private int selected(int type) {
        try {
            if (mediaPlayer != null) return trackIndexes(type).indexOf(mediaPlayer.getSelectedTrack(type));
        } catch (RuntimeException e) {
            // nothing selected
        }
        return -1;
    }

    public int getAudioTrackCount() {
        return countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
    }

    public String[] getAudioTrackLanguage() {
        return languages(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
    }

    public int getAudioTrackIndex() {
        return selected(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
    }

    public int getSubtitleTrackCount() {
        return countTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
    }

    public String[] getSubtitleTrackLanguage() {
        return languages(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
    }

    public int getSubtitleTrackIndex() {
        int index = selected(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
        return index >= 0 ? index : selected(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
    }

    /** Selects the index-th subtitle track, counted among subtitle tracks only. */
    public void setSubtitleTrackIndex(int index) {
        List<Integer> indexes = trackIndexes(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
        try {
            if (mediaPlayer != null && index >= 0 && index < indexes.size()) mediaPlayer.selectTrack(indexes.get(index));
        } catch (RuntimeException e) {
            // the track can't be chosen in this state
        }
    }

    public void setSubtitleDelay(long delay) {
        subtitleDelay = delay;
    }

    public long getSubtitleDelay() {
        return subtitleDelay;
    }

    public void setVideoDelay(long delay) {
        videoDelay = delay;
    }

    public long getVideoDelay() {
        return videoDelay;
    }

    public long getBitRate() {
        return 0;
    }

    public int getAudioSampleRate() {
        return 0;
    }

    public int getAudioChannels() {
        return 0;
    }

    public int getPixelFormat() {
        return -1;
    }

    public int getFPS() {
        return 0;
    }

    public int getSampleFormat() {
        return -1;
    }

    public String getVideoCodecName() {
        return null;
    }

    public String getAudioCodecName() {
        return null;
    }

    public String getVideoCodecProfile() {
        return null;
    }

    public String getAudioCodecProfile() {
        return null;
    }

    public String getSubtitleCodecName() {
        return null;
    }

    public String getSubtitleCodecProfile() {
        return null;
    }
}
