/*
 * Shows a 560 by 315 image card in a home row, with a resized cover image and a tag image. Gaining
 * focus scales the card to 1.1 and fades a focus-colored rounded background in from 20% to full
 * alpha; losing focus reverses the scale and restores the card color. Clicks and a delayed show
 * report send statistics using parameters held by the base class. The left and right keys at the
 * ends of the row shake the card through FocusNavigator.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.FocusNavigator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

/**
 * 三张图，标题
 */
public class ImageCardView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    private FitView focusView;
    private ShadowLayout shadowLayout;
    private FitImageView imageView;
    private Runnable reportShowTask;
    /**
     * Latest focus fade, kept so onFocusLost can cancel it if it is still running.
     */
    FloatAnimator focusAnimator;

    public ImageCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGonSize(560, 315);
        inflateLayout(R.layout.view_image_card);

        focusView = (FitView) findViewById(R.id.view_home_common_three_img_bg_view);
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg),
                ImageOptions.getCornerRadius()));
        shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_three_img_shadow_layout);
        shadowLayout.setRect(true);
        imageView = (FitImageView) findViewById(R.id.view_home_common_three_img_iv);

        // The card listens to its own focus through the base class, which calls onFocusGained and
        // onFocusLost.
        setOnBaseItemViewListener(this);
    }

    public void bindCover(String coverUrl, String isAI, String courseVip) {
        // The cover is requested at the adapted width for 560, the card's design width.
        ImageLoader.load(ImageLoader.resizeUrl(coverUrl, ResourceUtil.getAdaptedWidth(560)), imageView);
        bindTagImage(isAI, courseVip);
    }

    @Override
    public void onFocusLost() {
        com.zenderex.pandora.builder.PivotAnimatorBuilder builder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.1f);

        builder.setListener(new com.zenderex.pandora.path.AnimatorListener() {
            @Override
            public void onStart(View view) {

            }

            @Override
            public void onEnd(View view) {

            }
        });
        builder.animate(this, false);
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg),
                ImageOptions.getCornerRadius()));
        // Cancels the fade so that later frames cannot repaint the focus color over the restored
        // background.
        if (focusAnimator != null) focusAnimator.cancel();
        shadowLayout.showShadow(false);
    }

    @Override
    public boolean onLeftKey() {
        return FocusNavigator.shakeIfFirst(this);
    }

    /**
     * 点击事件重写
     */
    @Override
    public boolean dispatchItemClick() {
        // Click reports always use the page name dbjs_home_nav here, whatever statisticsPageName
        // holds.
        StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", statisticsParams);
        AnalyticsHelper.onEvent(statisticsEventName, statisticsEventParams);
        return super.dispatchItemClick();
    }

    @Override
    public boolean onRightKey() {
        return FocusNavigator.shakeIfLast(this);
    }

    public void initTagImage() {
        // Empties the cover view and also clears it through ImageLoader, so a reused card does not
        // show the old cover.
        imageView.setImageDrawable(null);
        ImageLoader.clear(imageView);
    }

    /**
     * The show is reported 2 s later, and only if the card is still attached. onDetachedFromWindow
     * removes only the task stored in reportShowTask.
     */
    public void scheduleShowReport() {
        // Removes the previous task first, so repeated calls leave only one report pending.
        removeCallbacks(reportShowTask);
        reportShowTask = () -> {
            StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
        };
        postDelayed(reportShowTask, 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(reportShowTask);
    }

    @Override
    public void onFocusGained() {
        // The shadow appears at once, while the scale and the background fade run over the default
        // duration.
        shadowLayout.showShadow(true);
        com.zenderex.pandora.builder.PivotAnimatorBuilder builder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.1f);
        builder.animate(this, true);
        // A new animator is made on each focus gain and only stored in the field after it starts.
        FloatAnimator focusAnimator = FloatAnimator.create(0.2f, 1f);
        focusAnimator.withDuration(AnimationHelper.getDefaultDuration());
        focusAnimator.withUpdateListener(valueAnimator -> {
            // Each frame checks focus, so a fade still running after focus leaves does not repaint
            // the background; alpha goes from 0.2 to 1.
            if (isItemFocused()) {
                float alpha = (float) valueAnimator.getAnimatedValue();

                int backgroundColor = ResourceUtil.getColorSafe(getContext(), R.color.focus_bg);
                focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, backgroundColor),
                        ImageOptions.getCornerRadius()));
            }
        });
        focusAnimator.startNow();
        this.focusAnimator = focusAnimator;
    }
}
