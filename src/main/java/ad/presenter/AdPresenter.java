/*
 * Declares the ad contract: load an ad for a position, register a listener for the result, and
 * show the ad on a display target, optionally with a triggered flag.
 */
package ad.presenter;

import app.ad.callback.AdResultListener;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import sdk.core.base.provider.view.host.AdDisplayTarget;

public interface AdPresenter {
    void loadAd(AdPosition position);

    void setListener(AdResultListener listener);

    void showAd(AdDisplayTarget target, boolean triggered);

    void showAd(AdDisplayTarget target);
}
