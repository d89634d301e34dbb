package sdk.ad.core.base.provider.config.screen;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import sdk.core.base.provider.view.host.AdDisplayTarget;

/**
 * Where a container gets its ad from and records its showing.
 */
public interface AdConfig {

    /**
     * Finds the ad to show at the position: the callback gets it, null when there is none, or the
     * error.
     */
    void loadAd(AdPosition position, AdLoadCallback<AdInfo> callback);

    /**
     * Records that the ad was shown ({@code triggered} false) or clicked through (true).
     */
    void showAd(AdDisplayTarget target, boolean triggered);
}
