/*
 * Sets match-parent width and height with plain ViewGroup params. The model is ignored, so every
 * picture gets the same layout.
 */
package app.ad.render;

import android.view.View;
import android.view.ViewGroup;

import adkit.media.engine.provider.display.response.AdResponse;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * Screen-saver pictures fill the screen.
 */
public class SplashImageRenderer implements AdViewRenderer<View> {

    @Override
    public void render(View view, AdResponse<?> model) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
