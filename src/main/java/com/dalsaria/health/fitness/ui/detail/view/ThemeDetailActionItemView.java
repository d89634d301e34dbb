/*
 * Builds and drives one focusable tile for a ThemeDetailItemAction on the theme detail screen.
 * bindData fills the cover, title, VIP badge and a bottom info strip whose contents depend on the
 * plan type. Focus callbacks scale the tile by 1.08 and fade an orange border in, or reverse both.
 * For plan-type actions, selection or re-attachment posts showPreviewTask 800 ms later, which asks
 * the hosting ThemeDetailActivity to play the preview video and reveals the preview overlay.
 * Deselection or detachment removes the pending task, stops the Lottie animation and hides the
 * overlay. scaleAnimator holds the latest border animator so that older ones stop writing.
 */
package com.dalsaria.health.fitness.ui.detail.view;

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
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.TimeFormatter;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

public class ThemeDetailActionItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    /**
     * Read once at construction and used for the drawables built in initView and bindData; the
     * focus callbacks call ImageOptions.getCornerRadius() again instead.
     */
    private int cornerRadius = ImageOptions.getCornerRadius();

    private ShadowLayout shadowLayout;
    private FitView focusBackground;
    private FitView coverMask;
    private FitImageView coverImage;
    private FitView bottomGradient;
    private FitConstraintLayout previewContainer;
    private FitView topBorder;
    private FitView bottomBorder;
    private GonLottieAnimationView focusLottieView;
    private GonLottieAnimationView selectLottieView;
    private FitTextView titleText;
    private FitTextView durationText;
    private FitTextView lastKeepText;
    private FitImageView vipBadge;

    /**
     * Set only by bindData and null before it, so isPlanTypeAction is false and the attach, detach
     * and select paths do nothing until data is bound.
     */
    private ThemeDetailItemAction action;
    private String previewVideoUrl;
    //动画
    private FloatAnimator scaleAnimator;
    // 预览播放任务
    private Runnable showPreviewTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread through postDelayed. It does nothing when there is no preview
            // URL or the context is not a ThemeDetailActivity, so the overlay stays hidden in
            // those cases.
            if (!TextUtils.isEmpty(previewVideoUrl) && getContext() instanceof ThemeDetailActivity) {
                ((ThemeDetailActivity) getContext()).playVideo(previewVideoUrl);
                previewContainer.setVisibility(VISIBLE);
                focusLottieView.playAnimation();
            }
        }
    };

    public ThemeDetailActionItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // 自适应布局
        setGonSize(320, 236);

        // The layout is inflated into this view itself, and every findViewById below depends on
        // it, so it must come first.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_detail_action_item, this);
        shadowLayout = findViewById(R.id.fl_shadow_glow_container);
        shadowLayout.setRect(true);
        focusBackground = findViewById(R.id.view_focus_line);
        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.colorOragne), cornerRadius));
        coverMask = findViewById(R.id.view_cover_mask);
        coverMask.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.box_cover_mask),
                cornerRadius, cornerRadius, 0, 0));

        bottomGradient = findViewById(R.id.view_bottom_gradio);
        // A top-to-bottom gradient from black_0 to black_40 with radius 0, which darkens the strip
        // behind the duration and last-watch texts that bindData may show.
        bottomGradient.setBackground(ShapeDrawables.gradientRoundRect(0, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ResourceUtil.getColorSafe(getContext(), R.color.black_0),
                ResourceUtil.getColorSafe(getContext(), R.color.black_40)
        }));

        titleText = findViewById(R.id.tv_theme_detail_action_title_item);
        coverImage = findViewById(R.id.iv_theme_detail_action_image_item);
        vipBadge = findViewById(R.id.iv_action_vip);
        // The badge image is loaded once here; bindData only toggles its visibility.
        ImageLoader.load(R.drawable.action_vip_tag, vipBadge, cornerRadius, false, true, false, false);
        durationText = findViewById(R.id.tv_duration);

        lastKeepText = findViewById(R.id.tv_last_keep);

        durationText.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.box_duration_bg),
                cornerRadius, 0, cornerRadius, 0));

        previewContainer = findViewById(R.id.cl_view_preview_container);
        topBorder = findViewById(R.id.view_preview_top_bg);
        bottomBorder = findViewById(R.id.view_preview_bottom_select);
        focusLottieView = findViewById(R.id.lottie_preview);
        selectLottieView = findViewById(R.id.lottie_select);

        topBorder.setBackground(ShapeDrawables.solidCornerRadiiDrawable(ResourceUtil.getColorSafe(getContext(), R.color.box_preview_top_bg),
                cornerRadius, cornerRadius, 0, 0));
        bottomBorder.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(getContext(), R.color.black_40)));

        focusLottieView.setGonSize(24, 24);
        selectLottieView.setGonSize(32, 32);
        // Registering itself lets BaseItemView route focus changes to onFocusGained and
        // onFocusLost.
        setOnBaseItemViewListener(this);
    }

    private boolean isPlanTypeAction() {
        // Plan types "1" and "8" are the ones with a video preview. The constant is on the left of
        // equals, so a null plan type id gives false.
        return action != null && ("1".equals(action.getPlanTypeId()) || "8".equals(action.getPlanTypeId()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When a recycled or scrolled tile comes back, the preview is restored only if the action
        // is still marked selected. Otherwise the overlay is forced hidden so no stale preview
        // shows.
        if (isPlanTypeAction()) {
            if (action != null && action.isSelect()) {
                postDelayed(showPreviewTask, 800);
            } else {
                focusLottieView.cancelAnimation();
                previewContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending task here stops playVideo from firing for a tile that has already
        // left the window.
        if (isPlanTypeAction()) {
            if (showPreviewTask != null)
                removeCallbacks(showPreviewTask);
            focusLottieView.cancelAnimation();
            previewContainer.setVisibility(GONE);
        }
    }

    /**
     * Selection is stored on the action so that onAttachedToWindow can replay it later. Non-plan
     * actions are ignored entirely, and their select flag is not updated.
     */
    public void setActionViewSelect(boolean select) {
        if (isPlanTypeAction()) {
            String message = "setActionViewSelect:" + select + "；title:" + titleText.getText();
            if (action != null) {
                action.setSelect(select);
            }
            if (select) {
                postDelayed(showPreviewTask, 800);
            } else {
                if (showPreviewTask != null)
                    removeCallbacks(showPreviewTask);
                focusLottieView.cancelAnimation();
                previewContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Example: a non-plan action with duration 90 and isToday false shows the gradient and the
     * formatted duration only. A plan-type action with isToday true shows "上次训练" and the gradient,
     * and never the duration.
     */
    public void bindData(ThemeDetailItemAction action, int views) {
        String message = "setData: " + action.getTitle();
        this.action = action;
        // Captured here so that showPreviewTask, which runs later, plays the URL of the action
        // bound most recently.
        this.previewVideoUrl = action.getPreviewVideo();
        ImageLoader.load(ImageLoader.resizeUrl(action.getPic(), ResourceUtil.getAdaptedWidth(410)),
                coverImage, cornerRadius, true, true, false, false);
        titleText.setText(action.getTitle());
        titleText.cancelFocusDelayed();
        if (action.isActionVip()) {
            ViewUtils.show(vipBadge);
        } else {
            ViewUtils.hide(vipBadge);
        }
        // Hiding all three first keeps a rebound view from keeping the strip of the action it
        // showed before.
        ViewUtils.hide(bottomGradient, durationText, lastKeepText);
        if ("1".equals(action.getPlanTypeId()) || "8".equals(action.getPlanTypeId())) {
            if (action.isToday()) {
                lastKeepText.setText("上次训练");
                ViewUtils.show(lastKeepText, bottomGradient);
            }
        } else if (action.getDuration() > 0 || action.isToday()) {
            ViewUtils.show(bottomGradient);
            if (action.getDuration() > 0) {
                ViewUtils.show(durationText);
                durationText.setText(TimeFormatter.formatDuration(action.getDuration()));
            }
            if (action.isToday()) {
                lastKeepText.setText(String.format("上次观看至%s", TimeFormatter.formatDuration(action.getLastKeepTime())));
                ViewUtils.show(lastKeepText);
            }
        }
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
        // With the field cleared, the running border animator fails its identity check and stops
        // repainting, so the mask20 border set next is not overwritten.
        scaleAnimator = null;

        focusBackground.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(getContext(), R.color.color_mask20), ImageOptions.getCornerRadius()));
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.color_mask80));
        titleText.cancelFocusDelayed();
        shadowLayout.showShadow(false);
    }

    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_color_inverse));
        titleText.postFocusDelayed();
        // 放大动画
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.08f);
        builder.animate(this, true);
        // 焦点边框动画
        FloatAnimator animator = FloatAnimator.create(0.2f, 1f);
        animator.withDuration(AnimationHelper.getDefaultDuration());
        animator.withUpdateListener(animation -> {
            // Both checks are needed. Focus may have been lost mid-ramp, or a newer onFocusGained
            // may have replaced this animator. Either way its late frames must not repaint the
            // border.
            if (isItemFocused() && animator == scaleAnimator) {
                float value = (float) (animation.getAnimatedValue());
                focusBackground.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(value,
                        ResourceUtil.getColorSafe(getContext(), R.color.colorOragneLight)), ImageOptions.getCornerRadius()));
            }
        });
        animator.startNow();
        scaleAnimator = animator;
    }
}
