/*
 * Builds a full-screen splash container that handles three type codes: static image, GIF and
 * video. Each type has its own loader (ImageAdLoader, GifAdLoader, VideoAdLoader) and presenter,
 * and all are drawn by SplashFullRenderer. Each of the three presenters gets a view presenter
 * attached before its binding is built. After construction registers the providers,
 * TypedSplashAd.onAdBind picks one by the ad's type code and throws for any code not registered
 * here. Both setParentView and close are blocked and throw when called.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashFullRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ads.presenter.AdViewPresenter;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import sdk.view.gif.GifAdLoader;
import sdk.view.gif.GifAdPresenter;
import sdk.view.image.ImageAdLoader;
import sdk.view.image.ImageAdPresenter;
import sdk.view.video.VideoAdData;
import sdk.view.video.VideoAdInfo;
import sdk.view.video.VideoAdLoader;
import sdk.view.video.VideoPresenter;

/**
 * 闪屏之静态图片、GIF、视频广告，不支持 close 与 setParentView
 */
public class SplashFullAd extends SplashBaseAd {
    public SplashFullAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Registration runs once, after the base constructors. The three type codes are distinct,
        // so none of the puts replaces another.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // A fresh ImageAdPresenter and AdViewPresenter are made per create
                                // call. Bindings do not share presenter state.
                                AdPresenter presenter = new ImageAdPresenter();
                                presenter.setViewPresenter(new AdViewPresenter());
                                // Image and GIF bindings differ only in loader and presenter. Both
                                // use a new SplashFullRenderer and the DEFAULT executor.
                                return new AdBinding<>(
                                        new SplashFullRenderer<>(),
                                        new ImageAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));

        registerProvider(AdType.IMAGE_GIF.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                AdPresenter presenter = new GifAdPresenter();
                                // GIF gets a plain AdViewPresenter, the same view presenter as
                                // image ads.
                                AdViewPresenter viewPresenter = new AdViewPresenter();
                                presenter.setViewPresenter(viewPresenter);
                                return new AdBinding<>(
                                        new SplashFullRenderer<>(),
                                        new GifAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));

        registerProvider(AdType.VIDEO.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                AdPresenter presenter = new VideoPresenter();
                                // An empty anonymous subclass that only fixes the generic types to
                                // VideoAdData and VideoAdInfo. It overrides nothing, so it behaves
                                // as a plain AdViewPresenter.
                                AdViewPresenter<VideoAdData, VideoAdInfo> viewPresenter =
                                        new AdViewPresenter<VideoAdData, VideoAdInfo>() {
                                        };

                                presenter.setViewPresenter(viewPresenter);
                                // Video loading goes through VideoAdLoader on
                                // AdTaskExecutor.DEFAULT, the same executor the image and GIF
                                // loaders use.
                                return new AdBinding<>(
                                        new SplashFullRenderer<>(),
                                        new VideoAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));
    }

    @Override
    public void setParentView(ViewGroup container) {
        // Every call throws ImageTimeoutException. The full splash cannot be placed into a
        // caller's container.
        throw new ImageTimeoutException("Splash 不支持此方法");
    }

    @Override
    public void close() {
        // Every call throws as well, so callers must end a full splash some other way than close.
        throw new ImageTimeoutException("Splash 不支持此方法");
    }
}
