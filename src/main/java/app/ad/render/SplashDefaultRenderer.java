package app.ad.render;

import android.view.View;

import adkit.media.engine.provider.display.response.AdResponse;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * Exit ads show in their own dialog and lay themselves out; they are only made visible.
 */
public class SplashDefaultRenderer<V extends View> implements AdViewRenderer<V> {

    @Override
    public void render(V view, AdResponse<?> model) {
        view.setVisibility(View.VISIBLE);
    }
}
