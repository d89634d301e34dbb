/*
 * Focusable card for one AI training action in the detail feed. setData fills the cover, title and
 * paid tag and keeps the action and its preview video URL. Selection goes through
 * setActionViewSelect: selecting schedules a runnable that, after 800 ms, asks the hosting
 * AIThemeDetailActivity to play the preview and shows a looping play animation. Deselecting or
 * detaching cancels that runnable and hides the preview. The selected flag is written back to the
 * action, so a recycled view that reattaches with a selected action schedules the preview again.
 * Focus changes scale the card, toggle its shadow and fade the background toward the focus colour.
 */
package com.dalsaria.health.fitness.ui.detail_ai.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.GonLottieAnimationView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

/**
 * AI动作
 */

public class AIThemeDetailActionView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    private FitView cardBgView;
    //图片
    private FitImageView coverImage;
    private FitImageView freeTagImage;
    //标题
    private FitTextView titleText;
    //副标题
    private FitTextView subtitleText;
    //标签
    private FitTextView tagText;
    //渐变
    private FitView gradientView;
    private FitView bgView;

    //阴影View
    private ShadowLayout shadowLayout;

    /**
     * Background fade started by onFocusGained; kept so onFocusLost can stop it mid-run.
     */
    private FloatAnimator scaleAnimator;
    /**
     * Bound item. Its isSelect flag is read on attach, and setActionViewSelect writes to it.
     */
    private AIThemeDetailItemAction action;
    /**
     * Read once at construction; all shapes built in initTagImage use this corner radius.
     */
    private final int radius = ImageOptions.getCornerRadius();

    public AIThemeDetailActionView(Context context) {
        super(context);
        initTagImage();
    }

    private FitConstraintLayout previewLayout;
    private FitView selectBgView;
    private FitView selectFrameView;
    private GonLottieAnimationView playAnimation;
    /**
     * URL passed to the activity by previewRunnable; an empty or null value means no preview
     * plays.
     */
    private String previewVideo;

    private GonLottieAnimationView loadingAnimation;

    /**
     * Sets the card to 320 × 236 design units, inflates the layout, gives each layer its rounded
     * or gradient background, and registers this view as its own focus listener.
     */
    private void initTagImage() {
        setGonSize(320, 236);

        LayoutInflater.from(getContext()).inflate(R.layout.view_ai_theme_detail_action, this);

        shadowLayout = findViewById(R.id.item_theme_detail_action_shadow_layout);
        shadowLayout.setRect(true);
        cardBgView = findViewById(R.id.item_theme_detail_action_bg_view);
        cardBgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg_dark), radius));
        bgView = findViewById(R.id.item_theme_detail_action_cover_view);
        bgView.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.action_bg), radius, radius, 0, 0));
        gradientView = findViewById(R.id.item_theme_detail_action_bottom_cover_view);
        gradientView.setBackground(ShapeDrawables.gradientRoundRect(0, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ResourceUtil.getColorSafe(getContext(), R.color.action_card_gradient_top),
                ResourceUtil.getColorSafe(getContext(), R.color.action_card_gradient_bottom)
        }));
        titleText = findViewById(R.id.item_theme_detail_action_title_tv);
        coverImage = findViewById(R.id.item_theme_detail_action_iv);
        freeTagImage = findViewById(R.id.item_theme_detail_action_vip_tag);
        // The free-tag drawable is loaded once here; setData only toggles its visibility.
        ImageLoader.load(R.drawable.ai_action_free_tag, freeTagImage, radius, false, true, false, false);
        subtitleText = findViewById(R.id.item_theme_detail_action_time_tv);
        tagText = findViewById(R.id.item_theme_detail_action_record_tv);
        subtitleText.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.action_subtitle_bg), radius, 0, radius, 0));
        previewLayout = findViewById(R.id.item_theme_detail_action_center_preview_root);
        selectBgView = findViewById(R.id.item_theme_detail_action_center_preview_bg);
        selectFrameView = findViewById(R.id.item_theme_detail_action_center_preview_lottie_bg);
        playAnimation = findViewById(R.id.item_theme_detail_action_center_preview_lottie);
        loadingAnimation = findViewById(R.id.item_theme_detail_action_title_preview_lottie);

        selectBgView.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.action_select_bg), radius, radius, 0, 0));
        selectFrameView.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(getContext(), R.color.action_card_gradient_bottom)));
        // Lottie sizes are set in design units so they scale with the screen like the rest of the
        // card.
        playAnimation.setGonSize(24, 24);
        loadingAnimation.setGonSize(32, 32);
        setOnBaseItemViewListener(this);
    }

    private boolean initListeners() {
        return true;
    }

    /**
     * Posted with an 800 ms delay, so the preview plays only if the card stays selected that long;
     * removeCallbacks in deselect and detach cancels it.
     */
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(previewVideo)) {
                // Playback is delegated to the host activity; in any other context the runnable
                // does nothing and the preview stays hidden.
                if (getContext() instanceof AIThemeDetailActivity) {
                    ((AIThemeDetailActivity) getContext()).playVideoUrl(previewVideo);
                    previewLayout.setVisibility(VISIBLE);
                    playAnimation.playAnimation();
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (initListeners()) {
            if (previewRunnable != null) {
                // A pending preview would otherwise fire after the view has been detached or
                // recycled.
                removeCallbacks(previewRunnable);
            }
            playAnimation.cancelAnimation();
            previewLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initListeners()) {
            // Restores the preview for a reattached view whose action was left selected; otherwise
            // it makes sure no stale preview shows.
            if (action != null && action.isSelect()) {
                postDelayed(previewRunnable, 800);
            } else {
                playAnimation.cancelAnimation();
                previewLayout.setVisibility(GONE);
            }
        }
    }

    public void setActionViewSelect(boolean isSelect) {
        if (!initListeners()) {
            return;
        }
        String s = "setActionViewSelect:" + isSelect + "；title:" + titleText.getText();

        if (action != null) {
            // Persists the state on the item so that onAttachedToWindow can restore it after
            // recycling.
            action.setSelect(isSelect);
        }
        // A fast re-select within 800 ms only delays playback; deselecting in between removes the
        // pending post.
        if (isSelect) {
            postDelayed(previewRunnable, 800);
        } else {
            if (previewRunnable != null) {
                removeCallbacks(previewRunnable);
            }
            playAnimation.cancelAnimation();
            previewLayout.setVisibility(GONE);
        }
    }

    public void setData(AIThemeDetailItemAction action, int position) {
        String s = "setData: " + action.getTitle();
        this.action = action;
        // Stored before any selection, because previewRunnable reads this field when it fires.
        this.previewVideo = action.getPreviewVideo();
        // The cover URL is resized to a 410 adapted-pixel width before loading.
        ImageLoader.load(ImageLoader.resizeUrl(action.getPic(), ResourceUtil.getAdaptedWidth(410)), coverImage, radius, true, true, false, false);
        titleText.setText(action.getTitle());
        titleText.cancelFocusDelayed();
        // The tag is visible only for actions that are not free.
        if (action.isFree()) {
            freeTagImage.setVisibility(GONE);
        } else {
            freeTagImage.setVisibility(VISIBLE);
        }
        // Subtitle, record tag and bottom gradient are always hidden for this card, whatever the
        // data.
        ViewUtils.hide(subtitleText, tagText, gradientView);
    }

    @Override
    public void onFocusLost() {
        // Reverses the 1.08 pivot scale applied in onFocusGained, using the unfocused
        // interpolator.
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08F);
        builder.animate(this, false);
        // Cancels the background fade so it stops writing the focus colour after focus has gone.
        if (scaleAnimator != null) scaleAnimator.cancel();

        // Resets the background to card_bg with the default radius.
        cardBgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
        titleText.cancelFocusDelayed();
        shadowLayout.showShadow(false);
    }

    @Override
    public void onFocusGained() {
        // Shadow and text colour switch at once; the scale and background then animate.
        shadowLayout.showShadow(true);
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_on_focus));
        titleText.postFocusDelayed();
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08F);
        builder.animate(this, true);

        // The focus background fades in from 20% to full alpha over the default animation
        // duration.
        FloatAnimator floatAnimator = FloatAnimator.create(0.2f, 1f);
        floatAnimator.withDuration(AnimationHelper.getDefaultDuration());
        floatAnimator.withUpdateListener(animation -> {
            // Frames that arrive after focus is lost are ignored, so they cannot repaint the focus
            // colour over the reset background.
            if (isItemFocused()) {
                float animatedValue = (float) animation.getAnimatedValue();
                cardBgView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(animatedValue, ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)), ImageOptions.getCornerRadius()));

            }
        });
        floatAnimator.startNow();
        // Replaces any earlier animator reference; only the newest fade can be cancelled by
        // onFocusLost.
        scaleAnimator = floatAnimator;
    }
}
