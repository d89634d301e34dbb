/*
 * Shows the header of a course detail screen: the title, tag chips, a colored stats line, the
 * description, scrolling comments, and start and collect buttons. bindData fills the views from an
 * AIThemeDetailItemHead and must run before clicks, focus changes or collect events read
 * themeItem. Download and collect events arrive through the EventBus and update the buttons and
 * progress bar. Subscription starts in initView and again on attach, and ends on detach. Focus
 * changes restyle a button and scale its shadow layout. Clicks go to the Context when it
 * implements AIThemeDetailHeadListener, and button label changes report statistics events.
 */
package com.dalsaria.health.fitness.ui.detail_ai.view;

import android.content.Context;
import android.text.SpannedString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitProgressBar;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail_ai.listener.AIThemeDetailHeadListener;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SpannedFormatter;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

import java.util.List;

//课程头部（详情）
public class ThemeDetailHeaderView extends FitRelativeLayout implements View.OnFocusChangeListener {

    private FitTextView titleText;
    private FitLinearLayout tagLayout;
    private ShadowLayout startShadow;
    private ShadowLayout collectShadow;
    private FitTextView statsText;
    private FitTextView descText;
    private AIScrollCommentView commentView;
    private FitTextView startButton;
    private FitTextView collectButton;
    private FitProgressBar progressBar;
    /**
     * Set only by bindData. The click listeners, focus handling for the collect button, and the
     * collect event handler all read it, so they need a bind first.
     */
    private AIThemeDetailItemHead themeItem;
    /**
     * Set to true by progress events and to false by states 4 and 5 in the download handler.
     */
    private boolean downloading;
    /**
     * Non-null while registered. onDetachedFromWindow sets it back to null so that subscribeEvents
     * registers again on the next attach.
     */
    private SubscriptionManager<FitDownLoadEvent> downloadSubscriber;
    private SubscriptionManager<CollectCourseEvent> collectSubscriber;

