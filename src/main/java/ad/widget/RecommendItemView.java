/*
 * Builds one tile of an app list in code: a 130x130 icon centred near the top and a one-line white
 * name along the bottom, inside a 190x200 frame, with every size scaled by ScreenScaler. setData
 * must run first, because onClick returns at once while no item is set. A click launches the app
 * in a new task when the package is installed and has a launch intent. Otherwise it hands the item
 * to AppDownloader.
 */
package ad.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.core.util.AppDownloader;
import ad.sdk.core.util.AppHelper;
import ad.sdk.core.util.DrawableFactory;
import ad.sdk.core.util.ScreenScaler;
import ad.view.AdItem;

/**
 * One app of an app-list exit ad: its icon and name (190x200 of 1920x1080). OK starts the app when
 * it is installed and downloads it otherwise.
 */
public class RecommendItemView extends FrameLayout implements View.OnClickListener {

    public ImageView iconView;
    public TextView nameView;
    public AdItem item;

    public RecommendItemView(Context context) {
        super(context);
        ScreenScaler scaler = ScreenScaler.getInstance();
        // Focusable so the D-pad can move between tiles and OK fires the click listener.
        setFocusable(true);
        setBackgroundDrawable(DrawableFactory.createStateDrawable(
                DrawableFactory.createBorder(context, Color.BLACK, 0, Color.WHITE, 4, Color.TRANSPARENT, scaler.scaleSize(12)),
                DrawableFactory.createRoundRect(Color.TRANSPARENT, scaler.scaleSize(12))));
        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(scaler.scaleSize(130), scaler.scaleSize(130), Gravity.CENTER_HORIZONTAL);
        iconParams.topMargin = scaler.scaleSize(16);
        addView(iconView, iconParams);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        nameView.setTextSize(scaler.scaleTextSize(24));
        LayoutParams nameParams = new LayoutParams(scaler.scaleSize(190), LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        nameParams.bottomMargin = scaler.scaleSize(8);
        addView(nameView, nameParams);
        // The tile sets its own size, so a parent that adds it without layout params keeps it at
        // 190x200.
        setLayoutParams(new LayoutParams(scaler.scaleSize(190), scaler.scaleSize(200)));
        setOnClickListener(this);
    }

    public void setData(AdItem item) {
        this.item = item;
        nameView.setText(item.getAppName());
        iconView.setImageBitmap(item.getBitmap());
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        Context context = getContext();
        if (AppHelper.isAppInstalled(context, item.getPackageName())) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            // An installed package with no launcher activity gives null here, and then the click
            // does nothing.
            if (intent != null) {
                // Required because the view's context need not be an activity, and starting an
                // activity from a non-activity context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            AppDownloader.download(context, null, item);
        }
    }
}
