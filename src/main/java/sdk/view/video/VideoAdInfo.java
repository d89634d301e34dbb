package sdk.view.video;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdInfo;

import adkit.media.engine.provider.display.response.AdResponse;

/**
 * A video ad with where to play it from: the downloaded file, or the URL when it could not be
 * downloaded.
 */
public class VideoAdInfo extends AdResponse<AdInfo> {

    private final AdContent content;
    private String source;

    public VideoAdInfo(AdInfo adInfo, AdContent content) {
        super(adInfo);
        this.content = content;
    }

    public AdContent getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
