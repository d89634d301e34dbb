package app.ad.binding;

import android.view.View;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import adkit.media.engine.provider.display.response.AdResponse;
import app.ad.loader.AdLoader;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * What a container shows one kind of ad with: the loader that fetches its material, the displayer
 * that makes and binds its view (of type V2, a V) and the renderer that lays that view out. The
 * loader and displayer work on one response type M2, a kind of M.
 */
public class AdBinding<V extends View, V2 extends V, M extends AdResponse<AdInfo>, M2 extends M> {

    private final AdViewRenderer<V> renderer;
    private final AdLoader<M2> loader;
    private final AdPresenter<V2, M2> displayer;

    public AdBinding(AdViewRenderer<V> renderer, AdLoader<M2> loader, AdPresenter<V2, M2> displayer) {
        this.renderer = renderer;
        this.loader = loader;
        this.displayer = displayer;
    }

    public AdViewRenderer<V> getRenderer() {
        return renderer;
    }

    public AdLoader<M2> getLoader() {
        return loader;
    }

    /**
     * The displayer as the container sees it: its views are Vs and its models Ms (the loader only
     * hands it its own M2s).
     */
    @SuppressWarnings("unchecked")
    public AdPresenter<V, M> getDisplayer() {
        return (AdPresenter<V, M>) (AdPresenter<?, ?>) displayer;
    }
}
