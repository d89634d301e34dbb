package media.player.alpha;

/**
 * Hears what an AlphaVideoView does. lastInfo names the event: "startAction" (first frame shown),
 * "endAction" (played to the end), "onVideoSizeChanged" or "error"; thisInfo describes it. Width and
 * height are the video's size, or MediaPlayer's two error codes when isSuccess is false.
 */
public interface AlphaVideoMonitor {
    void monitor(boolean isSuccess, String thisInfo, int width, int height, String lastInfo);
}
