/*
 * Builds a splash container limited to static image ads. One provider is registered under the
 * IMAGE code. It pairs ImageAdLoader and ImageAdPresenter, with an AdViewPresenter attached, with
 * SplashImageRenderer. Any other type code, GIF and video included, makes TypedSplashAd.onAdBind
 * throw.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashImageRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import sdk.view.image.ImageAdLoader;
import sdk.view.image.ImageAdPresenter;
import app.ads.presenter.AdViewPresenter;

/**
 * 闪屏之静态图片广告
 */
public class SplashImageAd extends SplashBaseAd {

    public SplashImageAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Must follow super() so the base setup is done. Only the IMAGE code gets an entry in the
        // provider map.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                AdPresenter presenter = new ImageAdPresenter();
                                presenter.setViewPresenter(new AdViewPresenter());
                                // Renderer and loader are created as locals per create call. Each
                                // binding therefore gets its own instances rather than shared
                                // ones.
                                SplashImageRenderer renderer = new SplashImageRenderer();
                                ImageAdLoader loader = new ImageAdLoader(AdTaskExecutor.DEFAULT);
                                return new AdBinding<>(
                                        renderer,
                                        loader,
                                        presenter);
                            }
                        }));
    }
}
