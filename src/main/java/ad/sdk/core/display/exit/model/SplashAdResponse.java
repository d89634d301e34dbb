package ad.sdk.core.display.exit.model;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import adkit.media.engine.provider.display.response.AdResponse;

/**
 * An image ad with its picture loaded (see ImageAdLoader): splash, screen-saver, corner and exit
 * pictures.
 */
public class SplashAdResponse extends AdResponse<AdInfo> {

    public SplashAdResponse(AdInfo adInfo) {
        super(adInfo);
    }
}
