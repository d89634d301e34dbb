/*
 * Builds a floating ad container for two type codes, both drawn by SplashFloatRenderer. Static
 * images are loaded by ImageAdLoader and shown by ImageAdPresenter with an AdViewPresenter. GIFs
 * are loaded by GifAdLoader and shown by GifAdPresenter with a CountdownPresenter. Construction
 * registers the two providers, and TypedSplashAd.onAdBind swaps in the binding whose code matches
 * the ad's type. Any other code, such as VIDEO or UNKNOWN, makes it throw. Closing is not offered
 * by this container.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashFloatRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ads.presenter.CountdownPresenter;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import sdk.view.gif.GifAdData;
import sdk.view.gif.GifAdInfo;
import sdk.view.gif.GifAdLoader;
import sdk.view.gif.GifAdPresenter;
import sdk.view.image.ImageAdLoader;
import sdk.view.image.ImageAdPresenter;
import app.ads.presenter.AdViewPresenter;

/**
 * 浮动广告之静态图片、GIF图片广告，不支持 close
 */
public class SplashFloatAd extends SplashBaseAd {
    public SplashFloatAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config);
        // Must come after super() so the window setup and the placeholder view factory are in
        // place. Without this call the provider map stays null and every ad fails in onAdBind.
        registerProviders();
    }

    private void registerProviders() {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                // Held as the AdPresenter base type, which declares
                                // setViewPresenter, so the view presenter can be attached before
                                // the presenter goes into the binding.
                                AdPresenter presenter = new ImageAdPresenter();
                                // Image ads get AdViewPresenter, while GIF ads get the
                                // CountdownPresenter below.
                                presenter.setViewPresenter(new AdViewPresenter());
                                return new AdBinding<>(
                                        new SplashFloatRenderer<>(),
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
                                // The anonymous subclass fixes the view and data types to
                                // GifAdData and GifAdInfo and gives present an empty body. A new
                                // instance is made for every binding this factory creates.
                                CountdownPresenter<GifAdData, GifAdInfo> viewPresenter =
                                        new CountdownPresenter<GifAdData, GifAdInfo>() {
                                            @Override
                                            public void present(GifAdData view, GifAdInfo data) throws Throwable {
                                            }
                                        };
                                // Attached before the AdBinding is built, so the binding receives
                                // a presenter that already has its view presenter.
                                presenter.setViewPresenter(viewPresenter);
                                return new AdBinding<>(
                                        new SplashFloatRenderer<>(),
                                        new GifAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));
    }

    @Override
    public void close() {
        // Every call throws ImageTimeoutException, so code that tears down a floating ad must not
        // go through close on this class.
        throw new ImageTimeoutException("VideoFloatAd 不支持此方法");
    }
}
