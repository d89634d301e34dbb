/*
 * Builds the header of a theme detail screen from a ThemeDetailItemHead: a title, a stats line,
 * tag pills, a description, comments and two focusable buttons, one to start and one to collect.
 * bindData stores the head that the click handlers, the collect focus styling and the collect
 * event handler read later, so it must run before any of them fire. Two event bus subscriptions
 * drive the start button's progress display from zip download events and the collect button from
 * collect events for the same course id. They are registered at construction and again on attach,
 * and dropped on detach. Focus changes restyle and scale each button, and several steps report a
 * page action to statistics.
 */
package com.dalsaria.health.fitness.ui.detail.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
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
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail.theme.ThemeDetailView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SpannedFormatter;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.zenderex.pandora.builder.PivotAnimatorBuilder;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailHeadView extends FitRelativeLayout implements View.OnFocusChangeListener {

    private FitTextView titleView;
    private FitLinearLayout tagContainer;
    private FitTextView statsView;
    private FitTextView descView;
    private FitTextView startButton;
    private FitTextView collectButton;
    private FitProgressBar progressBar;
    private ShadowLayout startShadow;
    private ShadowLayout collectShadow;

    /**
     * Set by bindData; the click handlers, the collect focus styling, the collect event handler
     * and updateCollectButton all read it and assume it is already set.
     */
    private ThemeDetailItemHead themeHead;
    /**
     * Set true on a state 2 download event and false on states 4 and 5.
     */
    private boolean downloading;
    /**
     * Each subscription is non-null only while it is registered; the null checks in
     * subscribeEvents and onDetachedFromWindow keep it to at most one registration per event type.
     */
    private SubscriptionManager<FitDownLoadEvent> downloadSubscription;
    private SubscriptionManager<CollectCourseEvent> collectSubscription;

    private ScrollCommentView commentView;

    public ThemeDetailHeadView(Context context) {
        super(context);
        initView();
    }

    /**
     * Registers for download and collect events only where no subscription exists yet, so the
     * calls from initView and onAttachedToWindow do not stack duplicate subscribers. Events are
     * subscribed on the network scheduler, buffered on backpressure and delivered on the main
     * thread, which lets the handlers touch views directly.
     */
    private void subscribeEvents() {

        if (downloadSubscription == null) {
            downloadSubscription = EventBus.getInstance().register(FitDownLoadEvent.class);
            downloadSubscription.getProcessor().subscribeOn(RxSchedulers.getNetScheduler()).onBackpressureBuffer().observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<FitDownLoadEvent>() {
                @Override
                public void handleNext(FitDownLoadEvent event) {
                    try {
                        FitDownloadEntry fitDownloadEntry = event.getFitDownloadEntry();
                        // Only zip entries affect this header; other downloads are ignored.
                        if (!fitDownloadEntry.isZip()) {
                            return;
                        }
                        // State 1, and any state not listed here, leaves the view unchanged.
                        switch (fitDownloadEntry.getState()) {
                            case 1:
                                break;
                            // State 2 switches the start button to its loading text and shows the
                            // bar at the entry's percent, once for each progress event that
                            // arrives.
                            case 2:
                                if (!downloading) {
                                    downloading = true;

                                }
                                startButton.setText(getResources().getString(R.string.theme_loading));
                                ViewUtils.show(progressBar);
                                progressBar.setProgress(fitDownloadEntry.getPercent());
                                break;
                            // States 4 and 5 both restore the start label and hide the bar; state
                            // 4 does this through onDownloadFinished.
                            case 4:
                                downloading = false;
                                onDownloadFinished(fitDownloadEntry);
                                break;
                            case 5:
                                downloading = false;
                                startButton.setText(getResources().getString(R.string.theme_start));
                                progressBar.setVisibility(GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (collectSubscription == null) {
            collectSubscription = EventBus.getInstance().register(CollectCourseEvent.class);
            collectSubscription.getProcessor().subscribeOn(RxSchedulers.getNetScheduler()).onBackpressureBuffer().observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<CollectCourseEvent>() {
                @Override
                public void handleNext(CollectCourseEvent event) {
                    // Events for other courses are ignored. The model is updated first because
                    // updateCollectButton reads isCollect from it.
                    if (event.getCourseId().equals(themeHead.getId())) {
                        themeHead.setCollect(event.isOptCollect());
                        updateCollectButton();
                    }
                }
            });
        }

    }

    /**
     * Replaces the tag row with one pill-shaped text view per string, in list order. Clearing the
     * row first keeps a second bindData from adding duplicate pills, and an empty list leaves the
     * row empty.
     */
    private void setTag(List<String> tagStr) {

        tagContainer.removeAllViews();
        tagContainer.setGravity(Gravity.CENTER_VERTICAL);

        for (final String s : tagStr) {

            FitTextView tagTextView = new FitTextView(getContext());
            tagContainer.addView(tagTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Draws a white stroke 1 adapted unit wide over a selector fill, with a corner radius
            // of 100 * 2 = 200 adapted units.
            tagTextView.setBackground(ShapeDrawables.strokeDrawable(ResourceUtil.getAdaptedWidth(1),
                    ResourceUtil.getColorSafe(getContext(), R.color.common_white),
                    ResourceUtil.getColorSafe(getContext(), R.color.common_selector_color_90_fff),
                    ResourceUtil.getAdaptedWidth(100 * 2)));
            tagTextView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.common_white));
            tagTextView.setGonTextSize(24);
            tagTextView.setGonPaddingLeft(16);
            tagTextView.setGonPaddingRight(16);
            tagTextView.setGonMarginLeft(10);
            tagTextView.setGravity(Gravity.CENTER_VERTICAL);
            tagTextView.setText(s);

        }
    }


    /**
     * Hides any progress bar left over from an earlier attachment, then re-registers the
     * subscriptions that onDetachedFromWindow cleared.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        subscribeEvents();
    }

    /**
     * Unregisters both subscriptions and nulls them, so a later attach registers fresh ones;
     * without this step the header would keep receiving events after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(FitDownLoadEvent.class, downloadSubscription);
            downloadSubscription = null;
        }

        if (collectSubscription != null) {
            EventBus.getInstance().unregister(CollectCourseEvent.class, collectSubscription);
            collectSubscription = null;
        }

    }

    /**
     * Handles focus for both buttons and tells them apart by view id. A focused button gets a
     * white_100 rounded background with color_100_17b20e text, and an unfocused one gets a
     * color_20_fff background with white text. The button's shadow wrapper then scales to 1.08
     * with the shared interpolator and duration, and its shadow is shown or hidden to match.
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (view.getId() == R.id.theme_detail_head_btn_start) {
            if (hasFocus) {
                startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.white_100), ResourceUtil.getAdaptedWidth(20)));
                startButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_100_17b20e));
            } else {
                startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_20_fff), ResourceUtil.getAdaptedWidth(20)));
                startButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.common_white));
            }

            PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
            builder.setPivotMode(1);
            builder.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
            builder.setDuration(AnimationHelper.getDefaultDuration());
            builder.setScale(1.08f);
            builder.animate(startShadow, hasFocus);
            startShadow.showShadow(hasFocus);

        } else if (view.getId() == R.id.theme_detail_head_btn_collect) {
            if (hasFocus) {
                collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.white_100), ResourceUtil.getAdaptedWidth(20)));
                collectButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_100_17b20e));
                // A collected course keeps the filled star set by updateCollectButton; only the
                // uncollected star switches between the dark version when focused and the white
                // version when not.
                if (!themeHead.isCollect()) {
                    collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star_dark), 8, 40, 40);
                }
            } else {
                collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_20_fff), ResourceUtil.getAdaptedWidth(20)));
                collectButton.setTextColor(ResourceUtil.getColorSafe(startButton.getContext(), R.color.common_white));
                if (!themeHead.isCollect()) {
                    collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star_white), 8, 40, 40);
                }
            }

            PivotAnimatorBuilder builder = new PivotAnimatorBuilder();
            builder.setPivotMode(1);
            builder.setInterpolator(AnimationHelper.getInterpolator(hasFocus));
            builder.setDuration(AnimationHelper.getDefaultDuration());
            builder.setScale(1.08f);
            builder.animate(collectShadow, hasFocus);
            collectShadow.showShadow(hasFocus);

        }

    }

    /**
     * Inflates the layout into this view, caches its children and wires the focus and click
     * listeners. The final subscribeEvents call registers the subscriptions before the view is
     * ever attached.
     */
    private void initView() {

        // Clipping is turned off so that the buttons, scaled to 1.08 on focus, and their shadows
        // can draw beyond this 618-high header.
        setGonHeight(618);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_head_view, this);
        progressBar = (FitProgressBar) findViewById(R.id.search_list_theme_item_progressBar);

        startShadow = (ShadowLayout) findViewById(R.id.theme_detail_head_btn_start_shadow);
        collectShadow = (ShadowLayout) findViewById(R.id.theme_detail_head_btn_collect_shadow);
        startShadow.setRect(true);
        collectShadow.setRect(true);

        commentView = (ScrollCommentView) findViewById(R.id.detail_head_comments);

        titleView = (FitTextView) findViewById(R.id.theme_detail_head_title);
        tagContainer = (FitLinearLayout) findViewById(R.id.theme_detail_head_tag_container);
        statsView = (FitTextView) findViewById(R.id.theme_detail_head_stats);
        descView = (FitTextView) findViewById(R.id.theme_detail_head_desc);
        descView.setLineSpacing(ResourceUtil.getAdaptedHeight(8), 1.0f);

        startButton = (FitTextView) findViewById(R.id.theme_detail_head_btn_start);
        collectButton = (FitTextView) findViewById(R.id.theme_detail_head_btn_collect);

        startButton.setOnFocusChangeListener(this);
        collectButton.setOnFocusChangeListener(this);

        // Both buttons start in the same unfocused style that onFocusChange restores when focus is
        // lost.
        startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_20_fff), ResourceUtil.getAdaptedWidth(20)));
        collectButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(startButton.getContext(), R.color.color_20_fff), ResourceUtil.getAdaptedWidth(20)));

        // Does nothing unless the context implements ThemeDetailView. Plan type "1" opens the
        // theme head view; any other type plays the video for the head id and its recorded action,
        // passing the recorded action's vip flag.
        startButton.setOnClickListener(v -> {
            if (getContext() instanceof ThemeDetailView) {
                if (themeHead.getPlanTypeId().equals("1")) {
                    ((ThemeDetailView) getContext()).showThemeHead(themeHead, true);
                } else {
                    ((ThemeDetailView) getContext()).showVideo(themeHead.getId(), themeHead.getRecordActionId(), themeHead.isRecordActionVip(),true);
                }
            }
            });

        // Asks the host to set the opposite of the current collect state. Within this class, the
        // button is restyled by the collect event handler, which calls updateCollectButton.
        collectButton.setOnClickListener(v -> {
            if (getContext() instanceof ThemeDetailView) {
                ((ThemeDetailView) getContext()).setFavorite(!themeHead.isCollect());
            }
        });

        subscribeEvents();

    }

    /**
     * Restores the start button label and hides the progress bar once a zip download finishes;
     * entries that are not zip are ignored.
     */
    private void onDownloadFinished(FitDownloadEntry entry) {
        if (!entry.isZip()) {
            return;
        }
        startButton.setText(getResources().getString(R.string.theme_start));
        progressBar.setVisibility(GONE);
    }


    /**
     * Restyles the collect button from themeHead.isCollect. A collected course gets horizontal
     * padding 32, the collected label and the filled star whatever the focus state. An uncollected
     * course gets padding 50 and the dark or white star depending on focus, matching
     * onFocusChange. Each call also reports one page action.
     */
    public void updateCollectButton() {
        if (themeHead.isCollect()) {
            collectButton.setGonPadding(32, 0, 32, 0);
            collectButton.setText("已收藏");
            collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star), 8, 40, 40);
            trackPageAction("unfocus");
        } else {
            collectButton.setGonPadding(50, 0, 50, 0);
            collectButton.setText("收藏");
            trackPageAction("focus");
            if (collectButton.hasFocus()) {
                collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star_dark), 8, 40, 40);
            } else {
                collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star_white), 8, 40, 40);
            }
        }
    }

    /**
     * Stores head for the later handlers and fills every child view. It must be called with a
     * ThemeDetailActivity context, because it casts getContext() to that type to pass on the
     * recorded action id.
     */
    public void bindData(ThemeDetailItemHead head) {

        this.themeHead = head;

        titleView.setText(head.getTitle());

        // Plan type "1" picks the first template and any other type picks the second; each of the
        // three values is colored white_100 before it is formatted in.
        SpannedString statsString = SpannedFormatter.format(head.getPlanTypeId().equals("1") ? "%s组动作 | %s人参加 | %s千卡" : "%s个视频 | %s人参加 | %s千卡",
                StringUtils.colorText(head.getActNum(), ResourceUtil.getColorSafe(getContext(), R.color.white_100)),
                StringUtils.colorText(head.getNum(), ResourceUtil.getColorSafe(getContext(), R.color.white_100)),
                StringUtils.colorText(head.getPower(), ResourceUtil.getColorSafe(getContext(), R.color.white_100)));
        statsView.setText(statsString);
        descView.setText(head.getDesc());

        ((ThemeDetailActivity) getContext()).setSelectedActionId(head.getRecordActionId());

        User user = FitnessApplication.getInstance().getCurrentUser();
        // When the user is logged in, the start button gets one label and reports buy_vip if the
        // course vip flag is "1" and the user is not a normal vip; otherwise it gets theme_start
        // and reports start_train. The collect styling then follows themeHead. A logged-out user
        // gets the login label and the uncollected collect style with a white star, whatever the
        // stored collect flag says.
        if (user != null && user.isLogin()) {
            if ("1".equals(head.getCourseVip()) && !user.isNormalVip()) {
                startButton.setText("开通会员");
                trackPageAction("buy_vip");
            } else {
                startButton.setText(ResourceUtil.getString(R.string.theme_start));
                trackPageAction("start_train");
            }
            updateCollectButton();
        } else {
            startButton.setText("立即登录");
            trackPageAction("login");
            collectButton.setText("收藏");
            trackPageAction("focus");
            collectButton.setGonDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.mipmap.icon_star_white), 8, 40, 40);
        }

        // Tags are the body entries, then the aim entries, then the diff entries, skipping any
        // list that CollectionUtils reports as empty. For example, body [a], aim empty and diff
        // [b, c] give the pills a, b, c.
        List<String> tags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(head.getBody())) {
            tags.addAll(head.getBody());
        }
        if (!CollectionUtils.isEmpty(head.getAim())) {
            tags.addAll(head.getAim());
        }
        if (!CollectionUtils.isEmpty(head.getDiff())) {
            tags.addAll(head.getDiff());
        }


        setTag(tags);

        commentView.setData(head.getNetComments());

    }

    /**
     * Sends one statistics event named dbjs_detail_page of type show with the current time. It
     * carries the action as function, plus the current FilterStatistics navigation, source and aid
     * fields. Each bindData call sends two of these: one for the start button and one for the
     * collect button.
     */
    private void trackPageAction(String action) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("function", action);
        map.put("nav_id", FilterStatistics.navId);
        map.put("nav_name", FilterStatistics.navName);
        map.put("source", FilterStatistics.source);
        map.put("aid", FilterStatistics.aid);
        map.put("aid_name", FilterStatistics.aidName);

        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "show", System.currentTimeMillis(), map);
    }

}
