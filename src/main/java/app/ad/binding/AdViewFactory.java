package app.ad.binding;

import android.view.View;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import adkit.media.engine.provider.display.response.AdResponse;
import app.ad.loader.AdLoader;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * An {@link AdBinding} whose displayer works on the container's own view and response types.
 */
public class AdViewFactory<V extends View, M extends AdResponse<AdInfo>> extends AdBinding<V, V, M, M> {

    public AdViewFactory(AdViewRenderer<V> renderer, AdLoader<M> loader, AdPresenter<V, M> displayer) {
        super(renderer, loader, displayer);
    }
}
