package sdk.ad.core.container.render;

import android.view.View;

import adkit.media.engine.provider.display.response.AdResponse;

/**
 * Lays out an ad's view (size and place in its parent) before it is attached.
 */
public interface AdViewRenderer<V extends View> {
    void render(V view, AdResponse<?> model) throws Throwable;
}
