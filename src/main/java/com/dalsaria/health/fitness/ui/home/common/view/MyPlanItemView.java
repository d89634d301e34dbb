/*
 * Card for one of the user's plans, showing a cover, a title, a progress line with highlighted
 * numbers, a status label and an optional delete overlay. setData binds a MyPlanItemEntity: it
 * reloads the cover only when the cover, status or title change, and always rebuilds the text
 * through bindPlan. Each binding builds two spans of the same progress text, one for focus and one
 * without, and focus changes swap between them along with the scale, shadow and background
 * effects. setDeleteStatus shows or hides the overlay and mask, and losing focus in delete mode
 * hides them again.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.FocusNavigator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

public class MyPlanItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    //背景
    private FitView bgView;
    //阴影
    private ShadowLayout shadowLayout;
    //图片
    private FitImageView coverImage;
    //失效标签
    private FitTextView planStatusText;
    //图片标题
    private FitTextView titleText;
    //图片副标题
    private FitTextView progressText;

    /**
     * Progress text styled for the unfocused card; highlightSpan holds the focused version of the
     * same text.
     */
    private SpannableString progressSpan;
    private SpannableString highlightSpan;

    //焦点动画
    private FloatAnimator scaleAnimator;
    /**
     * Entity from the last bindPlan; setData compares its status, and onFocusLost clears its
     * delete flag.
     */
    private MyPlanItemEntity planEntity;
    /**
     * Cover URL last loaded; setData skips the reload when the new one equals it.
     */
    private String coverUrl;
    private FitView overlayView;
    private FitView deleteMask;
    /**
     * Set only by setDeleteStatus; it stays true after focus loss hides the overlay.
     */
    private boolean deleteMode = false;


    public MyPlanItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Sets the fixed size, inflates the layout, registers this view as its own focus listener,
     * looks up the children and gives the background and status label rounded fills.
     */
    private void initViews() {
        setGonSize(560, 524);
        inflateLayout(R.layout.item_my_plan);
        setOnBaseItemViewListener(this);
        // 背景
        bgView = (FitView) findViewById(R.id.item_my_plan_bg);
        overlayView = (FitView) findViewById(R.id.item_my_plan_overlay);
        deleteMask = (FitView) findViewById(R.id.item_my_plan_delete);
        //阴影
        shadowLayout = (ShadowLayout) findViewById(R.id.item_my_plan_shadow);
        //图标
        coverImage = (FitImageView) findViewById(R.id.item_my_plan_icon_image);
        titleText = (FitTextView) findViewById(R.id.item_my_plan_text1);
        planStatusText = (FitTextView) findViewById(R.id.item_my_plan_lose_time_flag);
        progressText = (FitTextView) findViewById(R.id.item_my_plan_text2);

        shadowLayout.setRect(true);
        bgView.setBackground(
                ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_000000_15),
                        ImageOptions.getCornerRadius()
                )
        );

        planStatusText.setBackground(
                ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_7c7c7c_60),
                        DimenUtil.scale(20)
                )
        );

        // Corner radius scale(0) and a bottom-to-top gradient through five colors, from
        // color_70000000 down to color_00000000.
        overlayView.setBackground(ShapeDrawables.gradientRoundRect(DimenUtil.scale(0),
            GradientDrawable.Orientation.BOTTOM_TOP,
            new int[] {ResourceUtil.getColorSafe(getContext(), R.color.color_70000000),
                ResourceUtil.getColorSafe(getContext(), R.color.color_60000000), ResourceUtil.getColorSafe(getContext(), R.color.color_30000000),
                ResourceUtil.getColorSafe(getContext(), R.color.color_10000000), ResourceUtil.getColorSafe(getContext(), R.color.color_00000000)}));

    }



    /**
     * 绑定我的計劃的数据
     */

    public void bindPlan(MyPlanItemEntity data){
        // Hidden first, so a reused card shows the label only when the new plan's status is 1.
        ViewUtils.hide(planStatusText);
        planEntity = data;
        titleText.setText(data.getPlanTitle());
        // One string holds progress, the day counter and today's course count; for example
        // progress 40, day 3 of 21 and 2 courses give "完成 40 第3/21天  •  今日2个课程".
        String buildProgress = "完成 " + data.getProgress() + " 第"+data.getPlanDoDay()+"/"+data.getPlanTotalDay()+"天"+ "  •  今日" +data.getPlanTodayNum() + "个课程";
        progressSpan = buildSpan(buildProgress, false);
        highlightSpan = buildSpan(buildProgress, true);
        progressText.setText(progressSpan);
        // Status 1 shows the label with its text and an icon drawable.
        if(data.getPlanStatus() == 1){
            ViewUtils.show(planStatusText);
                planStatusText.setText("已过期");
                planStatusText.setGonDrawable(
                        ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.ico_lose_time),
                        DimenUtil.scaleX(3),
                        DimenUtil.scaleX(24),
                        DimenUtil.scaleX(24)
                );
        }
    }



    @Override
    public void onFocusGained() {
        // Null before the first bindPlan, in which case the text stays as it is.
        if(null!=highlightSpan){
            progressText.setText(highlightSpan);
        }
        shadowLayout.showShadow(true);
        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_selected_text));
        progressText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_selected_sec_text));

        // 控件缩放动画
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        // Scales to 1.05 with pivot mode 1 and the entering interpolator; onFocusLost repeats
        // these values with the reverse flag.
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, true);

        // 高亮动画
        FloatAnimator floatAnimator = FloatAnimator.create(0.2f, 1f);
        floatAnimator.withDuration(AnimationHelper.getDefaultDuration());
        floatAnimator
                .withUpdateListener(
                        valueAnimator -> {
                            // Each frame sets the background to color_tran at the animated alpha
                            // from 0.2 to 1, or restores the unfocused background if focus has
                            // already left, so a late frame cannot leave the highlight on.
                            if (isItemFocused()) {
                                float animatedValue = (float) valueAnimator.getAnimatedValue();
                                bgView.setBackground(
                                        ShapeDrawables.solidRoundRect(
                                                ResourceUtil.withAlpha(
                                                        animatedValue,
                                                        ResourceUtil.getColorSafe(
                                                                getContext(), R.color.color_tran)),
                                                ImageOptions.getCornerRadius()));
                            } else {
                                bgView.setBackground(
                                        ShapeDrawables.solidRoundRect(
                                                ResourceUtil.getColorSafe(
                                                        getContext(), R.color.color_000000_15),
                                                ImageOptions.getCornerRadius()));
                            }
                        });
        floatAnimator.startNow();
        // Kept so onFocusLost can cancel it.
        scaleAnimator = floatAnimator;

    }

    @Override
    public void onFocusLost() {
        // 控件缩放动画恢复
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, false);

        // 停止高亮动画
        if (scaleAnimator != null) scaleAnimator.cancel();

        bgView.setBackground(
                ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_000000_15),
                        ImageOptions.getCornerRadius()));

        titleText.setTextColor(
                ResourceUtil.getColorSafe(getContext(), R.color.item_not_selected_text));
        progressText.setTextColor(
                ResourceUtil.getColorSafe(getContext(), R.color.item_not_selected_sec_text));
        shadowLayout.showShadow(false);
        // Restores the unfocused span that onFocusGained replaced.
        if(null!=progressSpan){
            progressText.setText(progressSpan);
        }
        // In delete mode, focus leaving the card hides the overlay and mask and clears the
        // entity's delete flag, while deleteMode itself stays true.
        if (deleteMode) {
            ViewUtils.hide(overlayView, deleteMask);
            if (planEntity != null) {
                planEntity.setDeleteStatus(false);
            }
        }
    }
    @Override
    public boolean onLeftKey() {
        return FocusNavigator.shakeIfFirst(this);
    }

    @Override
    public boolean onRightKey() {
        return FocusNavigator.shakeIfLast(this);
    }



    public void initTagImage() {
        ImageLoader.clear(coverImage);
    }
    //绑定数据
    public void setData(MyPlanItemEntity bean) {
        // Reloads the image only when the cover URL, status or title differ from what is shown, so
        // identical data skips it; the plan and its progress are bound every time. On the first
        // call coverUrl is null, so the first test is true and short-circuits before planEntity is
        // read.
        if(!bean.getPlanCoverPic().equals(coverUrl)
            || bean.getPlanStatus()-planEntity.getPlanStatus()!=0
            || !bean.getPlanTitle().equals(titleText.getText().toString())){

            coverUrl = bean.getPlanCoverPic();
            bindImage(coverUrl,bean.getIsAI(),bean.getCourseVip());
        }
        bindPlan(bean);
    }

    /**
     * 设置删除状态
     * @param isDeleteMode
     */
    public void setDeleteStatus(boolean isDeleteMode) {
        this.deleteMode = isDeleteMode;
        // Only toggles visibility and the field; the entity's delete flag is not set here.
        if (isDeleteMode) {
            ViewUtils.show(overlayView, deleteMask);
        } else {
            ViewUtils.hide(overlayView, deleteMask);
        }
    }

    /**
     * 绑定图片
     */

    public void bindImage(String coverUrl, String isAI, String courseVip) {
        ImageLoader
                .load(
                        ImageLoader.resizeUrl(coverUrl, ResourceUtil.getAdaptedWidth(560)),
                        coverImage,
                        ImageOptions.getCornerRadius(),
                        true,
                        true,
                        false,
                        false
                );
        // Tag images for the AI and VIP flags come from the inherited bindTagImage.
        bindTagImage(isAI, courseVip);
    }

    //进度字体的变化
    private SpannableString buildSpan(String content,boolean isFocus){
        // Colors three ranges found by indexOf on marker characters, each running from one past
        // the first marker to just before the second: between 成 and 第, between 第 and 天, and
        // between 日 and 个. For the example text above, the ranges cover " 40 ", "3/21" and "2".
        // indexOf returns the first occurrence of each marker.
        SpannableString spanString = new SpannableString(content);

        int star = content.indexOf("成");
        int end = content.indexOf("第");
        applySpan(spanString,star+1,end,isFocus);

        star = content.indexOf("第");
        end = content.indexOf("天");
        applySpan(spanString,star+1,end,isFocus);
        //今日xx个课程
        star = content.indexOf("日");
        end = content.indexOf("个");
        applySpan(spanString,star+1,end,isFocus);
        return spanString;
    }

    /**
     * The start index is included and the end excluded; with SPAN_EXCLUSIVE_EXCLUSIVE, text
     * inserted at either edge stays uncolored. Focused spans use color_f5c90a and unfocused ones
     * use color_tran.
     */
    private void applySpan(SpannableString spanString,int star,int end,boolean isFocus){
        spanString.setSpan(
                new ForegroundColorSpan(
                        ResourceUtil.getColorSafe(getContext(), isFocus?R.color.color_f5c90a:R.color.color_tran)
                ),
                star,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

}
