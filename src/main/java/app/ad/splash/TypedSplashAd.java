package app.ad.splash;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import ad.container.BaseAdContainer;
import app.ad.binding.AdBinding;
import app.ad.binding.AdViewFactory;
import app.ad.render.AdViewRenderer;
import app.data.config.AdConfig;
import app.ad.loader.AdLoader;
import app.data.task.AdTaskExecutor;
import sdk.core.error.ImageTimeoutException;
import sdk.core.model.AdModel;
import sdk.core.presenter.AdPresenter;
import sdk.entity.ad.AdInfo;
import sdk.util.provider.AdProvider;

/**
 * 闪屏广告：按广告类型选择已注册的展示方式
 */
public abstract class TypedSplashAd<M extends AdModel<AdInfo>> extends BaseAdContainer<View, M> {
    /**
     * Maps an ad type code to its provider. It stays null until the first registerProvider call.
     */
    public SparseArray<AdProvider<AdBinding<View, ?, M, ?>>> adProviders;

    /**
     * The factory handed to the base renders nothing, parses every response to null, creates no
     * widget and binds nothing. The per-type binding picked in onAdBind is passed to bindConfig.
     */
    public TypedSplashAd(Context context, AdPosition position, AdConfig config) {
        super(context, position, config, new AdViewFactory<View, M>(new AdViewRenderer<View>() {
            @Override
            public void render(View container, AdModel adData) {

            }

        }, new AdLoader<M>(AdTaskExecutor.IO) {
            @Override
            public M parseResponse(AdInfo adInfo) throws Throwable {
                return null;
            }

            @Override
            public void deliver(M ad) {

            }
        }, new AdPresenter<View, M>() {
            @Override
            public View createWidget(Context context) {
                return null;
            }

            @Override
            public boolean bindAd(View view, M ad) throws Throwable {
                return false;
            }

            @Override
            public void recycle(View view) throws Throwable {

            }

        }));
    }

    /**
     * A later call with the same type replaces the earlier provider. It returns this, so calls can
     * be chained.
     */
    public TypedSplashAd<M> registerProvider(int type, AdProvider<AdBinding<View, ?, M, ?>> provider) {
        if (adProviders == null) {
            adProviders = new SparseArray<>();
        }

        adProviders.put(type, provider);
        return this;
    }

    @Override
    public void onAdBind(AdInfo adInfo) throws Throwable {
        // The base step runs first, and if it throws, no provider is looked up.
        super.onAdBind(adInfo);
        int type = getAdType(adInfo);
        // A null map and an unregistered type are treated alike. Both end in the exception below,
        // whose message carries the SDK version and the type code.
        AdProvider<AdBinding<View, ?, M, ?>> adProvider = adProviders == null ? null : adProviders.get(type);
        if (adProvider == null) {
            throw new ImageTimeoutException("This version(" + DalsariaAdManager.getInstance().getVersion() + ") does not support " + type + " type.");
        }

        AdBinding<View, ?, M, ?> adBinding = adProvider.get();
        bindConfig(adBinding);
    }

    /**
     * Subclasses map an AdInfo to the type code that is used as the provider key.
     */
    public abstract int getAdType(AdInfo adInfo);
}
