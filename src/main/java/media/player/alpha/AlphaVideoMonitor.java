package media.player.alpha;

/**
 * Hears what an AlphaVideoView does. event names the event: "startAction" (first frame shown),
 * "endAction" (played to the end), "onVideoSizeChanged" or "error"; info describes it. Width and
 * height are the video's size, or MediaPlayer's two error codes when success is false.
 */
public interface AlphaVideoMonitor {
    void monitor(boolean success, String info, int width, int height, String event);
}
