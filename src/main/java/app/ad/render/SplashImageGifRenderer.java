package app.ad.render;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ad.sdk.core.util.ScreenScaler;
import adkit.media.engine.provider.display.response.AdResponse;
import sdk.ad.core.container.render.AdViewRenderer;

/**
 * Pause ads sit in the middle of the paused player, half its size (960x540 of 1920x1080).
 */
public class SplashImageGifRenderer implements AdViewRenderer<View> {

    @Override
    public void render(View view, AdResponse<?> model) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        view.setLayoutParams(new FrameLayout.LayoutParams(scaler.scaleX(960), scaler.scaleY(540), Gravity.CENTER));
    }
}
