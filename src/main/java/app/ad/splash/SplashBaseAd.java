package app.ad.splash;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import sdk.ad.core.base.provider.config.screen.AdConfig;
import adkit.media.engine.provider.display.response.AdResponse;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.AdWindowHelper;

/**
 * Splash广告父类
 */
public class SplashBaseAd extends TypedSplashAd<AdResponse<AdInfo>> {
    public SplashBaseAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Window setup needs an Activity. With any other Context it is skipped, and the ad is
        // still built.
        if (context instanceof Activity) {
            AdWindowHelper.configureWindow((Activity) context);
        }
    }

    @Override
    public int getAdType(AdInfo adInfo) {
        // An ad without a type counts as UNKNOWN. No splash class here registers that code, so
        // that result fails in onAdBind.
        return adInfo.getDisplayConfig().getAdType(AdType.UNKNOWN.getCode());
    }
}
