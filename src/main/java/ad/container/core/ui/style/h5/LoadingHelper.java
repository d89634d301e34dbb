package ad.container.core.ui.style.h5;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.sdk.core.util.ScreenScaler;

/**
 * The "loading" text in the middle of an ad page until its page has loaded.
 */
public final class LoadingHelper {

    private static final LoadingHelper INSTANCE = new LoadingHelper();

    private TextView loadingView;

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the text in the middle of the page's area (full screen, or the 1280x720 window).
     */
    public void show(ViewGroup parent, boolean fullScreen) {
        hide();
        loadingView = new TextView(parent.getContext());
        loadingView.setText("加载中...");
        loadingView.setTextColor(Color.WHITE);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setTextSize(ScreenScaler.getInstance().scaleTextSize(fullScreen ? 40 : 30));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(loadingView, params);
    }

    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null) {
                parent.removeView(loadingView);
            }
            loadingView = null;
        }
    }
}
