/*
 * Builds a splash container for static image and GIF ads, both drawn by SplashImageGifRenderer.
 * Images use ImageAdLoader with ImageAdPresenter, and GIFs use GifAdLoader with GifAdPresenter.
 * Construction registers the two providers. TypedSplashAd.onAdBind then installs the one matching
 * the ad's type code and throws for anything else, such as VIDEO.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashImageGifRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import adkit.media.engine.provider.display.response.AdResponse;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import sdk.view.gif.GifAdLoader;
import sdk.view.gif.GifAdPresenter;
import sdk.view.image.ImageAdLoader;
import sdk.view.image.ImageAdPresenter;

/**
 * 闪屏之静态图片广告、GIF图片广告
 */
public class SplashImageGifAd extends SplashBaseAd {

    public SplashImageGifAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Runs after SplashBaseAd's constructor. Until it has run, no type code has a provider.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // No view presenter is set on this presenter; it goes into the
                                // binding exactly as constructed. The image providers in the other
                                // splash classes here attach an AdViewPresenter.
                                ImageAdPresenter presenter = new ImageAdPresenter();
                                SplashImageGifRenderer renderer = new SplashImageGifRenderer();
                                ImageAdLoader loader = new ImageAdLoader(AdTaskExecutor.DEFAULT);
                                return new AdBinding<>(
                                        renderer,
                                        loader,
                                        presenter);
                            }
                        }));

        registerProvider(AdType.IMAGE_GIF.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // As with the image provider above, the GIF presenter is passed on
                                // without a view presenter.
                                GifAdPresenter presenter = new GifAdPresenter();
                                // Each type builds its own SplashImageGifRenderer per create call,
                                // so image and GIF bindings never share a renderer instance.
                                SplashImageGifRenderer renderer = new SplashImageGifRenderer();
                                GifAdLoader loader = new GifAdLoader(AdTaskExecutor.DEFAULT);
                                return new AdBinding<>(
                                        renderer,
                                        loader,
                                        presenter);
                            }
                        }));
    }
}
