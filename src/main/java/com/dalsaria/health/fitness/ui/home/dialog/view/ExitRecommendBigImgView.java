/*
 * Shows one recommended item in the exit dialog as a large poster card with a title, and reacts to
 * binding, focus and click. setData stores the item, loads its picture or a default image, and
 * schedules a show report two seconds later; detaching from the window cancels a pending report.
 * Gaining focus scales the card up, shows the shadow and fades the focus background in, and losing
 * focus reverses these. A click follows the item's jump link and reports to two statistics
 * services, whose parameter maps are built from the same stored item.
 */
package com.dalsaria.health.fitness.ui.home.dialog.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfoItem;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

import java.util.HashMap;
import java.util.Map;

public class ExitRecommendBigImgView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    private FitView focusView;
    private ShadowLayout shadowLayout;
    private FitImageView posterView;
    private FitTextView titleView;

    /**
     * Holds the fade started in onFocusGained so that onFocusLost can cancel it before resetting
     * colours.
     */
    private FloatAnimator animator;

    /**
     * Pending delayed show report, kept so that a new setData or a detach can remove it before it
     * fires.
     */
    private Runnable reportShowTask;

    private ExitRecommendInfoItem recommendItem;

    private void initView() {
        setGonSize(1000, 580);
        setOnBaseItemViewListener(this);
        LayoutInflater.from(getContext()).inflate(R.layout.holder_exit_recommend_big_view, this);
        posterView = findViewById(R.id.view_exit_recommend_simple_big_poster);
        shadowLayout = findViewById(R.id.view_exit_recommend_simple_big_other_poster_shadow);
        shadowLayout.setRect(true);
        titleView = findViewById(R.id.view_exit_recommend_simple_big_title);
        focusView = findViewById(R.id.view_exit_recommend_simple_big_focus);
        // Starts in the unfocused card colour; the focus handlers swap this background.
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
    }

    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);
        com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        pivotAnimatorBuilder.setPivotMode(1);
        pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
        pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
        pivotAnimatorBuilder.setScale(1.05F);
        pivotAnimatorBuilder.animate(this, true);

        // Fades the focus background alpha from 0.2 to 1.0 over the default duration.
        FloatAnimator floatAnimator = FloatAnimator.create(0.2F, 1.0F);
        floatAnimator.withDuration(AnimationHelper.getDefaultDuration());
        floatAnimator.withUpdateListener(valueAnimator -> {
            // Each frame checks focus again: if focus has already gone, the frame paints the
            // unfocused colours, so a late frame cannot leave the card looking focused.
            if (isItemFocused()) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)), ImageOptions.getCornerRadius()));
                titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title_focused));
            } else {
                focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
                titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
            }
        });
        floatAnimator.startNow();
        animator = floatAnimator;
        titleView.postFocusDelayed();
    }

    @Override
    public void onFocusLost() {
        com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
        pivotAnimatorBuilder.setPivotMode(1);
        pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
        pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
        pivotAnimatorBuilder.setScale(1.05F);
        pivotAnimatorBuilder.animate(this, false);
        // Cancelled first so that no further fade frame repaints the focus colour after the reset
        // below.
        if (animator != null) animator.cancel();
        focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg), ImageOptions.getCornerRadius()));
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.card_title));
        titleView.cancelFocusDelayed();
        shadowLayout.showShadow(false);
    }

    @Override
    public boolean dispatchItemClick() {
        // Routing and both reports happen only when an item and its jump config exist. The base
        // click handling runs in either case.
        if (recommendItem != null && recommendItem.getJumpConfig() != null) {
            DeepLinkRouter.routeTo(getContext(), recommendItem.getJumpConfig().getLink());
            StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_popup", "click", System.currentTimeMillis(), getStatisticsArrayMap());
            AnalyticsHelper.onEvent("popup_click", getUMStatisticsParams());
        }
        return super.dispatchItemClick();
    }

    /**
     * Returns an empty map when no item is set. Otherwise the fields are read from the item at
     * call time, so the delayed show report reads them when it fires.
     */
    public ArrayMap<String, String> getStatisticsArrayMap() {
        ArrayMap<String, String> params = new ArrayMap<>();
        if (recommendItem != null) {
            params.put("function", "popup");
            params.put("popup_type", "2");
            params.put("content_id", recommendItem.getId());
            params.put("content_name", recommendItem.getTitle());
            params.put("content_type", recommendItem.getContentTypeName());
            params.put("jump_type", "自定义");
        }
        return params;
    }

    /**
     * Same content fields as getStatisticsArrayMap but without function and popup_type, for the
     * second analytics event.
     */
    public Map<String, Object> getUMStatisticsParams() {
        Map<String, Object> params = new HashMap<>();
        if (recommendItem != null) {
            params.put("content_id", recommendItem.getId());
            params.put("content_name", recommendItem.getTitle());
            params.put("content_type", recommendItem.getContentTypeName());
            params.put("jump_type", "自定义");
        }
        return params;
    }

    public ExitRecommendBigImgView(Context context) {
        super(context);
        initView();
    }

    public ExitRecommendBigImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExitRecommendBigImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initTagImage() {
        ImageLoader.loadDefault(posterView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(reportShowTask);
    }

    public void setData(ExitRecommendInfoItem recommendItem) {
        this.recommendItem = recommendItem;
        // A null or empty picture falls back to the default image. Otherwise the URL is resized to
        // the adapted width of 410 and loaded with the card corner radius.
        String pic = recommendItem.getPic();
        if (StringUtils.isEmpty(pic)) {
            initTagImage();
        } else {
            ImageLoader.load(ImageLoader.resizeUrl(pic, ResourceUtil.getAdaptedWidth(410)), posterView, ImageOptions.getCornerRadius(), true, true, false, false);
        }

        // Drops any report scheduled by an earlier setData, so binding twice within two seconds
        // gives one show report, not two.
        removeCallbacks(reportShowTask);
        reportShowTask = () -> {
            StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_popup", "show", System.currentTimeMillis(), getStatisticsArrayMap());
        };
        // Fires only if the view stays attached for 2000 ms, because onDetachedFromWindow removes
        // it.
        postDelayed(reportShowTask, 2000);
    }
}
