/*
 * Provides a base for splash containers that choose how to load, render and present an ad from its
 * type code. Subclasses register one AdProvider per code through registerProvider and implement
 * getAdType to map an AdInfo to a code. onAdBind runs the base binding, looks up the provider for
 * that code and installs its AdBinding as the view factory. Until then the base holds a
 * placeholder factory that does nothing.
 */
package app.ad.splash;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import ad.container.BaseAdContainer;
import app.ad.binding.AdBinding;
import app.ad.binding.AdViewFactory;
import sdk.ad.core.container.render.AdViewRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ad.loader.AdLoader;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import sdk.util.provider.AdProvider;

/**
 * 闪屏广告：按广告类型选择已注册的展示方式
 */
public abstract class TypedSplashAd<M extends AdResponse<AdInfo>> extends BaseAdContainer<View, M> {
    /**
     * Stays null until the first registerProvider call. Registering the same code twice keeps only
     * the later provider, because SparseArray.put overwrites.
     */
    public SparseArray<AdProvider<AdBinding<View, ?, M, ?>>> adProviders;

    /**
     * The factory handed to the base renders nothing, parses every response to null, creates no
     * widget and binds nothing. The per-type binding picked in onAdBind replaces it (setViewFactory).
     */
    public TypedSplashAd(Context context, AdPosition position, AdConfig config) {
        // The placeholder loader runs on AdTaskExecutor.IO, while every provider registered by the
        // splash subclasses here uses DEFAULT.
        super(context, position, config, new AdViewFactory<View, M>(new AdViewRenderer<View>() {
            @Override
            public void render(View container, AdResponse adData) {

            }

        }, new AdLoader<M>(AdTaskExecutor.IO) {
            @Override
            public M parseResponse(AdInfo adInfo) throws Throwable {
                return null;
            }

            @Override
            public void releaseMaterial(M ad) {

            }
        }, new AdPresenter<View, M>() {
            @Override
            public View createView(Context context) {
                return null;
            }

            @Override
            public boolean bindView(View view, M ad) throws Throwable {
                return false;
            }

            @Override
            public void releaseView(View view) throws Throwable {

            }

        }));
    }

    /**
     * Creates the map lazily and returns this, so several registrations can be chained.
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
        // The base binding runs before the type lookup, so its effects happen even when the type
        // then proves unsupported.
        super.onAdBind(adInfo);
        int type = getAdType(adInfo);
        // A null map and a missing code both lead to the same exception. For example, an ad with
        // no type resolves to AdType.UNKNOWN's code in SplashBaseAd, finds no entry, and throws
        // with that code in the message.
        AdProvider<AdBinding<View, ?, M, ?>> adProvider = adProviders == null ? null : adProviders.get(type);
        if (adProvider == null) {
            throw new ImageTimeoutException("This version(" + DalsariaAdManager.getInstance().getVersion() + ") does not support " + type + " type.");
        }

        AdBinding<View, ?, M, ?> adBinding = adProvider.get();
        // Replaces the placeholder, or the binding installed for an earlier ad, with this type's
        // renderer, loader and presenter.
        setViewFactory(adBinding);
    }

    /**
     * The returned code must match one passed to registerProvider, or onAdBind throws.
     */
    public abstract int getAdType(AdInfo adInfo);
}
