/*
 * Shows a 560 by 524 card with a cover, a title and a subtitle. bindData sets the text and tag and
 * schedules a show report for 2 s later, which is sent as a secondary show when statisticsPageName
 * is dbjs_sec_nav; detaching cancels it. Gaining focus scales the card to 1.05, fades a focus
 * background in from 20% to full alpha and switches the text colors; losing focus reverses all of
 * these. A click with an empty page name falls back to dbjs_sec_nav before reporting.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.FocusNavigator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

public class TextCardView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    private FitView focusView;
    private ShadowLayout shadowLayout;
    private FitImageView imageView;
    private FitTextView titleText;
    private FitTextView subtitleText;
    private Runnable reportShowTask;
    /**
     * Latest focus fade, kept so onFocusLost can cancel it.
     */
    private FloatAnimator focusAnimator;


    public TextCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGonSize(560, 524);
        inflateLayout(R.layout.view_text_card);
        setOnBaseItemViewListener(this);
        focusView = (FitView) findViewById(R.id.view_home_common_three_img_title_item_bg_view);
        // The corner radius plus one is used here and again in both focus methods, so the
        // background shape stays the same across states.
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg),
                ImageOptions.getCornerRadius() + 1));
        shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_three_img_title_item_shadow_layout);
        shadowLayout.setRect(true);
        imageView = (FitImageView) findViewById(R.id.view_home_common_three_img_title_item_iv);
        titleText = (FitTextView) findViewById(R.id.view_home_common_three_img_title_item_title_tv);
        subtitleText = (FitTextView) findViewById(R.id.view_home_common_three_img_title_item_sub_title_tv);
    }

    public void bindData(String title, String subtitle, String isAI , String courseVip ) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
        bindTagImage(isAI , courseVip);
        // Cancels any report still pending from an earlier bind, so only the latest binding
        // reports a show.
        removeCallbacks(reportShowTask);
        reportShowTask = () -> {
            // The page name is read when the task runs, 2 s after binding, so a later change to
            // it, for example by a click, affects this report.
            if ("dbjs_sec_nav".equals(statisticsPageName)){
                StatisticsHttpManagerOut.getInstance().reportSecondaryShow(statisticsParams);
            } else {
                StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
            }
        };
        postDelayed(reportShowTask, 2000);
    }

    @Override
    public void onFocusLost() {
        com.zenderex.pandora.builder.PivotAnimatorBuilder builder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, false);
        // Cancels the fade before restoring colors, so that late frames cannot reapply the focused
        // look.
        if (focusAnimator != null) focusAnimator.cancel();
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg),
                ImageOptions.getCornerRadius() + 1));
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
        subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_subtitle));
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
        // The fallback is written into the field, so show reports scheduled later also take the
        // secondary route.
        if (StringUtils.isEmpty(statisticsPageName)){
            statisticsPageName = "dbjs_sec_nav";
        }
        StatisticsHttpManagerOut.getInstance().reportClick(statisticsPageName, statisticsParams);
        AnalyticsHelper.onEvent(statisticsEventName, statisticsEventParams);
        return super.dispatchItemClick();
    }

    @Override
    public boolean onRightKey() {
        return FocusNavigator.shakeIfLast(this);
    }

    public void initTagImage() {
        // Clears only the cover through ImageLoader; the text and tag are left as they are.
        ImageLoader.clear(imageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(reportShowTask);
    }

    public void setImage(String coverUrl) {
        // The cover is resized to the adapted width for 560 and loaded with the card's corner
        // radius.
        ImageLoader.load(ImageLoader.resizeUrl(coverUrl, ResourceUtil.getAdaptedWidth(560)), imageView,
                ImageOptions.getCornerRadius(), true, true, false, false);
    }

    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);
        com.zenderex.pandora.builder.PivotAnimatorBuilder builder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, true);
        // A new animator is made on each focus gain and stored once it starts.
        FloatAnimator focusAnimator = FloatAnimator.create(0.2f, 1f);
        focusAnimator.withDuration(AnimationHelper.getDefaultDuration());
        focusAnimator.withUpdateListener(valueAnimator -> {
            // Each frame checks focus first; while focused, it sets the background alpha, moving
            // from 0.2 to 1, and applies the focused text colors again on every frame.
            if (isItemFocused()) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                int backgroundColor = ResourceUtil.getColorSafe(getContext(), R.color.focus_bg);
                focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, backgroundColor),
                        ImageOptions.getCornerRadius() + 1));
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title_focused));
                subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_subtitle_focused));

            }
        });
        focusAnimator.startNow();
        this.focusAnimator = focusAnimator;
    }
}
