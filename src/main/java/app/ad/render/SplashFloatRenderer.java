/*
 * setAlignment stores the corner, and render reads it on each call, so a new alignment takes
 * effect on the next render. Width, height and margins are scaled through ScreenScaler's X and Y
 * axes.
 */
package app.ad.render;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.ui.AdContainerAlign;

import ad.sdk.core.util.ScreenScaler;
import adkit.media.engine.provider.display.response.AdResponse;
import sdk.ad.core.container.render.AlignableRenderer;

/**
 * Corner ads: 400x225 of 1920x1080, 40 from the edges, in the corner of their RelativeLayout
 * parent that the alignment names (right bottom when none was set).
 */
public class SplashFloatRenderer<V extends View> implements AlignableRenderer<V> {

    private AdContainerAlign alignment;

    @Override
    public void setAlignment(AdContainerAlign alignment) {
        this.alignment = alignment;
    }

    @Override
    public void render(V view, AdResponse<?> model) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaler.scaleX(400), scaler.scaleY(225));
        // Falls back to RIGHT_BOTTOM when setAlignment was never called or was given null.
        AdContainerAlign align = alignment == null ? AdContainerAlign.RIGHT_BOTTOM : alignment;
        // Only LEFT_TOP and LEFT_BOTTOM pin the view to the left, and only LEFT_TOP and RIGHT_TOP
        // pin it to the top. For example, RIGHT_BOTTOM gives right and bottom.
        boolean left = align == AdContainerAlign.LEFT_TOP || align == AdContainerAlign.LEFT_BOTTOM;
        boolean top = align == AdContainerAlign.LEFT_TOP || align == AdContainerAlign.RIGHT_TOP;
        params.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(scaler.scaleX(40), scaler.scaleY(40), scaler.scaleX(40), scaler.scaleY(40));
        view.setLayoutParams(params);
    }
}
