/*
 * Shows the detail screen for one AI training theme: it reads the theme id from the launching
 * intent, asks the presenter for feed rows and renders them in a vertical focus list, while a
 * background video or cover image fills a header area. Focus moving between list rows starts a 200
 * ms alpha animation that fades the header, its masks and the bottom button in or out, and pauses
 * or resumes the player. Five event bus subscriptions made in onCreate feed login changes,
 * download reports, VIP prompts and download progress back into the presenter and this screen, and
 * onDestroy unregisters each of them. Starting training needs a logged-in user, camera and storage
 * permissions, the video info returned by the presenter and a finished zip download whose MD5
 * matches that info; only then is the training screen opened.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadReportEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.NeedVipEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.agreement.PermissionDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.feed.action.ActionListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.recommend.RecommendListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.title.CenterTitleViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.user.UserPresenter;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.PermissionChecker;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SpannedFormatter;
import com.dalsaria.health.fitness.utils.StateCodeMapper;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.MediaType;
import com.dalsaria.player.view.PlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the view for AIThemeDetailPresenterImpl, which calls back into showFeeds,
 * showBackground, showVideoInfo, showCollectResult and the error methods after its requests
 * finish.
 */
public class AIThemeDetailActivity extends BaseActivity2 implements AIThemeDetailView {

    private final static String TAG = AIThemeDetailActivity.class.getSimpleName();

    private PlayerView playerView;
    private FitImageView coverImage;
    private FitView leftMaskView;
    private FitView bottomMaskView;
    private FitTextView bottomButton;
    private FitVerticalRecyclerView recyclerView;

    @Inject
    AIThemeDetailPresenterImpl presenter;

    @Inject
    UserPresenter userPresenter;

    private AIThemeDetailFeedAdapter adapter;
    /**
     * Read from the "aiThemeId" extra in loadThemeData and onNewIntent, and reused to reload the
     * feeds when a login event arrives.
     */
    private String themeId;
    /**
     * This field and courseDayIndex are filled only from the extras that startWithPlan puts on the
     * intent, and are passed unchanged to AITrainingActivity.
     */
    private String userPlanId;
    private String courseDayIndex;
    /**
     * Set by showVideoInfo; its zip MD5 decides in onDownloadComplete whether a finished download
     * belongs to this theme.
     */
    private VideoInfo videoInfo;
    /**
     * Taken from the first item of the HEAD row in showFeeds; the bottom button, favourite, resume
     * and training paths dereference it, so they depend on showFeeds having run.
     */
    private AIThemeDetailItemHead headItem;
    /**
     * Only a download whose MD5 matched videoInfo is stored here, and it is what startTraining
     * hands to the training screen.
     */
    private FitDownloadEntry downloadEntry;
    /**
     * True between onPause and the next onResume (and cleared in onDestroy); while it is set,
     * showBackground returns without touching the player.
     */
    private boolean playerResumeOnResume;
    /**
     * Sum of vertical scroll deltas seen in touch mode; updateAlphaByScroll turns it into the
     * header alpha.
     */
    private int scrollOffset = 0;
    private ValueAnimator headAnimator;
    private AnimatorSet headAnimatorSet;
    /**
     * Blocks a second presenter.loadVideo while one is pending; onDownloadComplete,
     * onDownloadFailed and showVideoError clear it.
     */
    private boolean isRequesting = false;
    /**
     * Recomputed in showFeeds from the ACTION row: true as soon as one action reports isFree.
     */
    private boolean hasFreeAction = false;
    /**
     * Tracks whether the header is in its shown state; the selection listener only calls
     * setHeadShow when this differs from the wanted state.
     */
    private boolean headShown = false;
    /**
     * Set when the favourite button is pressed while logged out, so the next showFeeds after login
     * adds the favourite once.
     */
    private boolean collectAfterLogin;
    /**
     * Set by the player error callback and cleared each time showBackground opens a new URL; when
     * set, fading the header in reopens the video instead of resuming it.
     */
    private boolean videoError;
    /**
     * Set in onPause after the player is stopped; fading the header in then reopens the video
     * through showBackground, because a stopped player cannot simply be resumed.
     */
    private boolean pausedInBackground;
    private String currentVideoUrl;

