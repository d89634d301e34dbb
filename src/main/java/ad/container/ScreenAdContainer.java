/*
 * Shows a splash image ad at the SCREEN_SAVER position through the IAdContainer interface, holding
 * its Context only weakly. open(), open(boolean) and openedNoRemove() all call showScreenAd, which
 * builds a new SplashImageAd, registers this container as its display listener and opens it. Each
 * display callback is passed on to the listener given through setOnAdDisplayListener, if one is
 * set. onFinished also starts another ad, so ads keep following one another while the context
 * passes validation. Layout and display-state methods throw ImageTimeoutException, and setTimeOut
 * does nothing.
 */
package ad.container;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.AdContainerAlign;
import com.dalsaria.euthenia.ui.IAdContainer;

import java.lang.ref.WeakReference;

import common.lib.base.core.error.exception.ImageTimeoutException;
import lib.ad.base.util.AdUtils;

import app.ad.splash.SplashImageAd;

import sdk.ad.core.base.provider.config.screen.ScreenAdCallback;

/**
 *
 * 屏保广告专用容器类
 */

public class ScreenAdContainer implements IAdContainer, OnAdDisplayListener {

    /**
     * A weak reference, so the container does not keep the Context alive; once it is collected,
     * getContext returns null.
     */
    public WeakReference<Context> contextRef;
    public SplashImageAd screenAd;
    public OnAdDisplayListener listener;

    public ScreenAdContainer(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        // A null context throws NullPointerException here, so the constructor requires a non-null
        // context.
        context.getClass().getCanonicalName();
    }

    private void showScreenAd() {
        Context context = getContext();
        // Stop when the context is gone or fails AdUtils.isContextValid.
        if (!AdUtils.isContextValid(context)) return;

        // Each call builds a fresh ad with its own ScreenAdCallback, and setAdView replaces the
        // previous reference.
        setAdView(new SplashImageAd(context, AdPosition.SCREEN_SAVER, new ScreenAdCallback()));

        // The listener must be attached before open, so that this container receives the
        // callbacks, including onFinished, which starts the next ad.
        screenAd.setOnAdDisplayListener(this);
        screenAd.open();

    }

    /**
     * Returns null both when the reference was never set and when the context has been collected.
     */
    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    @Override
    public void close() {
        throw new ImageTimeoutException("ScreenAd 不支持此方法");
    }

    @Override
    public boolean isBeforeDisplaying() {
        throw new ImageTimeoutException("ScreenAd 不支持此方法");
    }

    @Override
    public boolean isDisplaying() {
        throw new ImageTimeoutException("ScreenAd 不支持此方法");
    }

    /**
     * The value is ignored, unlike the unsupported methods, which throw.
     */
    @Override
    public void setTimeOut(int timeOut) {

    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onDisplaying() {
        if (listener != null) {
            listener.onDisplaying();
        }
    }

    @Override
    public void onFailed(Throwable exception) {
        if (listener != null) {
            listener.onFailed(exception);
        }
    }

    @Override
    public void onFetch() {
        if (listener != null) {
            listener.onFetch();
        }
    }

    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinished();
        }
        // The outer listener hears onFinished before the next ad is built and opened.
        showScreenAd();
    }

    @Override
    public void onSkipped() {
        if (listener != null) {
            listener.onSkipped();
        }
    }

    @Override
    public void onTerminated() {
        if (listener != null) {
            listener.onTerminated();
        }
    }

    @Override
    public void onTriggered() {
        if (listener != null) {
            listener.onTriggered();
        }
    }

    @Override
    public void open() {
        showScreenAd();
    }

    /**
     * The flag has no effect; this behaves the same as open().
     */
    @Override
    public void open(boolean bool) {
        showScreenAd();
    }

    @Override
    public void openedNoRemove() {
        showScreenAd();
    }

    @Override
    public void setAdContainerAlign(AdContainerAlign align) {
        throw new ImageTimeoutException("ScreenAd 不支持此方法");
    }

    @Override
    public void setOnAdDisplayListener(OnAdDisplayListener onAdDisplayListener) {
        // A null listener is allowed, because every forwarding callback checks for null.
        this.listener = onAdDisplayListener;
    }

    @Override
    public void setParentView(ViewGroup viewGroup) {
        throw new ImageTimeoutException("ScreenAd 不支持此方法");
    }

    public void setAdView(SplashImageAd screenAd) {
        this.screenAd = screenAd;
    }
}
