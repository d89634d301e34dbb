/*
 * Builds a full-screen dimmed overlay with a centered ad image, a tip image and two text buttons
 * ("退出" and "再逛逛"), all positioned through ScreenScaler layout params. The constructors call
 * initView, which adds the children in a fixed order, so later children draw on top. Any children
 * that super.initView adds land between the tip image and the buttons. A focus border stays
 * detached and is attached only while the ad image holds focus, through onFocusChange.
 * layoutFontWidget repositions the base class's font widget, and the setters swap the image bitmap
 * and the tip's visibility after construction.
 */
package ad.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import ad.sdk.core.display.mark.tag.widget.AdFontWidget;
import ad.sdk.core.util.DrawableFactory;
import ad.sdk.core.util.ScreenScaler;
import adsdk.core.ad.ui.widget.AdView;

/**
 * 结束弹窗视图定义
 */
public class AdSplashView extends AdView implements View.OnFocusChangeListener {
    public ImageView adImageView;
    public ImageView okTipView;

    public TextView cancelButton;
    public TextView exitButton;
    // 获焦框
    public View focusBorder;
    /**
     * Read each time layoutFontWidget runs, to color the ad label's background, so changing it
     * only affects later layouts.
     */
    public int focusColor = Color.WHITE;

    public AdSplashView(Context context) {
        this(context, null);
    }

    public AdSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // create imageView start
        // 创建一个center类型的ImageView
        adImageView = new ImageView(context);
        // 半透明的背景
        setBackgroundColor(0xcc000000);
        adImageView.setTag("ad_image");
        RelativeLayout.LayoutParams layoutParams = ScreenScaler.getInstance().createLayoutParams(
                480, 200, 960, 540);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adImageView.setLayoutParams(layoutParams);
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(adImageView);


        okTipView = new ImageView(context);
        okTipView.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(510, 660, 250, 50));
        InputStream tipStream = null;
        try {
            // Any failure while opening or decoding the asset is swallowed, which leaves the tip
            // view added but without a drawable; the finally block still closes the stream if it
            // was opened.
            tipStream = context.getAssets().open("db_icon_exit.png");
            okTipView.setImageDrawable(Drawable.createFromStream(tipStream, "db_icon_exit.png"));
        } catch (Exception e) {

        } finally {
            if (tipStream != null) {
                try {
                    tipStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        addView(okTipView);
        // Called at this point so that any children the base class adds come after the image and
        // tip but before the buttons, which fixes their drawing order.
        super.initView(context);
        //退出按钮
        exitButton = createButton(ScreenScaler.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        addView(exitButton);
        //cancelButton
        cancelButton = createButton(ScreenScaler.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        addView(cancelButton);

        // Replaces the root view's own params so it fills its parent.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        //广告视图聚焦边框图
        focusBorder = new View(getContext());
        // Each value differs slightly from the image's own params (480, 200, 960, 540), so the
        // border is laid out around the image.
        focusBorder.setLayoutParams(ScreenScaler.getInstance().createLayoutParams(475, 192, 976, 556));
        focusBorder.setBackgroundDrawable(DrawableFactory.createBorder(getContext(), Color.BLACK,
                8, 0xffffffff, 4, Color.TRANSPARENT,
                ScreenScaler.getInstance().scaleX(6)));
        adImageView.setOnFocusChangeListener(this);
    }

    @Override
    public void layoutFontWidget() {
        final AdFontWidget adFontWidget = getAdFontWidget();
        // Removing and re-adding applies the new layout params and moves the widget to the end of
        // the child list, so it draws above everything added before it.
        removeView(adFontWidget);
        adFontWidget.setTextSize(ScreenScaler.getInstance().scaleTextSize(20));
        adFontWidget.setWidgetLayoutParams(ScreenScaler.getInstance().createLayoutParams(1380, 712, 60, 29));
        adFontWidget.getAdTextTv().setTextColor(0xff4d4d4d);
        adFontWidget.getAdTextTv().setBackgroundDrawable(DrawableFactory.createCornerRect(focusColor, 0F,
                0F, ScreenScaler.getInstance().scaleX(6), 0F));
        addView(adFontWidget);
    }

    public ImageView getAdImageView() {
        return adImageView;
    }

    public TextView getBtCancel() {
        return cancelButton;
    }

    public TextView getBtExit() {
        return exitButton;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // addView throws if the child already has a parent, so this check keeps repeated focus
            // events from adding the border twice, and the removal branch likewise ignores a
            // border that is already detached. Because it is added last, the border draws over the
            // image.
            if (focusBorder.getParent() == null) {
                addView(focusBorder);
            }
        } else {
            if (focusBorder.getParent() != null) {
                removeView(focusBorder);
            }
        }
    }

    /**
     * create a {@link android.widget.TextView}
     *
     * @param buttonTxt title
     * @return TextView
     */
    private TextView createButton(RelativeLayout.LayoutParams layoutParams, String buttonTxt) {
        TextView button = new TextView(getContext());
        button.setTextColor(createTextColors());
        button.setLayoutParams(layoutParams);
        button.setText(buttonTxt);
        button.setTextSize(ScreenScaler.getInstance().scaleTextSize(32));
        button.setGravity(Gravity.CENTER);
        // Both drawables share the scaled radius 40, and createStateDrawable combines them into
        // the button's background.
        Drawable dbBorderOrigin = DrawableFactory.createBorder(getContext(), Color.BLACK,
                8, 0xffffffff, 4, 0xffffffff, ScreenScaler.getInstance().scaleX(40));

        Drawable rect = DrawableFactory.createRoundRect(0xff3c4046, ScreenScaler.getInstance().scaleX(40));
        Drawable backgroundDrawable = DrawableFactory.createStateDrawable(dbBorderOrigin, rect);
        button.setBackgroundDrawable(backgroundDrawable);
        return button;
    }

    /**
     * 文字颜色状态集合
     */
    private ColorStateList createTextColors() {
        // ColorStateList uses the first entry whose states match, so order matters. A focused
        // button skips entry 0, matches entry 1 and gets black text. The empty set matches
        // everything and must stay last, giving unfocused, unselected buttons translucent white.
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        states[0] = new int[]{android.R.attr.state_selected};
        colors[0] = Color.BLACK;
        states[1] = new int[]{android.R.attr.state_focused};
        colors[1] = Color.BLACK;
        states[2] = new int[]{};
        colors[2] = 0x99ffffff;
        return new ColorStateList(states, colors);
    }

    /**
     * Does nothing if adImageView is unset. The corner radius is the same scaled 6 used by the
     * focus border, so the rounded image lines up with it.
     */
    public void setAdImageBitmap(Bitmap adImageBitmap) {
        if (adImageView != null) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), adImageBitmap);
            drawable.setCornerRadius(ScreenScaler.getInstance().scaleX(6));
            drawable.setAntiAlias(true);
            adImageView.setImageDrawable(drawable);
        }
    }

    public void setOkTipVisible(Integer v) {
        if (okTipView != null) {
            // Comparing with 0 unboxes v, so it must not be null. Any non-zero value shows the
            // tip, and 0 hides it with INVISIBLE, which keeps its space in the layout.
            okTipView.setVisibility(v != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
