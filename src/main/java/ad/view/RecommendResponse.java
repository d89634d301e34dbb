package ad.view;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import java.util.List;

import adkit.media.engine.provider.display.response.AdResponse;

/**
 * An app-list (exit) ad with its apps in the order they are shown.
 */
public class RecommendResponse extends AdResponse<AdInfo> {

    private List<AdItem> recommendApps;

    public RecommendResponse(AdInfo adInfo) {
        super(adInfo);
    }

    public List<AdItem> getRecommendApps() {
        return recommendApps;
    }

    public void setRecommendApps(List<AdItem> recommendApps) {
        this.recommendApps = recommendApps;
    }
}
