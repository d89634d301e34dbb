/*
 * Home-screen card showing a cover image, title, subtitle, an optional tag and a corner badge,
 * with focus effects and delayed show reporting. bindData or setTitles schedules a show report two
 * seconds later; each rebind replaces it and detaching drops it. A click reports to statistics and
 * analytics before the base click handling. Gaining focus raises the shadow, recolors the text,
 * scales the card up and fades its background in, and losing focus reverses each of these.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

public class HomeFourImgTitleItemView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

    /**
     * Pending show report, held so a rebind or detach can remove it before it runs.
     */
    private Runnable statisticsTask;

    //背景
    private FitView cardBackground;

    //标签
    private FitTextView tagText;
    //角标
    private FitView badgeView;

    //阴影
    private ShadowLayout shadowLayout;

    //图片标题
    private FitTextView titleText;
    //图片副标题
    private FitTextView subtitleText;

    //图片
    public FitImageView coverImage;

    //焦点动画
    private FloatAnimator scaleAnimator;


    public HomeFourImgTitleItemView(Context context) {
        super(context);
        initView();
    }

    public HomeFourImgTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFourImgTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the size and inflates the layout, registers this view as its own focus listener so
     * onFocusGained and onFocusLost are called, then looks up the children and gives the card, tag
     * and badge rounded backgrounds.
     */
    private void initView() {
        //宽高410*646
        setGonSize(410, 646);
        inflateLayout(R.layout.item_home_fourimg_title);
        setOnBaseItemViewListener(this);

        //背景
        cardBackground = findViewById(R.id.card_background);
        //标签
        tagText = findViewById(R.id.tag_text);
        //角标
        badgeView = findViewById(R.id.badge_view);

        cardBackground.setBackground(
                ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_000000_15),
                        ImageOptions.getCornerRadius()
                )
        );

        tagText.setBackground(
                ShapeDrawables.solidRoundRect(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_d43f00),
                        DimenUtil.scale(20)
                )
        );

        // The card radius goes to the first two corner arguments and 0 to the last two, so only
        // two corners of the badge are rounded.
        badgeView.setBackground(
                ShapeDrawables.solidCornerRadiiDrawable(
                        ResourceUtil.getColorSafe(getContext(), R.color.color_d43f00),
                        ImageOptions.getCornerRadius(), ImageOptions.getCornerRadius(), 0.0F, 0.0F)
        );


        //阴影
        shadowLayout = findViewById(R.id.shadow);
        shadowLayout.setRect(true);
        //图片标题
        titleText = findViewById(R.id.title_text);
        //图片副标题
        subtitleText = findViewById(R.id.subtitle_text);
        //图片
        coverImage = findViewById(R.id.cover_image);
    }

    /**
     * 显示标签内容
     */
    public void setTag(String content, int adTagDrawbleId) {
        // Shows the tag each time it is set, since every bindData hides it again.
        ViewUtils.show(tagText);
        tagText.setText(content);
        tagText.setGonDrawable(
                ResourceUtil.getDrawableOrEmpty(getContext(), adTagDrawbleId),
                DimenUtil.scaleX(3),
                DimenUtil.scaleX(24),
                DimenUtil.scaleX(24)
        );
    }

    /**
     * 占位
     */
    public void initTagImage() {
        // Clears whatever image the cover holds.
        ImageLoader.clear(coverImage);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定图片、标题、副标题
     */
    public void bindData(String imgUrl, String titleStr, String subtitleStr) {
        // Tag and badge are hidden on every bind, so setTag or setBadgeVisible must come after
        // bindData to show them.
        ViewUtils.hide(tagText, badgeView);
        setTitles(titleStr, subtitleStr);
        loadCover(imgUrl);
    }

    /**
     * 设置标题
     */
    public void setTitles(String titleStr, String subtitleStr) {
        titleText.setText(titleStr);
        subtitleText.setText(subtitleStr);
        // Drops any report still pending from an earlier binding, so a reused card reports only
        // its latest data and only after staying bound two seconds. Example: rebinding after one
        // second cancels the first report and starts a new two-second wait.
        removeCallbacks(statisticsTask);
        statisticsTask = () -> {
            // statisticsPageName and statisticsParams are read when the task runs, not when it is
            // posted, so values set after setTitles are the ones reported; the
            // secondary-navigation page name selects reportSecondaryShow.
            if ("dbjs_sec_nav".equals(statisticsPageName)) {
                StatisticsHttpManagerOut.getInstance().reportSecondaryShow(statisticsParams);
            } else {
                StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
            }

        };
        postDelayed(statisticsTask, 2000);
    }

    //绑定文字
    public void bindTexts(String isAI, String courseVip) {
        // Passes the AI and VIP flags to the inherited bindTagImage.
        bindTagImage(isAI, courseVip);
    }

    /**
     * 绑定图片
     */

    public void loadCover(String imageUrl) {
        // The URL is resized to the adapted 410 width, matching the card width given in initView.
        ImageLoader
                .load(
                        ImageLoader.resizeUrl(imageUrl, ResourceUtil.getAdaptedWidth(410)),
                        coverImage,
                        ImageOptions.getCornerRadius(),
                        true,
                        true,
                        false,
                        false
                );
    }


    @Override
    public void onFocusGained() {
        shadowLayout.showShadow(true);

        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_selected_text));
        subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_selected_sec_text));
        //控件缩放动画
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        // Pivot mode 1, scale 1.05 and the default duration with the entering interpolator;
        // onFocusLost uses the same values with the reverse flag so the card returns to its size.
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(true));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, true);

        //高亮动画
        FloatAnimator floatAnimator = FloatAnimator.create(0.2f, 1f);
        floatAnimator.withDuration(AnimationHelper.getDefaultDuration());
        floatAnimator
                .withUpdateListener(valueAnimator -> {
                    // Each frame sets the background to color_tran at the animated alpha, rising
                    // from 0.2 to 1; a frame that arrives after focus has left restores the
                    // unfocused background instead, so the highlight cannot be left on.
                    if (isItemFocused()) {
                        float animatedValue = (float) valueAnimator.getAnimatedValue();
                        cardBackground.setBackground(
                                ShapeDrawables.solidRoundRect(
                                        ResourceUtil.withAlpha(animatedValue, ResourceUtil.getColorSafe(getContext(), R.color.color_tran)), ImageOptions.getCornerRadius()));
                    } else {
                        cardBackground.setBackground(
                                ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_000000_15), ImageOptions.getCornerRadius()));
                    }
                });
        floatAnimator.startNow();
        // Kept so onFocusLost can cancel it.
        scaleAnimator = floatAnimator;

        // Paired with cancelFocusDelayed in onFocusLost.
        titleText.postFocusDelayed();
        subtitleText.postFocusDelayed();
    }

    @Override
    public void onFocusLost() {
        //控件缩放动画恢复
        PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
        builder.setPivotMode(1);
        builder.setInterpolator(AnimationHelper.getInterpolator(false));
        builder.setDuration(AnimationHelper.getDefaultDuration());
        builder.setScale(1.05f);
        builder.animate(this, false);

        //停止高亮动画
        if (scaleAnimator != null) scaleAnimator.cancel();

        // Set explicitly because the cancelled animator may have stopped partway through the fade.
        cardBackground.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_000000_15), ImageOptions.getCornerRadius()));

        titleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_not_selected_text));
        subtitleText.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_not_selected_sec_text));

        //取消hightlight
        titleText.cancelFocusDelayed();
        subtitleText.cancelFocusDelayed();

        shadowLayout.showShadow(false);
    }


    @Override
    public boolean dispatchItemClick() {
        //一级导航
        if (StringUtils.isEmpty(statisticsPageName)) {
            // An empty page name falls back to the home navigation name; the fallback stays in the
            // field, so later show reports from this card use it too.
            statisticsPageName = "dbjs_home_nav";
        }
        StatisticsHttpManagerOut.getInstance().reportClick(statisticsPageName, statisticsParams);
        // Analytics uses its own event name and parameters, separate from the statistics page
        // values.
        AnalyticsHelper.onEvent(statisticsEventName, statisticsEventParams);
        return super.dispatchItemClick();
    }

    @Override
    public boolean onLeftKey() {
        // Left and right keys go to FocusNavigator, which checks whether this card is the first or
        // last item, and its boolean is returned as the key result.
        return FocusNavigator.shakeIfFirst(this);
    }

    @Override
    public boolean onRightKey() {
        return FocusNavigator.shakeIfLast(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending show report so it cannot run for a card that has left the window.
        removeCallbacks(statisticsTask);
    }
}
