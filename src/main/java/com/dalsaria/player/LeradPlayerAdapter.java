/*
 * Adapts a LeradPlayer to the VideoSurfaceController interface. Each constructor leads to the
 * five-argument one, which builds the player and attaches listeners. Those listeners turn the
 * player's state numbers, stream types, next-URL requests and subtitle packets into calls on the
 * event and subtitle callbacks held here. The callbacks are read when each event arrives, so they
 * can be set or replaced at any time. Most other methods forward to the player while it exists and
 * return a fixed default once release has set it to null.
 */
package com.dalsaria.player;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Surface;

import com.dalsaria.media.player.LeradPlayer;
import com.dalsaria.media.player.subtitle.SubtitleData;

class LeradPlayerAdapter implements VideoSurfaceController {

    /**
     * Set to null by release, and every forwarding method checks it, so calls after release do
     * nothing or return defaults.
     */
    private LeradPlayer player;
    /**
     * Recorded by openWithFormat even when the player is already released, and returned by getUrl.
     */
    private String url;
    /**
     * Read inside the listeners at event time; optional interfaces such as SubtitleSourcePlayer
     * and FirstFrameListener are detected on it with instanceof.
     */
    private PlayerEventCallback eventCallback;
    private SubtitleCallback subtitleCallback;


    /**
     * Defaults to audio and video playback, normal demuxing, hardware video decoding and
     * AudioTrack output; the next constructor adds software audio decoding.
     */
    public LeradPlayerAdapter() {
        this(
                LeradPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO,
                LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL,
                LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE,
                LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK
        );
    }

    public void closeVideoDecoder() {
        if (player != null) {
            player.closeVideoDecoder();
        }
    }

    /**
     * Fills in software audio decoding and delegates to the full constructor.
     */
    public LeradPlayerAdapter(LeradPlayer.PlayType playType,
                              LeradPlayer.DemuxType demuxType,
                              LeradPlayer.DecodeType videoDecodeType,
                              LeradPlayer.AudioOutputType audioOutputType) {
        this(playType,
                demuxType,
                videoDecodeType,
                LeradPlayer.AudioDecodeType.DECODE_TYPE_SOFTWARE,
                audioOutputType
        );
    }

