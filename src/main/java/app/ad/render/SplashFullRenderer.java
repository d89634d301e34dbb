/*
 * Makes the view fill its parent with plain ViewGroup params, without scaling or alignment. The
 * response model is not read.
 */
package app.ad.render;

import android.view.View;
import android.view.ViewGroup;

import adkit.media.engine.provider.display.response.AdResponse;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * Splash ads fill their parent.
 */
public class SplashFullRenderer<V extends View> implements AdViewRenderer<V> {

    @Override
    public void render(V view, AdResponse<?> model) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
