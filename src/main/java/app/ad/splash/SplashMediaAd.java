/*
 * Builds a splash container for image, GIF and video ads, each drawn by its own
 * SplashMediaRenderer. Every type pairs a loader with a presenter: ImageAdLoader with
 * ImageAdPresenter, GifAdLoader with GifAdPresenter, VideoAdLoader with VideoPresenter. Each
 * presenter gets a view presenter before its binding is built: AdViewPresenter for image and GIF,
 * VideoAdPresenter for video. Construction registers all three providers. TypedSplashAd.onAdBind
 * then selects one by the ad's type code and throws for codes outside these three.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashMediaRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ads.presenter.AdViewPresenter;
import app.ads.presenter.VideoAdPresenter;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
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
import sdk.view.video.VideoAdLoader;
import sdk.view.video.VideoPresenter;

/**
 * 闪屏广告之图片广告、图片GIF、视频广告
 */
public class SplashMediaAd extends SplashBaseAd {
    public SplashMediaAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Runs after the base constructors. Without it, every ad reaches onAdBind with an empty
        // provider map and fails.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // The view presenter is attached before the presenter is handed to
                                // AdBinding. A new pair is built on every create call.
                                AdPresenter presenter = new ImageAdPresenter();
                                presenter.setViewPresenter(new AdViewPresenter());
                                // All three bindings use AdTaskExecutor.DEFAULT for loading. They
                                // differ in loader, presenter and view presenter, not in renderer
                                // class.
                                return new AdBinding<>(
                                        new SplashMediaRenderer<>(),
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
                                        new SplashMediaRenderer<>(),
                                        new GifAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));

        registerProvider(AdType.VIDEO.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // VideoPresenter is held as AdPresenter so setViewPresenter,
                                // declared on that type, can take the VideoAdPresenter below.
                                AdPresenter presenter = new VideoPresenter();
                                // Video uses VideoAdPresenter here, whereas SplashFullAd gives
                                // video an anonymous AdViewPresenter.
                                VideoAdPresenter viewPresenter = new VideoAdPresenter();
                                presenter.setViewPresenter(viewPresenter);
                                // A new SplashMediaRenderer and VideoAdLoader are created for each
                                // video binding, separate from the image and GIF ones.
                                return new AdBinding<>(
                                        new SplashMediaRenderer<>(),
                                        new VideoAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));
    }
}
