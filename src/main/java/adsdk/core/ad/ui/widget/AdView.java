package adsdk.core.ad.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.sdk.core.display.mark.tag.widget.AdFontWidget;
import ad.sdk.core.util.ScreenScaler;

/**
 * The base of the SDK's ad views: over the ad itself (added by subclasses before they call
 * {@link #initView}) it shows the ad tag with the seconds left, the app icon and the skip hints.
 * Positions are given for a 1920x1080 screen.
 */
public class AdView extends RelativeLayout {

    public AdFontWidget adFontWidget;
    public ImageView appIconView;
    /** Pre-roll hint, shown once skipping is allowed. */
    public TextView skipTipView;
    /** Splash hint, shown once skipping is allowed. */
    public TextView splashSkipView;
    public boolean ready;
    public boolean tagHidden;
    public boolean splashStyle;
    public int seconds;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the tag, the icon and the hints.
     */
    public void initView(Context context) {
        appIconView = new ImageView(context);
        appIconView.setLayoutParams(createLayoutParams(60, 40, 120, 120));
        appIconView.setVisibility(View.GONE);
        addView(appIconView);

        skipTipView = createHint(context, "按返回键跳过广告", createLayoutParams(1480, 980, 400, 60));
        addView(skipTipView);
        splashSkipView = createHint(context, "按返回键跳过", createLayoutParams(1580, 110, 300, 60));
        addView(splashSkipView);

        adFontWidget = new AdFontWidget(context);
        addView(adFontWidget);
        layoutFontWidget();
        updateTag();
    }

    /**
     * Places the tag: top right.
     */
    public void layoutFontWidget() {
        adFontWidget.setTextSize(ScreenScaler.getInstance().scaleTextSize(26));
        adFontWidget.setWidgetLayoutParams(createLayoutParams(1700, 40, 180, 50));
    }

    private TextView createHint(Context context, String text, RelativeLayout.LayoutParams params) {
        TextView hint = new TextView(context);
        hint.setText(text);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundColor(0x80000000);
        hint.setTextSize(ScreenScaler.getInstance().scaleTextSize(26));
        hint.setLayoutParams(params);
        hint.setVisibility(View.GONE);
        return hint;
    }

    public RelativeLayout.LayoutParams createLayoutParams(int x, int y, int w, int h) {
        return ScreenScaler.getInstance().createLayoutParams(x, y, w, h);
    }

    public AdFontWidget getAdFontWidget() {
        return adFontWidget;
    }

    public TextView getAdTextTv() {
        return adFontWidget == null ? null : adFontWidget.getAdTextTv();
    }

    public ImageView getAppIconView() {
        return appIconView;
    }

    /** Seconds left, shown in the tag. */
    public void setTime(int seconds) {
        this.seconds = seconds;
        updateTag();
    }

    /** Hides the word "广告" of the tag (the seconds stay). */
    public void setAdTagHideEnable(boolean hide) {
        this.tagHidden = hide;
        updateTag();
    }

    /** The splash style: the seconds show as "N 秒". */
    public void setSplashAdTipVisible(boolean splash) {
        this.splashStyle = splash;
        updateTag();
    }

    public void setSkipAdVisible(int visibility) {
        if (skipTipView != null) {
            skipTipView.setVisibility(visibility);
        }
    }

    public void setSplashSkipAdVisible(int visibility) {
        if (splashSkipView != null) {
            splashSkipView.setVisibility(visibility);
        }
    }

    /** True once the ad's material is in the view. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void release() {
        ready = false;
    }

    private void updateTag() {
        if (adFontWidget == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!tagHidden) {
            text.append("广告");
        }
        if (seconds > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(seconds).append(splashStyle ? " 秒" : "");
        }
        adFontWidget.getAdTextTv().setText(text);
        adFontWidget.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
