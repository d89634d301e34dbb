/*
 * Focusable card for a comment in the AI detail feed: a logo, a title, a subtitle and a row of up
 * to four image thumbnails. setCardData loads the logo, sets both texts and rebuilds the thumbnail
 * row. Focus gain scales the card by 1.08, shows its shadow and fades the background toward the
 * focus colour while switching text to focused colours. Focus loss reverses the scale, cancels the
 * fade and restores the unfocused colours and background.
 */
package com.dalsaria.health.fitness.ui.detail_ai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.gonzalez.view.GonImageView;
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

public class AIThemeDetailImageCardView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    private FitImageView coverImage;
    private FitTextView titleText;
    private FitTextView subtitleText;
    private FitView bgView;
    private ShadowLayout shadowLayout;


    /**
     * Background fade started by onFocusGained; kept so onFocusLost can cancel it.
     */
    private FloatAnimator scaleAnimator;
    /**
     * Holds the thumbnail views that setImageListView creates.
     */
    private FitLinearLayout imageContainer;

    public AIThemeDetailImageCardView(Context context) {
        super(context);
        initTagImage();
    }

    private void initTagImage() {
        // Card size in design units, 560 × 315.
        setGonSize(560, 315);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ai_theme_detail_image_card, this);
        shadowLayout = findViewById(R.id.item_theme_detail_comment_content_shadow_layout);
        shadowLayout.setRect(true);
        bgView = findViewById(R.id.item_theme_detail_comment_content_bg_view);
        // Unfocused background, the same shape onFocusLost restores.
        bgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
        coverImage = findViewById(R.id.item_theme_detail_comment_content_logo_iv);

        titleText = findViewById(R.id.item_theme_detail_comment_content_name_tv);
        subtitleText = findViewById(R.id.item_theme_detail_comment_content_info_tv);
        imageContainer = findViewById(R.id.item_theme_detail_comment_content_img_container);
        // The card listens to its own focus changes through BaseItemView.
        setOnBaseItemViewListener(this);
    }

    /**
     * Rebuilds the row from scratch on each call, so a shorter list leaves no stale thumbnails,
     * and an empty list leaves the row empty. The loop stops once an image's position in the
     * list reaches 4. Each thumbnail is 116 design units with a 20 left margin.
     */
    private void setImageListView(List<String> imageList) {
        imageContainer.removeAllViews();//移除所有子控件
        if (CollectionUtils.isEmpty(imageList)) {
            return;
        }
        int index = 0;
        for (String s : imageList) {
            if (index++ >= 4) {
                break;
            }
            GonImageView view = new FitImageView(getContext());
            imageContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setGonSize(116, 116);
            view.setGonMarginLeft(20);
            ImageLoader.load(s, view, -1, true);
        }
    }


    public void setCardData(String logo, String title, String subtitle, List<String> images) {
        // The logo URL is resized to a 78 adapted-pixel width before loading.
        ImageLoader.load(ImageLoader.resizeUrl(logo, ResourceUtil.getAdaptedWidth(78)), coverImage, -1);
        titleText.setText(title);
        subtitleText.setText(subtitle);
        // The thumbnail row is rebuilt on every call, even when the images are unchanged.
        setImageListView(images);
    }


    @Override
    public void onFocusLost() {
        // Shrinks back from the 1.08 focus scale with the unfocused interpolator.
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08F);
        builder.animate(this, false);
        // Stops the fade so it does not overwrite the reset background below.
        if (scaleAnimator != null) scaleAnimator.cancel();

        // Restores card_bg and the unfocused text colour for both texts, matching the initial
        // state.
        bgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));

        shadowLayout.showShadow(false);
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
        subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
    }


    @Override
    public void onFocusGained() {
        // The shadow shows at once, while scale and background animate over the default duration.
        shadowLayout.showShadow(true);
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08F);
        builder.setListener(new AnimatorListener() {
            @Override
            public void onStart(View animView) {

            }

            @Override
            public void onEnd(View animView) {

            }
        });
        builder.animate(this, true);

        // Fades the focus background from 20% to full alpha over the default animation duration.
        FloatAnimator floatAnimator = FloatAnimator.create(0.2f, 1f);
        floatAnimator.withDuration(AnimationHelper.getDefaultDuration());
        floatAnimator.withUpdateListener(animation -> {
            // Each frame checks focus: while focused it applies the faded focus background and the
            // focused text colours.
            if (isItemFocused()) {
                float animatedValue = (float) animation.getAnimatedValue();
                bgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(animatedValue, ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)), ImageOptions.getCornerRadius()));
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title_focused));
                subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title_focused));
            } else {
                titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
                subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
                bgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
            }
        });
        floatAnimator.startNow();
        // Only the latest fade is tracked; onFocusLost cancels this one.
        scaleAnimator = floatAnimator;
    }
}
