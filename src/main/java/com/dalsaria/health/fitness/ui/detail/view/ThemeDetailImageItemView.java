/*
 * Drives a 560x315 info card with a cover, a title, a subtitle and a row of at most four
 * thumbnails, all filled by setData. Focus handling matches the other detail tiles: gaining focus
 * shows the shadow, scales by 1.08 and ramps an orange-light border from 0.2 to 1 alpha while the
 * texts turn primary. Losing focus clears scaleAnimator, so the running ramp stops, then restores
 * the mask20 border and mask80 texts.
 */
package com.dalsaria.health.fitness.ui.detail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;
import com.zenderex.pandora.path.AnimatorListener;

import java.util.List;

public class ThemeDetailImageItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    private ShadowLayout shadowLayout;
    private FitView focusBackground;
    private FitImageView coverImage;
    private FitTextView titleText;
    private FitTextView subtitleText;
    private FitLinearLayout imageContainer;
    //动画
    private FloatAnimator scaleAnimator;

    public ThemeDetailImageItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 自适应布局
        setGonSize(560, 315);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_detail_info_item, this);
        shadowLayout = findViewById(R.id.fl_theme_detail_info_shadow);
        shadowLayout.setRect(true);
        focusBackground = findViewById(R.id.view_theme_detail_info_focus_line);
        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
        coverImage = findViewById(R.id.iv_theme_detail_info_item_cover);
        titleText = findViewById(R.id.tv_theme_detail_info_item_title);
        subtitleText = findViewById(R.id.tv_theme_detail_info_item_subtitle);
        imageContainer = findViewById(R.id.fll_theme_detail_info_item_images);
        setOnBaseItemViewListener(this);
    }

    /**
     * The row is rebuilt from scratch on each call, so old thumbnails never pile up. A null or
     * empty list leaves the row empty.
     */
    private void setImageListView(List<String> imgs) {
        imageContainer.removeAllViews();
        if (CollectionUtils.isEmpty(imgs)) {
            return;
        }
        int index = 0;
        for (String imgUrl : imgs) {
            // Stops at the URL whose position in the list is 4 or more, so at most four
            // thumbnails are kept, repeated URLs included.
            if (index++ >= 4) break;
            // Each thumbnail is a new FitImageView sized 116x116 with a 20 left margin through the
            // adaptive sizing calls below.
            GonImageView imageView = new FitImageView(getContext());
            imageContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 自适应布局
            imageView.setGonSize(116, 116);
            imageView.setGonMarginLeft(20);
            ImageLoader.load(imgUrl, imageView, -1, true);
        }
    }

    /**
     * The cover is requested at the adapted width for 78. imgs may be null, which setImageListView
     * treats as empty.
     */
    public void setData(String coverUrl, String title, String subTitle, List<String> imgs) {
        ImageLoader.load(ImageLoader.resizeUrl(coverUrl, ResourceUtil.getAdaptedWidth(78)), coverImage, -1);
        titleText.setText(title);
        subtitleText.setText(subTitle);
        setImageListView(imgs);
    }

    @Override
    public void onFocusLost() {
        // 缩小动画
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08f);
        builder.animate(this, false);
        // With the field cleared, an in-flight border ramp fails its identity check and stops, so
        // the resets below stick.
        scaleAnimator = null;
        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
        shadowLayout.showShadow(false);
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
        subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
    }

    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);
        // 放大动画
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
        // 焦点边框动画
        FloatAnimator animator = FloatAnimator.create(0.2f, 1f);
        animator.withDuration(AnimationHelper.getDefaultDuration());
        animator.withUpdateListener(animation -> {
            if (animator != scaleAnimator) {
                return;
            }
            // The texts are brightened on every frame while focused rather than once, so they stay
            // right even if a reset ran between frames.
            if (isItemFocused()) {
                float value = (float) (animation.getAnimatedValue());
                focusBackground.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(value,
                        ResourceUtil.getColorSafe(getContext(), R.color.colorOragneLight)), ImageOptions.getCornerRadius()));
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_color_primary));
                subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_color_primary));
            } else {
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
                subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
                focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
            }
        });
        // The field is set before startNow so that every frame of this ramp passes the identity
        // check at the top of the listener.
        scaleAnimator = animator;
        animator.startNow();
    }
}