    /**
     * Inflation, view lookup and the first event subscription all happen at once in initView.
     */
    public ThemeDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Runs from initView and from onAttachedToWindow. The null checks keep the second call from
     * adding a duplicate subscriber. Each stream is subscribed on the net scheduler, buffered
     * under backpressure and observed on the main thread, so the handlers can touch views
     * directly.
     */
    private void subscribeEvents() {
        if (downloadSubscriber == null) {
            downloadSubscriber = EventBus.getInstance().register(FitDownLoadEvent.class);
            downloadSubscriber.getProcessor()
                    .subscribeOn(RxSchedulers.getNetScheduler())
                    .onBackpressureBuffer()
                    .observeOn(ServiceBridge.mainThread())
                    .subscribe(new BaseSubscriber<FitDownLoadEvent>() {
                        @Override
                        public void handleNext(FitDownLoadEvent downloadEvent) {
                            // An exception from a malformed entry or a missing view is caught and
                            // printed here rather than escaping handleNext.
                            try {
                                FitDownloadEntry entry = downloadEvent.getFitDownloadEntry();
                                // Only zip entries affect this header, and every other download
                                // entry is ignored.
                                if (!entry.isZip()) {
                                    return;
                                }
                                int downloadState = entry.getState();
                                switch (downloadState) {
                                    // State 1 leaves the header unchanged.
                                    case 1:
                                        break;
                                    // State 2 shows the downloading text and the progress bar, set
                                    // to entry.getPercent(). It repeats on every such event, so
                                    // the bar follows each percent update.
                                    case 2:
                                        if (!downloading)
                                            downloading = true;
                                        startButton.setText(getResources().getString(R.string.downloading));
                                        ViewUtils.show(progressBar);
                                        progressBar.setProgress(entry.getPercent());
                                        break;
                                    // State 4 clears the flag and resetDownloadState puts back the
                                    // start text and hides the bar.
                                    case 4:
                                        downloading = false;
                                        resetDownloadState(entry);
                                        break;
                                    // State 5 gives the same visible result as state 4, but done
                                    // inline.
                                    case 5:
                                        downloading = false;
                                        startButton.setText(getResources().getString(R.string.start_training));
                                        progressBar.setVisibility(GONE);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        if (collectSubscriber == null) {
            collectSubscriber = EventBus.getInstance().register(CollectCourseEvent.class);
            collectSubscriber.getProcessor()
                    .subscribeOn(RxSchedulers.getNetScheduler())
                    .onBackpressureBuffer()
                    .observeOn(ServiceBridge.mainThread())
                    .subscribe(new BaseSubscriber<CollectCourseEvent>() {
                        @Override
                        public void handleNext(CollectCourseEvent collectCourseEvent) {
                            // Only events for the bound course apply. The event's collect flag is
                            // copied into themeItem before the redraw, so the next click asks for
                            // the opposite of the new state.
                            if (collectCourseEvent.getCourseId().equals(themeItem.getId())) {
                                themeItem.setCollect(collectCourseEvent.isOptCollect());
                                updateCollectButton();
                            }
                        }
                    });
        }
    }


    /**
     * Clears and rebuilds the tag row on every call, so binding again doesn't stack old tags. A
     * null or empty list leaves the row empty.
     */
    private void setTag(List<String> tagList) {
        tagLayout.removeAllViews();
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (CollectionUtils.isEmpty(tagList)) {
            return;
        }
        for (String tag : tagList) {
            FitTextView textView = new FitTextView(getContext());
            // Each chip wraps its text in width and fills the row's height. The 10-unit left
            // margin set below spaces the chips apart.
            tagLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setBackground(ShapeDrawables.strokeDrawable(ResourceUtil.getAdaptedWidth(1), ResourceUtil.getColorSafe(getContext(), R.color.text_primary),
                    ResourceUtil.getColorSafe(getContext(), R.color.action_bg),
                    ResourceUtil.getAdaptedWidth(21)));
            textView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_primary));
            textView.setGonTextSize(24);
            textView.setGonPaddingLeft(10);
            textView.setGonPaddingRight(10);
            textView.setGonMarginLeft(10);
            // The minimum width keeps short tags at the same chip size as longer ones.
            textView.setMinimumWidth(DimenUtil.scaleX(80));
            textView.setGravity(Gravity.CENTER);
            textView.setText(tag);
        }
    }

    /**
     * Hides any progress bar still showing from an earlier attachment, then subscribes again,
     * since detaching cleared both subscribers.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != progressBar)
            progressBar.setVisibility(GONE);
        subscribeEvents();
    }

    /**
     * Unregisters both streams and sets the fields to null. Without the null, subscribeEvents
     * would skip registration when the view attaches again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != downloadSubscriber) {
            EventBus.getInstance().unregister(FitDownLoadEvent.class, downloadSubscriber);
            downloadSubscriber = null;
        }
        if (null != collectSubscriber) {
            EventBus.getInstance().unregister(CollectCourseEvent.class, collectSubscriber);
            collectSubscriber = null;
        }
    }

    /**
     * Both buttons share this listener, and the view id picks the branch. On focus, a button gets
     * the focus background and text color, and its shadow layout scales to 1.08 with the shadow
     * shown. Losing focus reverses both steps with the same builder settings.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.start_button) {//开始锻炼
            if (hasFocus) {
                startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                        R.color.focus_bg),
                        ResourceUtil.getAdaptedWidth(20)));
                startButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.text_on_focus));
            } else {
                startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                        R.color.card_bg),
                        ResourceUtil.getAdaptedWidth(20)));
                startButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.text_primary));
            }
            //执行切换动画
            PivotAnimatorBuilder pivotAnimatorBuilder = new PivotAnimatorBuilder();
            pivotAnimatorBuilder.setPivotMode(1);
            pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
            pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
            pivotAnimatorBuilder.setScale(1.08F);
            pivotAnimatorBuilder.animate(startShadow, hasFocus);
            startShadow.showShadow(hasFocus);

        } else if (v.getId() == R.id.collect_button) {
            if (hasFocus) {
                collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                        R.color.focus_bg),
                        ResourceUtil.getAdaptedWidth(20)));
                collectButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.text_on_focus));
                //判断收藏状态
                if (!themeItem.isCollect()) {
                    collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_focused),
                            8, 40, 40);
                }
            } else {
                collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                        R.color.card_bg),
                        ResourceUtil.getAdaptedWidth(20)));
                collectButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.text_primary));
                //判断收藏状态
                if (!themeItem.isCollect()) {
                    collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_normal),
                            8, 40, 40);
                }
            }
            //执行切换动画
            PivotAnimatorBuilder pivotAnimatorBuilder = new PivotAnimatorBuilder();
            pivotAnimatorBuilder.setPivotMode(1);
            pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
            pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
            pivotAnimatorBuilder.setScale(1.08F);
            pivotAnimatorBuilder.animate(collectShadow, hasFocus);
            collectShadow.showShadow(hasFocus);
        }
    }

    /**
     * Turning off clipping of children and padding lets the 1.08 focus scale and the shadows draw
     * past the view's bounds. The fixed height of 618 uses the same Gon size units as the other
     * setGon calls.
     */
    private void initView() {
        setGonHeight(618);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_theme_detail_header, this);
        progressBar = (FitProgressBar) findViewById(R.id.progressBar);
        startShadow = (ShadowLayout) findViewById(R.id.shadow_start);
        collectShadow = (ShadowLayout) findViewById(R.id.shadow_collect);
        startShadow.setRect(true);
        collectShadow.setRect(true);
        commentView = (AIScrollCommentView) findViewById(R.id.comment_view);
        titleText = (FitTextView) findViewById(R.id.title_text);
        tagLayout = (FitLinearLayout) findViewById(R.id.tag_layout);
        statsText = (FitTextView) findViewById(R.id.stats_text);
        descText = (FitTextView) findViewById(R.id.desc_text);
        // Adds 8 adapted height units between description lines and keeps the spacing multiplier
        // at 1.
        descText.setLineSpacing(ResourceUtil.getAdaptedHeight(8), 1);
        startButton = (FitTextView) findViewById(R.id.start_button);
        collectButton = (FitTextView) findViewById(R.id.collect_button);

        startButton.setOnFocusChangeListener(this);
        collectButton.setOnFocusChangeListener(this);
        // These starting backgrounds match the unfocused branch of onFocusChange, so a button
        // looks the same before and after its first focus cycle.
        startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                R.color.card_bg),
                ResourceUtil.getAdaptedWidth(20)));
        collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(),
                R.color.card_bg),
                ResourceUtil.getAdaptedWidth(20)));

        // The click is forwarded only when the hosting Context implements the listener, and
        // otherwise it does nothing. It passes the bound item and true.
        startButton.setOnClickListener(v -> {
            if (getContext() instanceof AIThemeDetailHeadListener) {
                ((AIThemeDetailHeadListener) getContext()).onStartTrainClick(themeItem, true);
            }
        });
        // Passes the requested new state, the inverse of the current flag. themeItem itself
        // changes only when a matching CollectCourseEvent arrives.
        collectButton.setOnClickListener(v -> {
            if (getContext() instanceof AIThemeDetailHeadListener) {
                ((AIThemeDetailHeadListener) getContext()).onCollectClick(!themeItem.isCollect());
            }
        });
        subscribeEvents();
    }

    /**
     * Returns early for non-zip entries, which repeats the filter already applied in the download
     * handler.
     */
    private void resetDownloadState(FitDownloadEntry entry) {
        if (!entry.isZip()) {
            return;
        }
        startButton.setText(getResources().getString(R.string.start_training));
        progressBar.setVisibility(GONE);
    }

    /**
     * Redraws the collect button from themeItem, so themeItem must not be null. The collected
     * label is one character longer, so it gets 32 units of side padding instead of 50. Each call
     * also reports a statistics event: unfocus when collected and focus when not.
     */
    public void updateCollectButton() {
        if (themeItem.isCollect()) {
            collectButton.setGonPadding(32, 0, 32, 0);
            collectButton.setText("已收藏");
            collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_collected),
                    8, 40, 40);
            trackButtonFunction("unfocus");
        } else {
            collectButton.setGonPadding(50, 0, 50, 0);
            collectButton.setText("收藏");
            trackButtonFunction("focus");
            //聚焦状态
            if (collectButton.hasFocus()) {
                collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_focused),
                        8, 40, 40);
            } else {
                collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_normal),
                        8, 40, 40);
            }
        }
    }

    /**
     * Stores the item, fills the text views, sets the button labels from login and VIP state, then
     * rebuilds the tags and comments. Each call reports two statistics events, one for each
     * button.
     */
    public void bindData(AIThemeDetailItemHead item) {
        themeItem = item;
        titleText.setText(item.getTitle());
        // Each value is colored with focus_bg and joined by vertical bars. For example, actNum 12,
        // num 300 and power 150 produce "12组动作 | 300人参加 | 150千卡", with only the numbers colored.
        SpannedString spannedString = SpannedFormatter.format("%s" + "组动作" + " | %s" + "人参加" + " | %s" + "千卡",
                StringUtils.colorText(item.getActNum(), ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)),
                StringUtils.colorText(item.getNum(), ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)),
                StringUtils.colorText(item.getPower(), ResourceUtil.getColorSafe(getContext(), R.color.focus_bg)));
        statsText.setText(spannedString);
        descText.setText(item.getDesc());
        //获取用户信息
        User user = FitnessApplication.getInstance().getCurrentUser();
        // Only a logged-in user sees VIP and collect state. Logged out, the collect button always
        // shows as not collected, and updateCollectButton is not called.
        if (user != null && user.isLogin()) {
            // A course counts as VIP only when getCourseVip equals the string "1". For a non-VIP
            // user, the start button then offers membership instead of training.
            if ("1".equals(item.getCourseVip()) && !user.isAIVip()) {//VIP课程
                startButton.setText("开通会员");
                trackButtonFunction("buy_vip");
            } else {
                startButton.setText(ResourceUtil.getString(R.string.start_training));
                trackButtonFunction("start_train");
            }
            updateCollectButton();
        } else {
            startButton.setText("立即登录");
            trackButtonFunction("login");
            collectButton.setText("收藏");
            trackButtonFunction("focus");
            collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.collect_icon_normal),
                    8, 40, 40);
        }

        // Tags and comments are filled whether or not anyone is logged in.
        setTag(item.getTag());
        commentView.setData(item.getNetComments());
    }

    /**
     * 埋点详情页焦点状态
     */
    private void trackButtonFunction(String function) {
        // Reads the FilterStatistics navigation and source fields at call time, so each report
        // carries whatever values they hold at that moment. It sends a show event for the detail
        // page stamped with the current time.
        android.support.v4.util.ArrayMap<String, String> statisticsMap = new android.support.v4.util.ArrayMap<>();
        statisticsMap.put("function", function);
        statisticsMap.put("nav_id", FilterStatistics.navId);
        statisticsMap.put("nav_name", FilterStatistics.navName);
        statisticsMap.put("source", FilterStatistics.source);
        statisticsMap.put("aid", FilterStatistics.aid);
        statisticsMap.put("aid_name", FilterStatistics.aidName);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "show", System.currentTimeMillis(), statisticsMap);
    }

}