    public LeradPlayerAdapter(LeradPlayer.PlayType playType,
                              LeradPlayer.DemuxType demuxType,
                              LeradPlayer.DecodeType videoDecodeType,
                              LeradPlayer.AudioDecodeType audioDecodeType,
                              LeradPlayer.AudioOutputType audioOutputType) {
        // The listeners are attached once here; replacing eventCallback later needs no
        // re-registration because they read the field on each event.
        player = new LeradPlayer(playType, demuxType, videoDecodeType, audioDecodeType, audioOutputType);
        // When the player asks for the next URL, the subtitle source of a SubtitleSourcePlayer
        // callback is returned; any other callback, or none, yields null.
        player.setNextPlayerUrlListener(new LeradPlayer.NextPlayerUrlListener() {
            @Override
            public String getNextUrl() {
                if (eventCallback instanceof SubtitleSourcePlayer) {
                    return ((SubtitleSourcePlayer) eventCallback).getSubtitleSource();
                }
                return null;
            }
        });
        player.addPlayerListener(new LeradPlayer.PlayerListener() {
            @Override
            public void openSuccess(int streamType) {
                if (eventCallback != null) {
                    // Starts as AUDIO_VIDEO, so a stream type outside 1000 to 1002 is still
                    // reported as audio and video; for example 1001 reports AUDIO and 1002 reports
                    // VIDEO.
                    MediaType mediaType = MediaType.AUDIO_VIDEO;
                    switch (streamType) {
                        case 1000:
                            mediaType = MediaType.AUDIO_VIDEO;
                            break;
                        case 1001:
                            mediaType = MediaType.AUDIO;
                            break;
                        case 1002:
                            mediaType = MediaType.VIDEO;
                            break;
                    }
                    eventCallback.onMediaTypeDetected(mediaType);
                }
            }

            @Override
            public void onStateChanged(int newState, int oldState) {
                // The player passes the new state first. 3 is playing, 5 seeking, 6 ended and 8
                // buffering. Seeking back to playing reports seek completion, reaching 6 reports
                // completion, and entering 8 reports onBufferingEnd (the buffering start, as
                // SdkPlayer logs it), plus seek completion when coming from 5.
                if (newState == 3 && oldState == 5) {
                    if (eventCallback != null) {
                        eventCallback.onSeekComplete();
                    }
                } else if (newState == 6) {
                    if (eventCallback != null) {
                        eventCallback.onCompletion();
                    }
                } else if (newState == 8) {
                    if (eventCallback != null) {
                        // A seek that lands in buffering reports seek completion before the
                        // buffering callback: going from 5 to 8 fires onSeekComplete, then
                        // onBufferingEnd.
                        if (oldState == 5) {
                            eventCallback.onSeekComplete();
                        }
                        eventCallback.onBufferingEnd();
                    }
                }
                // Separate from the chain above, so one transition can fire two callbacks. Leaving
                // 8 reports onStart (the buffering end, as SdkPlayer logs it), except towards 5,
                // a seek made while buffering.
                if (oldState == 8 && newState != 5) {
                    // For example, 8 to 3 fires onStart alone, while the pair 5 to 8 then 8 to 3
                    // fires onSeekComplete and onBufferingEnd, then onStart.
                    if (eventCallback != null) {
                        eventCallback.onStart();
                    }
                }

            }

            @Override
            public void onDecodeNextStream(String nextUrl) {
                // The next URL the player decodes is handed back with index -1.
                if (eventCallback instanceof SubtitleSourcePlayer) {
                    ((SubtitleSourcePlayer) eventCallback).addSubtitleSource(-1, nextUrl);
                }
            }

            @Override
            public void onError(int what, int extra) {
                if (eventCallback != null) {
                    eventCallback.onError(what, extra);
                }
            }

            @Override
            public void onFirstFrameRender() {
                // Only callbacks that also implement FirstFrameListener hear about the first
                // frame; a plain PlayerEventCallback does not receive it.
                if (eventCallback instanceof FirstFrameListener) {
                    ((FirstFrameListener) eventCallback).onFirstFrameRender();
                }
            }
        });

        player.addSubtitleListener(new LeradPlayer.SubtitleListener() {
            @Override
            public void onSubtitleData(SubtitleData mediaSubtitle) {
                if (subtitleCallback != null) {
                    // A new object is made for each packet.
                    TimedSubtitle timedSubtitle = new TimedSubtitle();
                    // If a getter throws, the trace is printed, the fields set so far are kept,
                    // the rest stay at their defaults, and the subtitle is still delivered below.
                    try {
                        timedSubtitle.type = mediaSubtitle.getType();
                        timedSubtitle.startTimeUs = mediaSubtitle.getStartTimeUs();
                        timedSubtitle.endTimeUs = mediaSubtitle.getEndTimeUs();
                        // The picture of type 0, or the text of any other type, which the subtitle's
                        // getText decodes as the player's does.
                        timedSubtitle.data = mediaSubtitle.getData();
                        timedSubtitle.x = mediaSubtitle.getX();
                        timedSubtitle.y = mediaSubtitle.getY();
                        timedSubtitle.width = mediaSubtitle.getWidth();
                        timedSubtitle.height = mediaSubtitle.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    subtitleCallback.onSubtitle(timedSubtitle);
                }
            }
        });

        // 30 * 1000L = 30000 is passed as the seek timeout; the buffer size of 300 can later be
        // changed through setBufferSize.
        player.setSeekTimeout(30 * 1000L);
        player.setBufferSize(300);
    }

    public void setDynamicExchangeSurface(boolean dynamic) {
        if (player != null) {
            player.setDynamicExchangeSurface(dynamic);
        }
    }


    @Override
    public void setOption(String key, String value) {
        if (player != null) {
            player.setOption(key, value, 0);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // A null surface is ignored, so the player keeps whatever surface it had.
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    public void enableSmoothLoop(boolean enable) {
        if (player != null) {
            player.enableSmoothLoop(enable);
        }
    }

    @Override
    public void openAtPosition(String url, long pos) {
        // An empty format means openWithFormat sets no format option.
        openWithFormat(url, pos, "");
    }

    public void setBufferMaxSize(int size) {
        if (player != null) {
            player.setBufferMaxSizeInByte(size);
        }
    }

    @Override
    public void openWithFormat(String url, long pos, String forceFormat) {
        this.url = url;
        if (player != null) {
            // Only a positive position is sent as the break point; 0 or a negative value sets
            // none.
            if (pos > 0) {
                player.setOption("lerad_breakPoint", String.valueOf(pos), 0);
            }
            if (!TextUtils.isEmpty(forceFormat)) {
                player.setOption("lerad_format", forceFormat, 0);
            }
            // The options above are set before open so they are in place when this source opens.
            player.open(url, -1, -1, -1);
        }
    }

    @Override
    public boolean isPrepared() {
        // Compares with state 4, which isPlaying does not count; false once released.
        return player != null && player.getPlayerState() == 4;
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) {
            player.seek(pos);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (player != null) {
            player.surfaceChanged(width, height);
        }
    }

    @Override
    public void pause(boolean reset) {
        if (player != null) {
            player.pause(reset);
        }
    }

    @Override
    public void release() {
        // Callbacks are cleared before the player is released, so events raised during or after
        // release reach no callback.
        eventCallback = null;
        subtitleCallback = null;
        if (player != null) {
            player.release(false);
            // Nulling the player turns every later call into a no-op or a default return; no
            // method here creates a new player, so a released adapter stays inert.
            player = null;
        }
    }

    @Override
    public boolean isPlaying() {
        int state;
        if (player == null) {
            return false;
        }
        state = player.getPlayerState();
        // Playing, seeking and buffering all count as playing, so a seek or a stall does not read
        // as stopped.
        return (state == 3 || state == 5 || state == 8);
    }

    @Override
    public void setPlayerEventCallback(PlayerEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.subtitleCallback = subtitleCallback;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setVolume(int volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public int getVolume() {
        if (player != null) {
            return player.getVolume();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public void setSoundChannel(SoundChannel channel) {
        if (player != null) {
            // 5.1 and 7.1 have no own mode here and fall back to stereo; any other SoundChannel
            // value changes nothing.
            switch (channel) {
                case STEREO:
                case FIVE_POINT_1:
                case SEVEN_POINT_1:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_STEREO);
                    break;
                case LEFT:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_LEFT);
                    break;
                case RIGHT:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_RIGHT);
                    break;
            }
        }
    }

    @Override
    public void setFontPath(String fontPath) {
        if (player != null) {
            player.setASSSubtitleFontPath(fontPath);
        }
    }

    @Override
    public int getSubtitleTrackCount() {
        if (player != null) {
            return player.getSubtitleTrackCount();
        }
        return 0;
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        if (player != null) {
            return player.getSubtitleTrackLanguage();
        }
        // Once released, track queries give 0 tracks, index -1 and null languages.
        return null;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        if (player != null) {
            return player.getSubtitleTrackIndex();
        }
        return -1;
    }

    @Override
    public void setSubtitleTrackIndex(int index) {
        if (player != null) {
            player.setSubtitleTrackIndex(index);
        }
    }

    @Override
    public void setSubtitleDelay(long delay) {
        if (player != null) {
            player.setSubtitleDelay(delay);
        }
    }

    @Override
    public void setVideoDelay(long delay) {
        if (player != null) {
            player.setVideoDelay(delay);
        }
    }

    @Override
    public long getSubtitleDelay() {
        if (player != null) {
            return player.getSubtitleDelay();
        }
        return 0;
    }

    @Override
    public long getVideoDelay() {
        if (player != null) {
            return player.getVideoDelay();
        }
        return 0;
    }

    @Override
    public int getAudioTrackCount() {
        if (player != null) {
            return player.getAudioTrackCount();
        }
        return 0;
    }

    @Override
    public String[] getAudioTrackLanguage() {
        if (player != null) {
            return player.getAudioTrackLanguage();
        }
        return null;
    }

    @Override
    public int getSelectedAudioTrack() {
        if (player != null) {
            return player.getAudioTrackIndex();
        }
        return -1;
    }

    @Override
    public long getBitRate() {
        if (player != null) {
            return player.getBitRate();
        }
        return 0;
    }

    @Override
    public float getRate() {
        if (player != null) {
            return player.getRate();
        }
        // Returns 1.0f when no player exists, unlike the other numeric getters, which fall back to
        // 0 or -1.
        return 1.0f;
    }

    @Override
    public int getAudioSampleRate() {
        if (player != null) {
            return player.getAudioSampleRate();
        }
        return 0;
    }

    @Override
    public int getAudioChannels() {
        if (player != null) {
            return player.getAudioChannels();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getPixelFormat() {
        if (player != null) {
            return player.getPixelFormat();
        }
        // Pixel and sample formats default to -1, counts and sizes to 0, and codec names and
        // profiles to null.
        return -1;
    }

    @Override
    public int getFps() {
        if (player != null) {
            return player.getFPS();
        }
        return 0;
    }

    @Override
    public int getSampleFormat() {
        if (player != null) {
            return player.getSampleFormat();
        }
        return -1;
    }

    @Override
    public String getVideoCodecName() {
        if (player != null) {
            return player.getVideoCodecName();
        }
        return null;
    }

    @Override
    public String getAudioCodecName() {
        if (player != null) {
            return player.getAudioCodecName();
        }
        return null;
    }

    @Override
    public String getVideoCodecProfile() {
        if (player != null) {
            return player.getVideoCodecProfile();
        }
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        if (player != null) {
            return player.getAudioCodecProfile();
        }
        return null;
    }

    @Override
    public String getSubtitleCodecName() {
        if (player != null) {
            return player.getSubtitleCodecName();
        }
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        if (player != null) {
            return player.getSubtitleCodecProfile();
        }
        return null;
    }

    public void setAssetManager(AssetManager assetManager) {
        if (player != null) {
            player.setAssetManager(assetManager);
        }
    }

    public void enableListSmoothLoop(boolean enable) {
        if (player != null) {
            player.enableListSmoothLoop(enable);
        }
    }

    /**
     * Replaces the 300 set in the constructor.
     */
    public void setBufferSize(int bufferSize) {
        if (player != null) {
            player.setBufferSize(bufferSize);
        }
    }
}