    /**
     * Page stay tracking starts from showFeeds on the first load and from onResume on later
     * returns; this flag separates the two cases.
     */
    public boolean isFirstEnter = true;

    private SubscriptionManager<UpdateUserInfoEvent> updateUserInfoSubscription;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscription;
    private SubscriptionManager<FitDownLoadReportEvent> downloadReportSubscription;
    private SubscriptionManager<NeedVipEvent> needVipSubscription;
    private SubscriptionManager<FitDownLoadEvent> downloadSubscription;

    /**
     * When focus is on any row other than the first, Back scrolls the list to row 0 and consumes
     * the key; only a Back pressed at row 0 (or with an empty list) runs the default handling.
     */
    @Override
    public void onBackPressed() {
        if (recyclerView != null &&
                recyclerView.getSelectedPosition() != 0
                && adapter != null
                && !CollectionUtils.isEmpty(adapter.getList())
                && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reached from the download subscription when a zip entry reports state 5; clearing
     * isRequesting lets the user press start again.
     */
    public void onDownloadFailed() {
        isRequesting = false;

        ToastUtil2.showToastIfNotEmpty("素材下载异常...");
    }

    /**
     * The player callbacks form a chain: detecting the media type starts playback, the first
     * rendered frame hides the cover image, and an error falls back to the cover image.
     */
    private void initPlayer() {
        playerView = findViewById(R.id.ai_detail_player_view);
        // playerView.setDynamicExchangeSurface(true) and playerView.setPlaybackFlag(true) are
        // player library settings applied once before any URL is opened.
        playerView.setDynamicExchangeSurface(true);
        playerView.setPlaybackFlag(true);
        playerView.setLogger(new media.player.log.DefaultPlayerLogger());
        playerView.setPlayerEventCallback(new FirstFrameListener() {
            @Override
            public void onMediaTypeDetected(MediaType type) {
                playerView.start();
            }

            @Override
            public void onStart() {
                hideLoading();
            }

            // Besides switching to the cover image, the error flag makes the next header fade-in
            // call showBackground to reopen the video rather than resume the failed one.
            @Override
            public void onError(int type, int extra) {
                playerView.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                videoError = true;
            }

            @Override
            public void onFirstFrameRender() {
                coverImage.setVisibility(View.GONE);
                hideLoading();
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onBufferingEnd() {

            }
        });
    }

    private void initViews() {
        initPlayer();

        coverImage = findViewById(R.id.image_poster);
        leftMaskView = findViewById(R.id.view_ai_detail_mask_left);
        // The left mask fades from the transparent palette colour on the left to half black on the
        // right; the bottom mask runs from half black at the top to 30% black at the bottom.
        leftMaskView.setBackground(ShapeDrawables.gradientRoundRect(0F,
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        ResourceUtil.getColorSafe(this, R.color.palette_transparent),
                        ResourceUtil.getColorSafe(this, R.color.palette_black_50)
                }));

        bottomMaskView = findViewById(R.id.view_ai_detail_mask_bottom);
        bottomMaskView.setBackground(ShapeDrawables.gradientRoundRect(0F,
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        ResourceUtil.getColorSafe(this, R.color.palette_black_50),
                        ResourceUtil.getColorSafe(this, R.color.palette_black_30)
                }));

        bottomButton = findViewById(R.id.text_ai_detail_button);
        // The button gets a solid rounded background in the normal palette colour, with the corner
        // radius given as an adapted width of 200.
        bottomButton.setBackground(ShapeDrawables.solidRoundRect(
                ResourceUtil.getColorSafe(this, R.color.palette_normal),
                ResourceUtil.getAdaptedWidth(200)));

        recyclerView = findViewById(R.id.rv_ai_detail_home_list);
        recyclerView.setScrollTimeFactor(1f);
        recyclerView.setItemSpacing(ResourceUtil.getAdaptedWidth(20));
        recyclerView.setBottomSpace(100);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        // The view type of each row comes from AIThemeDetailFeedVM.getViewType, which is the same
        // code showFeeds compares against the HEAD and ACTION item types.
        adapter = new AIThemeDetailFeedAdapter();
        adapter.setItemTypeGetter(AIThemeDetailFeedVM::getViewType);
        adapter.registerTypes(this);

        // The list receives the SeizeHolderTracker wrapper, while the unwrapped adapter is still
        // the object this screen fills with setList and whose getList is checked elsewhere.
        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(adapter);
        recyclerView.setAdapter(seizeHolderTracker);
        adapter.attachToRecyclerView(recyclerView);

        // 滚动过程中改变头部透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only touch-mode scrolls change alpha; with key or remote navigation the
                // selection listener below drives the header instead. For example, scrolling down
                // 100 pixels in total gives alpha 0.5.
                if (ResourceUtil.isTouchMode()) {
                    scrollOffset += dy;
                    updateAlphaByScroll(scrollOffset);
                }
            }
        });
        // Each selected row is aligned with setSelection; rows 0, 2 and 6 get special offsets and
        // header changes only when the holder has the expected type, and every other row is
        // aligned with offset 0.
        recyclerView.addOnChildViewHolderSelectedListener(new com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subPosition) {

                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }

                // Selecting the first row shows the header again if it was hidden.
                if (position == 0) {
                    ((GridLayoutManager) recyclerView.getLayoutManager())
                            .setSelection(position, 0, true,  0);

                    if (!headShown) {
                        setHeadShow(true);
                    }
                } else if (position == 2 && holder instanceof ActionListViewHolder) {

                    ((GridLayoutManager) recyclerView.getLayoutManager())
                            .setSelection(position, 0, true, -DimenUtil.scale(345));

                    if (!headShown) {
                        setHeadShow(true);
                    }

                } else if (position == 6 && holder instanceof RecommendListViewHolder) {

                    ((GridLayoutManager) recyclerView.getLayoutManager())
                            .setSelection(position, 0, true, DimenUtil.scale(120));

                    if (headShown) {
                        setHeadShow(false);
                    }
                } else {
                    ((GridLayoutManager) recyclerView.getLayoutManager())
                            .setSelection(position, 0, true,  0);
                }
            }
        });
    }

    /**
     * The offset is capped at 200 and mapped linearly to alpha as 1 - offset / 200; for example an
     * offset of 50 gives 0.75, and 200 or more gives 0, fully hiding the header views.
     */
    private void updateAlphaByScroll(int offset) {
        if (offset > 200) {
            offset = 200;
        }

        float progress = 1 - offset / (float) 200;
        playerView.setAlpha(progress);
        coverImage.setAlpha(progress);
        leftMaskView.setAlpha(progress);
        bottomMaskView.setAlpha(progress);
    }

    /**
     * Builds the bottom prompt from headItem, so it must run after headItem has been set. A
     * logged-in user without AI VIP on a course marked "1" gets the no-count text with the
     * membership action, any other logged-in user gets the start-training action, and a logged-out
     * user gets the no-count text with the login action.
     */
    private void updateBottomButton() {
        String content;
        String buttonAction;

        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user != null && user.isLogin()) {
            if ("1".equals(headItem.getCourseVip()) && !user.isAIVip()) {
                content = ResourceUtil.getString(R.string.ai_detail_count_no_left);
                buttonAction = "开通会员";
            } else {
                content = ResourceUtil.getString(R.string.ai_detail_count_left);
                buttonAction = "「开始AI训练」";
            }
        } else {
            content = ResourceUtil.getString(R.string.ai_detail_count_no_left);
            buttonAction = "登录";
        }

        // The action word is coloured with ai_theme_button_light and inserted into the content
        // string template by SpannedFormatter.
        SpannedString strContent = SpannedFormatter.format(content,
                StringUtils.colorText(buttonAction,
                        ResourceUtil.getColorSafe(this, R.color.ai_theme_button_light)));
        bottomButton.setText(strContent);
        bottomButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadThemeData();
    }

    @Override
    public void showVideoError() {
        isRequesting = false;
    }

    @Override
    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        if (pageId != null) {
            params.put("function", "ai_detail_page");
            params.put("sec_nav_id", FilterStatistics.contentId);
            params.put("sec_nav_name", FilterStatistics.contentTitle);
            params.put("action_id", pageId);
        }
        return params;
    }

    private void startTraining() {
        // The loading dialog stays up while AITrainingActivity.start runs with the video info, the
        // matched download and the plan extras.
        showLoadingDialog("即将进入训练...");
        AITrainingActivity.start(this, videoInfo, downloadEntry, userPlanId, courseDayIndex);
    }

    /**
     * A missing theme id closes the screen at once. For users who are logged out or lack AI VIP
     * the user is reloaded first; the loading view stays until showFeeds or showFeedError hides
     * it.
     */
    private void loadThemeData() {
        themeId = getIntent().getStringExtra("aiThemeId");
        userPlanId = getIntent().getStringExtra("aiUserPlanId");
        courseDayIndex = getIntent().getStringExtra("course_day_index");
        if (StringUtils.isEmpty(themeId)) {
            ToastUtil2.showShortToast("课程id为空，请重试！");
            finish();
            return;
        }
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin() || !user.isAIVip()) {
            userPresenter.loadUser(true);
        }
        showLoading("");

        presenter.loadFeeds(themeId);
    }

    private void subscribeEvents3() {
        // 用户登录后重新加载详情页
        updateUserInfoSubscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        updateUserInfoSubscription
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
                    @Override
                    public void handleNext(UpdateUserInfoEvent event) {
                        // After a login the download manager is set up again and the feeds are
                        // reloaded; the centred title holder at adapter position 4 is flagged with
                        // needsInit.
                        if (event.getUser().isLogin()) {
                            presenter.initDownloadManager();
                            presenter.loadFeeds(themeId);

                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(4);
                            if (holder instanceof CenterTitleViewHolder) {
                                ((CenterTitleViewHolder) holder).needsInit = true;
                            }
                        }
                    }
                });

        // Download reports are buffered under backpressure and handed to the presenter on the main
        // thread.
        downloadReportSubscription = EventBus.getInstance().register(FitDownLoadReportEvent.class);
        downloadReportSubscription.getProcessor()
                .subscribeOn(RxSchedulers.getNetScheduler())
                .onBackpressureBuffer()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadReportEvent>() {
                    @Override
                    public void handleNext(FitDownLoadReportEvent event) {
                        presenter.onDownloadReport(event.getFitDownloadReportMessage());
                    }
                });

        // onRecordSaved has an empty body, so this subscription currently has no effect on the
        // screen.
        recordSaveSubscription = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        recordSaveSubscription.observeOn(RxSchedulers.getDbScheduler()).
                subscribeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
                    @Override
                    public void handleNext(RecordSaveSuccessEvent event) {
                        onRecordSaved(event.getUser());
                    }
                });

        // A VIP-required event shows its message and opens the membership purchase deep link built
        // from BUY_MEMBER_ROUTE with "aijs" and "detail_do_ok".
        needVipSubscription = EventBus.getInstance().register(NeedVipEvent.class);
        needVipSubscription
                .observeOn(RxSchedulers.getDbScheduler())
                .subscribeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<NeedVipEvent>() {
                    @Override
                    public void handleNext(NeedVipEvent event) {
                        ToastUtil2.showShortToast(event.getMsg());
                        DeepLinkRouter.routeTo(AIThemeDetailActivity.this,
                                String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "aijs", "detail_do_ok"));
                    }
                });

        // Download progress is buffered under backpressure and delivered on the main thread, where
        // only zip entries are acted on.
        downloadSubscription = EventBus.getInstance().register(FitDownLoadEvent.class);
        downloadSubscription.getProcessor()
                .subscribeOn(RxSchedulers.getNetScheduler())
                .onBackpressureBuffer()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadEvent>() {
                    @Override
                    public void handleNext(FitDownLoadEvent event) {
                        // Any exception thrown while handling an entry is caught and printed here
                        // instead of leaving handleNext.
                        try {
                            FitDownloadEntry downloadEntry = event.getFitDownloadEntry();

                            if(!downloadEntry.isZip()) return;

                            // State 1 shows a toast, state 4 goes to onDownloadComplete, state 5
                            // to onDownloadFailed; state 2 and any other state do nothing.
                            switch (downloadEntry.getState()) {
                                case 1:
                                    ToastUtil2.showToastIfNotEmpty("开始下载...");
                                    break;
                                case 2:
                                    break;

                                case 4:
                                    AIThemeDetailActivity.this.onDownloadComplete(downloadEntry);
                                    break;
                                case 5:
                                    onDownloadFailed();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setHeadShow(boolean isShow) {
        // headShown is updated before the animation starts, so a second selection event during the
        // fade already sees the new state.
        headShown = isShow;

        if (headShown) {
            animateHead(0, 1, headShown);
        } else {
            animateHead(1, 0, headShown);
        }
    }

    /**
     * Any running fade is cancelled first so two animators never write alpha at the same time. The
     * bottom button switches visibility at once, while the player and masks change only on the
     * first or last animation frame.
     */
    private void animateHead(final float start, final float end, final boolean headShow) {

        if (headAnimatorSet != null) {
            headAnimatorSet.cancel();
            headAnimatorSet = null;
        }

        if (headAnimator != null) {
            headAnimator.cancel();
            headAnimator = null;
        }

        if (headShow) {
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }

        headAnimator = ValueAnimator.ofFloat(start, end);
        headAnimator.setDuration(200);
        headAnimator.setInterpolator(new LinearInterpolator());
        headAnimator.addUpdateListener(valueAnimator -> {
            // The same alpha is applied to the player, cover image and both masks, so they fade
            // together.
            float alpha = (float) valueAnimator.getAnimatedValue();

            playerView.setAlpha(alpha);
            coverImage.setAlpha(alpha);
            leftMaskView.setAlpha(alpha);
            bottomMaskView.setAlpha(alpha);

            // 头部显示时恢复播放，隐藏时暂停播放
            if (start == 0) {
                // For a fade-in, the first frame (alpha equal to 0) makes the player and masks
                // visible, and the last frame (alpha equal to 1) resumes the player; after an
                // error or a background stop it reopens the video through showBackground instead.
                // These branches rely on the animator reporting exactly the start and end values.
                if (alpha == start) {
                    playerView.setVisibility(View.VISIBLE);

                    leftMaskView.setVisibility(View.VISIBLE);
                    bottomMaskView.setVisibility(View.VISIBLE);
                } else if (alpha == end) {
                    if(!videoError && !pausedInBackground) {
                        playerView.pause(false);
                    } else {
                        showBackground(headItem.getScreenBgPic(), currentVideoUrl);
                    }
                }
            }

            // For a fade-out, the first frame pauses the player and the last frame hides the
            // player and both masks.
            if (end == 0) {
                if (alpha == start) {
                    playerView.pause(true);
                } else if (alpha == end) {
                    playerView.setVisibility(View.GONE);

                    leftMaskView.setVisibility(View.GONE);
                    bottomMaskView.setVisibility(View.GONE);
                }
            }

            // The title holder at position 4 receives the collapse amount as 100 - alpha * 100;
            // for example alpha 0.25 gives 75.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(4);
            if (holder instanceof CenterTitleViewHolder) {
                int alphaInt = (int) (100 - alpha * 100);
                ((CenterTitleViewHolder) holder).setCollapsed(alphaInt, headShow);
            }
        });
        headAnimator.start();
    }

    private void onRecordSaved(User user) {
    }

    /**
     * 显示详情列表数据
     *
     * @param listFeeds             列表数据
     */
    @Override
    public void showFeeds(List<AIThemeDetailFeedVM> listFeeds) {
        hideLoading();
        removeNoDataView();

        if(CollectionUtils.isEmpty(listFeeds)) {
            showNoData(2, "");
            return;
        }

        adapter.setList(listFeeds);
        adapter.notifyDataSetChanged();

        // When the header is hidden and focus is away from the top, new data moves the selection
        // back to row 0, and the selection listener then shows the header again.
        if (!headShown && recyclerView != null
                && recyclerView.getSelectedPosition() != 0
                && adapter != null
                && !CollectionUtils.isEmpty(adapter.getList())) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
            }
        }

        // Null view models are skipped; the HEAD row updates headItem, the button, statistics and
        // analytics, and the ACTION row recomputes hasFreeAction.
        for (AIThemeDetailFeedVM viewModel : listFeeds) {
            if (viewModel == null) {
                continue;
            }

            if (viewModel.getViewType() == AIThemeDetailItemType.HEAD.getCode()) {
                // headItem is the first item of the HEAD row, cast to AIThemeDetailItemHead, so
                // that row must hold at least one item of that type.
                headItem = (AIThemeDetailItemHead) viewModel.getModel().getItems().get(0);
                updateBottomButton();

                // A favourite requested while logged out is added here once, and only if the
                // freshly loaded head is not already marked as collected.
                if (collectAfterLogin && !headItem.isCollect()) {
                    collectAfterLogin = false;
                    presenter.toggleFavorite(headItem.getId(), true);
                }

                // These static FilterStatistics fields are the content values that getPageParams
                // and sendClickStat report later.
                FilterStatistics.contentId = headItem.getId();

                FilterStatistics.contentTitle = headItem.getTitle();
                FilterStatistics.contentTypeId = headItem.getContentTypeId();
                FilterStatistics.contentTypeName = headItem.getContentTypeName();
                FilterStatistics.contentSource = headItem.getContentSource();

                Map<String, Object> properties = new HashMap<>();
                properties.put("content_id", headItem.getId());
                properties.put("content_name", headItem.getTitle());
                properties.put("source", headItem.getContentSource());

                AnalyticsHelper.onEvent("course_detail_click", properties);
                sendClickStat("enter_detail");

                // Page stay tracking starts only on the first successful load; afterwards onResume
                // restarts it.
                if (isFirstEnter) {
                    trackPageStay(true);

                    isFirstEnter = false;
                }
            } else if (viewModel.getViewType() == AIThemeDetailItemType.ACTION.getCode()) {
                AIThemeDetailFeed feed = viewModel.getModel();
                List<AIThemeDetailFeedItem> actions = feed.getItems();
                // hasFreeAction stops at the first free action and ends false when none is free;
                // an empty action list keeps the previous value. Each item is cast to
                // AIThemeDetailItemAction.
                if (!CollectionUtils.isEmpty(actions)) {
                    for (AIThemeDetailFeedItem item : actions) {
                        AIThemeDetailItemAction action = (AIThemeDetailItemAction) item;
                        hasFreeAction = action.isFree();
                        if (hasFreeAction) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showFeedError() {
        hideLoading();

        // The error view (type 1) is shown only when no rows are displayed, so a failed reload
        // keeps the previous content on screen.
        if(CollectionUtils.isEmpty(adapter.getList())) {
            showNoData(1, "");
        }
    }

    @Override
    public void showBackground(String url, String videoUrl) {
        if (playerResumeOnResume) {
            return;
        }

        if (playerView != null && playerView.isPlaying()) {
            return;
        }

        if(!StringUtils.isEmpty(url)) {
            ImageLoader.load(url, coverImage, R.drawable.transparent);
        }

        if (!StringUtils.isEmpty(videoUrl)) {
            currentVideoUrl = videoUrl;

            // The decode mode comes from the stored player preference, defaulting to the
            // application's decode mode type, and is mapped to a player flag by
            // StateCodeMapper.toCodeFlag.
            int curPlayerId = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER,
                    FitnessApplication.getInstance().decodeMode.getType());
            int decodeMode = StateCodeMapper.toCodeFlag(curPlayerId);

            playerView.setVisibility(View.VISIBLE);
            // Opening a new URL clears the error and background flags, so the next fade-in resumes
            // this video instead of reopening it.
            videoError = false;
            pausedInBackground = false;
            playerView.setDecodeType(decodeMode);
            playerView.openUrl(videoUrl);
        } else {
            // Without a video URL the cover image is shown as the whole background.
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    public void playVideoUrl(String videoUrl) {
        // The video is switched only for a non-empty URL that differs from the current one; the
        // old video is paused before the new URL opens.
        if (playerView != null
                && !StringUtils.isEmpty(videoUrl)
                && !StringUtils.equalsSafe(currentVideoUrl, videoUrl)) {
            this.currentVideoUrl = videoUrl;

            playerView.pause(true);
            playerView.openUrl(videoUrl);
        }
    }

    @Override
    public void showVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onStartTrainClick(AIThemeDetailItemHead item, boolean clickStartTraining) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user != null && user.isLogin()) {

            if (clickStartTraining) {
                if (user.isAIVip() || !"1".equals(item.getCourseVip())) {
                    sendClickStat("start_train");
                } else {
                    sendClickStat("buy_vip");
                }
            }

            // When camera or storage permissions are missing, the explanation dialog appears
            // first; in its callback a granted result loads the video for headItem rather than for
            // the item that was clicked.
            List<String> cameraPermissions = PermissionChecker.getMissingCameraAndStoragePermissions();
            if (!CollectionUtils.isEmpty(cameraPermissions)) {
                PermissionDialog.Companion.show(this, cameraPermissions, () -> {
                    new h.c.a.b(this)
                            .b(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    if (headItem != null && !isRequesting) {
                                        isRequesting = true;
                                        presenter.loadVideo(headItem.getId());
                                    }
                                } else {
                                    ToastUtil2.showShortToast("读写/相机权限 已被拒绝，请打开权限后重试！");
                                }
                            });
                });
            } else {
                // With all permissions present, the clicked item is preferred and headItem is the
                // fallback, each guarded by isRequesting.
                if (item != null) {
                    if (!isRequesting) {
                        isRequesting = true;
                        presenter.loadVideo(item.getId());
                    }
                } else if (headItem != null && !isRequesting) {
                    isRequesting = true;
                    presenter.loadVideo(headItem.getId());
                }
            }
        } else {
            LoginActivity.start(this);

            if (clickStartTraining) {
                sendClickStat("login");
            }
        }
    }

    /**
     * A download counts for this screen only when its MD5 equals the zip MD5 of videoInfo; any
     * other completed download makes the presenter reload the video for the head item. The request
     * flag is cleared in both cases.
     */
    public void onDownloadComplete(FitDownloadEntry fitDownloadEntry) {
        if (videoInfo != null && videoInfo.getZipMd5().equals(fitDownloadEntry.getMd5())) {
            downloadEntry = fitDownloadEntry;

            // Training starts only while the camera permission is still granted at the moment the
            // download finishes.
            if (!CollectionUtils.isEmpty(PermissionChecker.getMissingCameraPermission())) {
                ToastUtil2.showShortToast("相机权限已被拒绝，请打开权限后重试！");
            } else {
                startTraining();
            }
        } else if (headItem != null) {
            presenter.loadVideo(headItem.getId());
        }

        isRequesting = false;
    }

    @Override
    public void showCollectResult(boolean isValid, boolean isCollected) {

        if (isValid) {
            headItem.setCollect(isCollected);
            CollectCourseEvent collectCourseEvent =
                    new CollectCourseEvent(headItem.getId(), isCollected);
            collectCourseEvent.setCollectCourseEntity(new CollectCourseEntity(1, headItem.getCoverImg(),
                    headItem.getId(), headItem.getTitle(), headItem.getCourseVip(), headItem.getExtendDes(),
                    headItem.getId(), 0));
            EventBus.getInstance().post(collectCourseEvent);

            if (isCollected) {
                ToastUtil2.showShortToast("收藏成功");
            } else {
                ToastUtil2.showShortToast("已取消收藏");
            }
        } else {
            // On failure only a toast is shown, and headItem keeps its previous collected state.
            if (isCollected) {
                ToastUtil2.showShortToast("收藏失败");
            } else {
                ToastUtil2.showShortToast("取消收藏失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitness_activity_aithemedetail_layout);

        // Injection must come before attachView because the presenters are injected fields. Views
        // are built before the subscriptions and the first load, because their handlers and
        // showFeeds use the list and the player.
        getViewerComponent().inject(this);
        presenter.attachView(this);
        userPresenter.attachView(this);

        // FilterStatistics is reset before this page fills its static content fields again.
        FilterStatistics.reset();

        initViews();
        subscribeEvents3();

        loadThemeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides releasing the presenter and player, each event bus subscription is unregistered
        // and nulled so no later event reaches this destroyed activity.
        presenter.release();

        if (playerView != null) {
            playerView.release();
        }

        if (updateUserInfoSubscription != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, updateUserInfoSubscription);
            updateUserInfoSubscription = null;
        }

        if (recordSaveSubscription != null) {
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, recordSaveSubscription);
            recordSaveSubscription = null;
        }

        if (downloadReportSubscription != null) {
            EventBus.getInstance().unregister(FitDownLoadReportEvent.class, downloadReportSubscription);
            downloadReportSubscription = null;
        }

        if (needVipSubscription != null) {
            EventBus.getInstance().unregister(NeedVipEvent.class, needVipSubscription);
            needVipSubscription = null;
        }

        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(FitDownLoadEvent.class, downloadSubscription);
            downloadSubscription = null;
        }

        playerResumeOnResume = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later onRetry read the new extras. Only the theme id is reread here,
        // so userPlanId and courseDayIndex keep their earlier values until loadThemeData runs.
        setIntent(intent);

        themeId = intent.getStringExtra("aiThemeId");
        // Unlike loadThemeData, an empty id here only shows a toast and the current content stays.
        if (StringUtils.isEmpty(themeId)) {
            ToastUtil2.showShortToast("课程id为空，请重试！");
            return;
        }


        if (adapter != null) {
            adapter.restoreFocus();
        }

        showLoading("");

        presenter.loadFeeds(themeId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 进入后台时停止播放并隐藏播放器
        if (playerView != null) {
            // Stopping the player and setting pausedInBackground together mean that returning to
            // the header must reopen the video through showBackground.
            playerView.stop();
            playerView.setVisibility(View.GONE);

            pausedInBackground = true;
        }

        playerResumeOnResume = true;

        // Page stay tracking stops on every pause and restarts in onResume once the first load has
        // happened.
        trackPageStay(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 从后台返回时恢复播放器
        if (playerResumeOnResume) {
            // On returning from the background the player is shown again only when the header is
            // visible, and the video is reopened after 800 ms. The flag is cleared at the end of
            // this method, before the delayed call runs, so showBackground does not return early.
            hideLoading();
            if (playerView != null) {
                if (headShown) {
                    playerView.setVisibility(View.VISIBLE);
                    playerView.postDelayed(() ->
                            showBackground(headItem.getScreenBgPic(), currentVideoUrl), 800);
                } else {
                    playerView.setVisibility(View.GONE);
                }
            }
        }

        playerResumeOnResume = false;

        // On the first resume isFirstEnter is still true, so tracking starts from showFeeds
        // instead; later resumes restore the static content fields from headItem before restarting
        // tracking.
        if (!isFirstEnter && headItem != null) {
            FilterStatistics.contentId = headItem.getId();
            FilterStatistics.contentTitle = headItem.getTitle();
            FilterStatistics.contentTypeId = headItem.getContentTypeId();
            FilterStatistics.contentTypeName = headItem.getContentTypeName();
            FilterStatistics.contentSource = headItem.getContentSource();

            trackPageStay(true);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
     * requires it when an activity is started from such a context.
     */
    public static void start(Context context, String themeId) {
        Intent intent = new Intent(context, AIThemeDetailActivity.class);
        intent.putExtra("aiThemeId", themeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Click events are sent under "dbjs_detail_page" with the content fields most recently written
     * by showFeeds or onResume.
     */
    private void sendClickStat(String type) {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("function", type);
        params.put("nav_id", FilterStatistics.contentTypeId);
        params.put("nav_name", FilterStatistics.contentTypeName);
        params.put("source", FilterStatistics.contentSource);
        params.put("aid", FilterStatistics.contentId);
        params.put("aid_name", FilterStatistics.contentTitle);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), params);
    }

    /**
     * Carries the plan id and day index in addition to the theme id; loadThemeData reads them and
     * startTraining passes them to the training screen.
     */
    public static void startWithPlan(Context context, String themeId, String userPlanId, String courseDayIndex) {
        Intent intent = new Intent(context, AIThemeDetailActivity.class);
        intent.putExtra("aiThemeId", themeId);
        intent.putExtra("aiUserPlanId", userPlanId);
        intent.putExtra("course_day_index", courseDayIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onUserLoaded(User user) {
    }

    @Override
    public void onAiTokenReady() {
    }

    @Override
    public void onAiTokenFailed() {
    }

    /**
     * The collect argument is not used; the requested state is the opposite of headItem's current
     * flag. A logged-out user is sent to login and the favourite is added later by showFeeds.
     */
    @Override
    public void onCollectClick(boolean collect) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user != null && user.isLogin()) {
            presenter.toggleFavorite(headItem.getId(), !headItem.isCollect());
        } else {
            LoginActivity.start(this);

            collectAfterLogin = true;
        }
    }

    @Override
    public void onLoadFailed(RxCompatException e) {
    }
}
