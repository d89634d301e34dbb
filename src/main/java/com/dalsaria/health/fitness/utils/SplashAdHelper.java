/*
 * Wraps the ad SDK for a splash screen. initAd passes an app key and secret to
 * DalsariaAdManager.init, and showSplashAd gets a splash container from the manager instance.
 * showSplashAd turns the container's display events into a two-method callback. A null container
 * or a failed ad goes to onFail, and a closed, finished, terminated or skipped ad goes to
 * onFinish. Fetch, display and trigger events are ignored.
 */
package com.dalsaria.health.fitness.utils;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.ui.IAdContainer;

public class SplashAdHelper {
    private static final String TAG = "b";

    public static void initAd(Context context) {
        DalsariaAdManager.init(context, "YOUR_AD_APP_KEY",
                "YOUR_AD_APP_SECRET");
    }

    public static void showSplashAd(Context context, final SplashAdCallback callback) {
        IAdContainer splashAdContainer = DalsariaAdManager.getInstance().createSplashAdContainer(context);
        // If the manager cannot create a container, the callback receives an exception and no ad
        // is opened.
        if (null == splashAdContainer) {
            callback.onFail(new Exception("NullPointerException splashAdContainer is a null object reference"));
            return;
        }

        splashAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {

            @Override
            public void onFetch() {
            }

            @Override
            public void onFailed(Throwable throwable) {
                String message = "onFailed throwable = " + throwable.toString();
                if (callback != null) {
                    callback.onFail(throwable);
                }
            }

            @Override
            public void onDisplaying() {
            }

            @Override
            public void onTriggered() {
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onTerminated() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onSkipped() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        // open is called only after the listener is attached, so events raised while opening reach
        // it.
        splashAdContainer.open();
    }

    public interface SplashAdCallback {
        void onFail(Throwable throwable);

        void onFinish();
    }
}
