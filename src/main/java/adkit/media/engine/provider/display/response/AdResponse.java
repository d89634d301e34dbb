package adkit.media.engine.provider.display.response;

import android.graphics.Bitmap;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import adlib.core.main.model.display.state.AdState;
import sdk.core.base.provider.view.host.AdDisplayTarget;

/**
 * An ad ready to show: the ad with the material its loader fetched (the picture for image ads),
 * the container's state while it shows, and the seconds left of its countdown.
 */
public class AdResponse<T extends AdInfo> implements AdDisplayTarget {

    private final T adInfo;
    private Bitmap bitmap;
    private AdState state;
    private int remainingSeconds;

    public AdResponse(T adInfo) {
        this.adInfo = adInfo;
        if (adInfo != null && adInfo.getDisplayConfig() != null) {
            remainingSeconds = adInfo.getDisplayConfig().getDisplaySeconds(0);
        }
    }

    @Override
    public T getAdInfo() {
        return adInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void bindState(AdState state) {
        this.state = state;
    }

    public AdState getState() {
        return state;
    }

    /**
     * Seconds left of the countdown.
     */
    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }
}
