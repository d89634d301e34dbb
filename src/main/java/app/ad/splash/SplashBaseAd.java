package app.ad.splash;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.data.config.AdConfig;
import sdk.core.model.AdModel;
import sdk.entity.ad.AdInfo;
import sdk.entity.ad.AdType;
import sdk.util.AdWindowHelper;

/**
 * Splash广告父类
 */
public class SplashBaseAd extends TypedSplashAd<AdModel<AdInfo>> {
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
        // UNKNOWN's code is passed to resolveType. No splash class here registers that code, so
        // that result fails in onAdBind.
        return adInfo.channel().resolveType(AdType.UNKNOWN.getCode());
    }
}
