/*
 * Drives a 560x315 focusable card with an icon and a title. Gaining focus swaps in the white icon,
 * brightens the title, shows the shadow, scales the card by 1.08 and ramps an orange-light border
 * from 0.2 to 1 alpha. Losing focus reverses the scale and restores the muted border, icon and
 * title colours. scaleAnimator marks the current ramp, and only that ramp's frames are applied.
 */
package com.dalsaria.health.fitness.ui.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;
import com.zenderex.pandora.path.AnimatorListener;

public class ThemeDetailCardItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    private ShadowLayout shadowLayout;
    private FitImageView iconImage;
    private FitView focusBackground;
    private FitTextView titleText;
    //动画
    private FloatAnimator scaleAnimator;

    public ThemeDetailCardItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 自适应布局
        setGonSize(560, 315);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_detail_img_item, this);
        shadowLayout = findViewById(R.id.fl_theme_detail_img_shadow);
        // The shadow is drawn as a rectangle, and showShadow toggles it with focus.
        shadowLayout.setRect(true);
        iconImage = findViewById(R.id.iv_theme_detail_img_item_icon);
        focusBackground = findViewById(R.id.view_theme_detail_img_focus_line);
        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
        titleText = findViewById(R.id.tv_theme_detail_img_item_title);
        setOnBaseItemViewListener(this);
    }

    @Override
    public void onFocusGained() {
        // The white icon is used while focused; onFocusLost swaps back to the plain one.
        iconImage.setBackground(ResourceUtil.getDrawableOrEmpty(iconImage.getContext(), R.drawable.more_white));
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_color_primary));
        shadowLayout.showShadow(true);

        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08f);
        builder.setListener(new AnimatorListener() {
            @Override
            public void onStart(View view) {

            }

            @Override
            public void onEnd(View view) {
            }
        });
        builder.animate(this, true);
        //焦点边框
        FloatAnimator animator = FloatAnimator.create(0.2f, 1f);
        animator.withDuration(AnimationHelper.getDefaultDuration());
        animator.withUpdateListener(animation -> {
            // Only the latest ramp writes the border and title.
            if (scaleAnimator != animator) {
                return;
            }
            if (isItemFocused()) {
                float value = (float) (animation.getAnimatedValue());
                focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                        ResourceUtil.withAlpha(value, ResourceUtil.getColorSafe(getContext(), R.color.colorOragneLight)),
                        ImageOptions.getCornerRadius()));
            } else {
                // onFocusLost does not clear scaleAnimator, so frames of a ramp still running
                // after focus is lost land here. They reapply the unfocused border and title
                // colour instead of bringing the orange border back.
                focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
            }
        });
        // The field is set before startNow, so every frame this ramp delivers passes the identity
        // check above.
        scaleAnimator = animator;
        animator.startNow();
    }

    @Override
    public void onFocusLost() {
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08f);
        builder.animate(this, false);
        FloatAnimator.cloneAnimator(scaleAnimator);
        // The unfocused look is written directly as well, so it holds even when no ramp frame
        // follows.
        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
        iconImage.setBackground(ResourceUtil.getDrawableOrEmpty(iconImage.getContext(), R.drawable.more));
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
        shadowLayout.showShadow(false);
    }
}
