/*
 * Forwards every load and show request to the AdConfig given at construction and relays load
 * outcomes to the registered listener. loadAd hands the config a callback that sends errors to the
 * listener's onFailure and loaded ads to its onSuccess. The listener field is read when the
 * callback fires, not when loading starts, so a later setListener call still receives the result.
 */
package ad.presenter;

import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import app.ad.callback.AdResultListener;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import sdk.core.base.provider.view.host.AdDisplayTarget;

public class AdPresenterImpl extends BaseAdPresenter implements AdPresenter {
    public AdResultListener listener;
    public AdConfig loader;

    public AdPresenterImpl(AdConfig loader) {
        this.loader = loader;
    }

    // Accessor used by the load callback to reach the current listener.
    public static AdResultListener getListener(AdPresenterImpl presenter) {
        return presenter.listener;
    }

    @Override
    public void setListener(AdResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdPosition position) {
        // The listener must be set before either handler runs; both call it with no null check, so
        // a null listener throws inside the callback.
        this.loader.loadAd(position, new AdLoadCallback<AdInfo>() {
            @Override
            public void onError(Throwable throwable) {
                getListener(AdPresenterImpl.this).onFailure(throwable);
            }

            @Override
            public void onLoaded(AdInfo adInfo) {
                getListener(AdPresenterImpl.this).onSuccess(adInfo);
            }
        });
    }

    @Override
    public void showAd(AdDisplayTarget target, boolean triggered) {
        this.loader.showAd(target, triggered);
    }

    @Override
    public void showAd(AdDisplayTarget target) {
        // This single-argument form always passes true as the triggered flag.
        this.loader.showAd(target, true);
    }
}
