package ad.sdk.core.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * Sizes of the SDK's views are given for a 1920x1080 screen and scaled to the display's pixels.
 */
public final class ScreenScaler {

    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    private static final ScreenScaler INSTANCE = new ScreenScaler();

    private ScreenScaler() {
    }

    public static ScreenScaler getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int scaleX(int size) {
        return Math.round(size * metrics().widthPixels / DESIGN_WIDTH);
    }

    public int scaleY(int size) {
        return Math.round(size * metrics().heightPixels / DESIGN_HEIGHT);
    }

    /**
     * A size that keeps its proportions (scaled by the smaller of the two factors).
     */
    public int scaleSize(int size) {
        DisplayMetrics metrics = metrics();
        return Math.round(size * Math.min(metrics.widthPixels / DESIGN_WIDTH, metrics.heightPixels / DESIGN_HEIGHT));
    }

    /**
     * A text size in sp (what TextView.setTextSize takes) for a design size in pixels.
     */
    public float scaleTextSize(int size) {
        return scaleSize(size) / metrics().scaledDensity;
    }

    /**
     * Parameters placing a view at (x, y) with size w x h; -1 and -2 (match parent, wrap content)
     * are kept as they are.
     */
    public RelativeLayout.LayoutParams createLayoutParams(int x, int y, int w, int h) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w < 0 ? w : scaleX(w), h < 0 ? h : scaleY(h));
        params.leftMargin = scaleX(x);
        params.topMargin = scaleY(y);
        return params;
    }
}
