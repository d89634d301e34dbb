package adsdk.core.ad.ui.widget;

import android.content.Context;

/**
 * The player of video ads (tag "ad_video" in its ad view).
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
        setTag("ad_video");
    }
}
