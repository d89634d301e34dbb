/*
 * Builds a full-size ad image with a round download-status button on top, and fades that button's
 * text background as focus moves. The image is not focusable, so the download widget is the only
 * focus target this class adds. buttonBackground exists only after setButtonColor has run, and
 * onFocusChange changes its alpha.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.core.util.ScreenScaler;
import ad.widget.DownloadStatusView;
import adsdk.core.data.local.store.db.cursor.AdConstants;

import adsdk.core.ad.ui.widget.AdView;

/**
 * 退出广告ADView
 */

public class ExitAdView extends AdView implements View.OnFocusChangeListener {
    public ImageView adImageView;
    public DownloadStatusView exitDownloadWidget;
    public TextView exitTextView;
    public GradientDrawable buttonBackground;

    public ExitAdView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public final void initView(Context context) {
        adImageView = new ImageView(context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the bitmap over the whole image view, and the black background shows
        // while no bitmap is set.
        adImageView.setBackgroundColor(Color.BLACK);
        adImageView.setTag("ad_image");
        adImageView.setLayoutParams(createLayoutParams(0, 0, -1, -1));
        addView(adImageView);
        adImageView.setFocusable(false);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.OVAL);
        // Half-transparent black oval behind the download widget.
        backgroundDrawable.setColor(Color.parseColor("#80000000"));
        exitDownloadWidget = new DownloadStatusView(context);
        exitDownloadWidget.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(687, 725, 180, 180));
        exitDownloadWidget.setBackgroundDrawable(backgroundDrawable);
        addView(exitDownloadWidget);
        exitDownloadWidget.setFocusable(true);
        exitDownloadWidget.setOnFocusChangeListener(this);
        // The widget's own text view is kept so setButtonColor can restyle it later.
        exitTextView = exitDownloadWidget.getClickTv();

        super.initView(context);
    }

    /**
     * Notes a click on the download button in the SDK's log.
     */
    public static void handleClick() {
        AdConstants.log("exit ad download button clicked");
    }

    public ImageView getAdImageView() {
        return adImageView;
    }

    public DownloadStatusView getExitDownloadWidget() {
        return exitDownloadWidget;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Opaque while focused, back to the resting alpha of 180 from setButtonColor when focus
        // leaves.
        buttonBackground.setAlpha(hasFocus ? 255 : 180);
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        // Passing null clears the shown image.
        if (adImageView != null) {
            adImageView.setImageBitmap(bitmap);
        }
    }

    public void setButtonColor(int color){
        // Each call replaces buttonBackground with a new oval in the given colour at alpha 180 and
        // sets white text. Later focus changes fade only this newest drawable.
        buttonBackground = new GradientDrawable();
        buttonBackground.setShape(GradientDrawable.OVAL);
        buttonBackground.setColor(color);
        buttonBackground.setAlpha(180);
        exitTextView.setTextColor(Color.WHITE);
        exitTextView.setBackgroundDrawable(buttonBackground);
    }
}
