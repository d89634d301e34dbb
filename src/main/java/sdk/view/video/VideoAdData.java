package sdk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import adsdk.core.ad.ui.widget.AdView;
import adsdk.core.ad.ui.widget.VideoView;

/**
 * A video ad: the player fills the view, under the tag and hints of {@link AdView}.
 */
public class VideoAdData extends AdView {

    public VideoView videoView;

    public VideoAdData(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams params = createLayoutParams(0, 0, -1, -1);
        params.addRule(CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        addView(videoView);
        super.initView(context);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Plays the file or URL from its start.
     */
    public void play(String source) {
        videoView.setVideoURI(Uri.parse(source));
        videoView.start();
    }

    @Override
    public void release() {
        super.release();
        videoView.stopPlayback();
    }
}
