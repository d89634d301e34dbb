package adkit.media.engine.provider.display.presenter.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import java.lang.ref.WeakReference;

import adkit.media.engine.provider.display.response.AdResponse;
import app.ads.presenter.BasePresenter;
import common.lib.base.core.error.exception.ImageTimeoutException;

/**
 * Shows one kind of ad: makes its view, binds the loaded ad to it and releases it. A view presenter,
 * when set, runs the countdown and the skip hint once the ad is bound. Keys on the ad's view: BACK
 * skips once skipping is allowed; OK on a clickable ad counts a click.
 */
public abstract class AdPresenter<V extends View, M extends AdResponse<AdInfo>> implements View.OnKeyListener {

    public static final String TAG = "AdPresenter";

    public AdPresenterListener<V, M> listener;
    public BasePresenter<V, M> viewPresenter;
    public boolean skipShown;
    public M model;

    public abstract V createView(Context context);

    /**
     * Puts the ad into the view; false when it can't be shown.
     */
    public abstract boolean bindView(V view, M model) throws Throwable;

    public abstract void releaseView(V view) throws Throwable;

    /**
     * Binds the ad, starts the view presenter and reports the ad as shown.
     */
    public void bindData(V view, M model) throws Throwable {
        if (!bindView(view, model)) {
            throw new ImageTimeoutException("The ad could not be bound to its view");
        }
        this.model = model;
        if (viewPresenter != null) {
            viewPresenter.bind(this, model, new WeakReference<>(view));
        }
        if (listener != null) {
            listener.onTargetBind(view, model);
        }
    }

    public void setListener(AdPresenterListener<V, M> listener) {
        this.listener = listener;
    }

    public AdPresenterListener<V, M> getListener() {
        return listener;
    }

    public void setViewPresenter(BasePresenter<V, M> viewPresenter) {
        this.viewPresenter = viewPresenter;
    }

    public void setSkipShown(boolean skipShown) {
        this.skipShown = skipShown;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (listener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (skipShown) {
                    listener.onAdClose();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (model != null && model.getAdInfo().getDisplayConfig().getClickable(0) != 0) {
                    listener.onAdSkip();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
