/*
 * Sets up a splash ad container that can show two kinds of ad. IMAGE-typed ads are loaded by
 * ImageAdLoader and presented by SplashAdPresenter. APP-typed ads are loaded by RecommendAdLoader
 * and presented by ExitAdPresenter. Both are drawn through SplashDefaultRenderer. The constructor
 * registers one provider per type code, and TypedSplashAd.onAdBind later installs the binding
 * whose code matches the ad and throws for any other code.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashDefaultRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import ad.view.ExitAdPresenter;
import ad.view.RecommendAdLoader;
import ad.view.SplashAdPresenter;
import sdk.view.image.ImageAdLoader;

/**
 * 闪屏广告之图片广告、应用广告，不支持 setParentView
 */
public class SplashAppAd extends SplashBaseAd {
    public SplashAppAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Runs after the base constructors, including the window setup in SplashBaseAd. Until it
        // has run, onAdBind finds no provider for any type and throws.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                SplashAdPresenter adPresenter = new SplashAdPresenter();
                                // Each create call builds its own renderer, loader and presenter
                                // set. The loader is bound to AdTaskExecutor.DEFAULT, and no view
                                // presenter is attached to the presenter here.
                                return new AdBinding<>(
                                        new SplashDefaultRenderer<>(),
                                        new ImageAdLoader(AdTaskExecutor.DEFAULT),
                                        adPresenter);
                            }
                        }));

        registerProvider(AdType.APP.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                ExitAdPresenter adPresenter = new ExitAdPresenter();
                                return new AdBinding<>(
                                        new SplashDefaultRenderer<>(),
                                        new RecommendAdLoader(AdTaskExecutor.DEFAULT),
                                        adPresenter);
                            }
                        }));
    }

    @Override
    public void setParentView(ViewGroup container) {
        // Every call throws ImageTimeoutException instead of attaching the container, so callers
        // must not use setParentView on this class.
        throw new ImageTimeoutException("Splash 不支持此方法");
    }
}
