package com.dalsaria.player;

/**
 * 播放器接口
 */
public interface PlayerBase {

    /**
     * Passed straight to the underlying player; once the player is released, LeradPlayerAdapter
     * ignores it.
     */
    void setOption(String key, String value);

    // 只打开播放源
    void openUrl(String url);

    // 打开播放源,从指定位置开始
    void openAtPosition(String url, long pos);

    // 打开播放源,指定起始位置和格式
    void openWithFormat(String url, long pos, String forceFormat);

    void seekTo(long pos);

    // 播放
    void start();

    // 暂停
    void pause(boolean display);

    // 释放播放器,释放当前占用的资源
    void release();

    // 检查播放器是否正在播放
    boolean isPlaying();

    // 是否已经准备好
    boolean isPrepared();

    /**
     * Only one callback is held, and a new call replaces it. LeradPlayerAdapter also sends extra
     * events when the callback implements SubtitleSourcePlayer or FirstFrameListener.
     */
    void setPlayerEventCallback(PlayerEventCallback callback);

    /**
     * One subtitle callback is held; release clears it together with the event callback.
     */
    void setSubtitleCallback(SubtitleCallback subtitleCallback);

    // 获取播放器内部缓存的播放源
    String getUrl();

    // 设置音量
    void setVolume(int volume);

    // 获取音量
    int getVolume();

    // 获取当前播放进程
    long getCurrentPosition();

    // 获取当前播放源的总时长
    long getDuration();

    // 设置声道
    void setSoundChannel(SoundChannel channel);

    // 设置可用来渲染ASS/SSA格式字幕的字体
    void setFontPath(String fontPath);

    // 获取当前播放源字幕轨道数量
    int getSubtitleTrackCount();

    // 获取当前播放源字幕轨道支持的语言
    String[] getSubtitleTrackLanguage();

    // 获取当前选择的字幕轨道
    int getSelectedSubtitleTrack();

    // 设置字幕轨道
    void setSubtitleTrackIndex(int index);

    // 设置字幕同步延时
    void setSubtitleDelay(long delay);

    // 设置画面同步延时
    void setVideoDelay(long delay);

    // 获取字幕同步延时
    long getSubtitleDelay();

    // 获取画面同步延时
    long getVideoDelay();

    // 获取音频轨道数
    int getAudioTrackCount();

    // 获取音频轨道语言
    String[] getAudioTrackLanguage();

    // 获取当前音轨
    int getSelectedAudioTrack();

    // 获取比特率
    long getBitRate();

    // 获取播放速度
    float getRate();

    // 获取音频采样率
    int getAudioSampleRate();

    // 获取音频通道数
    int getAudioChannels();

    // 获取视频参数——宽
    int getVideoWidth();

    // 获取视频参数——高
    int getVideoHeight();

    // 获取视频参数——像素格式
    int getPixelFormat();

    // 获取视频参数——帧率
    int getFps();

    // 获取音频参数——采样格式
    int getSampleFormat();

    // 获取视频编码
    String getVideoCodecName();

    // 获取音频编码
    String getAudioCodecName();

    // 获取视频编码详细信息
    String getVideoCodecProfile();

    // 获取音频编码详细信息
    String getAudioCodecProfile();

    // 获取字幕编码名称
    String getSubtitleCodecName();

    // 获取字幕编码详细信息
    String getSubtitleCodecProfile();

}
