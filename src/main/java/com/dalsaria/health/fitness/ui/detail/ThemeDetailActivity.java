/*
 * Shows one course's detail page for the "themeId" intent extra. The presenter loads the feed,
 * which is rendered in a leanback-style vertical list, and a header plays a preview video with a
 * poster behind it. Moving focus to certain list rows fades the header (player, poster and masks)
 * in or out over 200 ms, and touch scrolling fades it too. Four event-bus subscriptions,
 * registered in onCreate and unregistered in onDestroy, reload the page after login, refresh
 * training progress, forward download reports and launch training when a zip download finishes.
 * The presenter answers through the view callbacks, most of which read headItem, the HEAD entry
 * taken from the latest feed.
 */
package com.dalsaria.health.fitness.ui.detail;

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
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadReportEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionFinder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.agreement.PermissionDialog;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.action.ActionListHolder;
import com.dalsaria.health.fitness.ui.detail.recommend.RecommendGroupViewHolder;
import com.dalsaria.health.fitness.ui.detail.title.TitleHolder;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.user.UserPresenter;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.PermissionChecker;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.SpannedFormatter;
import com.dalsaria.health.fitness.utils.StateCodeMapper;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.MediaType;
import com.dalsaria.player.view.PlayerView;
import com.dalsaria.xfunc.action.XAction;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeDetailActivity extends BaseActivity2 implements ThemeDetailView {
    private static final String TAG = ThemeDetailActivity.class.getSimpleName();

    ThemeDetailPresenterImpl presenter;
    UserPresenter userPresenter;

    /**
     * Last URL handed to the player. playVideo compares against it so the same stream is not
     * reopened, and onResume and the show animation pass it back to showHeadPoster.
     */
    private String videoUrl;
    /**
     * Model of the HEAD row, set in showFeeds and null until the first feed arrives.
     * updateStartButton, setFavorite, onFavoriteResult and the download-finished handler all
     * dereference it.
     */
    private ThemeDetailItemHead headItem;

    /**
     * Running sum of vertical scroll deltas, fed to fadeByScroll. It is only summed while
     * ResourceUtil.isTouchMode() is true.
     */
    private int scrollOffset = 0;
    /**
     * Set when a logged-out user taps favorite. The login event reloads the feed, and showFeeds
     * then favorites the course once if it is not already collected.
     */
    private boolean pendingCollect;
    /**
     * Target state of the last setHeadShown call. It starts false, so the first focus on row 0 or
     * row 2 runs the show animation, and onResume makes the player visible only while it is true.
     */
    private boolean headShown = false;

    /**
     * The fade currently running. animateHead cancels it before starting another, so two fades
     * never write alpha at the same time.
     */
    private ValueAnimator headAnimator;
    private AnimatorSet headAnimatorSet;
    /**
     * True until showFeeds receives its first HEAD feed. While it is set, onResume skips its
     * statistics, because showFeeds reports the first page stay itself.
     */
    public boolean firstLoad = true;

    /**
     * The flag is written before animating because animateHead reads its argument to decide the
     * start button's visibility and the title row's state. Showing runs alpha 0 to 1; hiding runs
     * 1 to 0.
     */
    private void setHeadShown(boolean shown) {
        headShown = shown;
        if (shown) {
            animateHead(0, 1, headShown);
        } else {
            animateHead(1, 0, headShown);
        }
    }

    /**
     * Read from the intent in loadThemeDetail and replaced in onNewIntent; the login handler
     * reloads the detail with this value.
     */
    private String themeId;

    private FitVerticalRecyclerView recyclerView;
    private ThemeDetailFeedAdapter adapter;

    private PlayerView playerView;
    private boolean playerResumeWhenResume;
    /**
     * Set by the player's onError and cleared when showHeadPoster opens a URL. While it is set,
     * the end of the show animation calls showHeadPoster instead of unpausing the failed player.
     */
    private boolean playError;
    private FitImageView posterImage;
    private FitView leftMask;
    private FitView bottomMask;
    private FitTextView startButton;
    /**
     * Decided in showVideo(String, String, boolean, boolean) and read in showVideo(VideoPlayInfo).
     * When it is false, the keep time is zeroed so playback starts from the beginning.
     */
    private boolean resumeTraining;
    /**
     * Set in onPause after the player is stopped and cleared when showHeadPoster opens a URL.
     * While it is true, showing the header reopens the stream through showHeadPoster rather than
     * calling pause(false) on a stopped player.
     */
    private boolean playerPausedByHead;

    /**
     * Builds the click report from the static FilterStatistics fields, so it describes whichever
     * course showFeeds or onResume stored there last. The "focus" key is added only for
     * "enter_detail", as "1" when headItem exists and is collected, otherwise "0".
     */
    private void trackClick(String function) {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("function", function);
        params.put("nav_id", FilterStatistics.contentTypeId);
        params.put("nav_name", FilterStatistics.contentTypeName);
        params.put("source", FilterStatistics.contentSource);
        params.put("aid", FilterStatistics.contentId);
        params.put("aid_name", FilterStatistics.contentTitle);
        if ("enter_detail".equals(function)) {
            params.put("focus", headItem != null && headItem.isCollect() ? "1" : "0");
        }
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), params);
    }

    /**
     * Clamps the offset at 200 and maps it linearly to alpha: an offset of 0 gives 1.0, 50 gives
     * 0.75, and 200 or more gives 0, so the header is fully faded after 200 pixels of scrolling.
     */
    private void fadeByScroll(int scrollOffset) {
        if (scrollOffset > 200) scrollOffset = 200;
        float alpha = 1 - (scrollOffset / 200f);
        playerView.setAlpha(alpha);
        posterImage.setAlpha(alpha);
        leftMask.setAlpha(alpha);
        bottomMask.setAlpha(alpha);
    }

    /**
     * Returns the first ACTION-type row's view model, or null if the feed has none.
     * showVideo(VideoPlayInfo) passes it to the playback screen.
     */
    private ThemeDetailFeedVM findActionVm() {
        List<ThemeDetailFeedVM> vms = adapter.getList();
        for (int i = 0; i < vms.size(); i++) {
            ThemeDetailFeedVM vm = vms.get(i);
            if (vm.getViewType() == ThemeDetailItemType.ACTION.getCode()) {
                return vm;
            }
        }
        return null;
    }

    /**
     * An empty id shows a toast and finishes the activity before any request is made. Otherwise
     * the user is refreshed unless they are already a logged-in normal VIP, and the detail request
     * starts. Its result comes back through showFeeds or showLoadError.
     */
    private void loadThemeDetail() {
        themeId = getIntent().getStringExtra("themeId");
        if (StringUtils.isEmpty(themeId)) {
            ToastUtil2.showShortToast("\u8bfe\u7a0bid\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5\uff01");
            finish();
            return;
        } else {
            User user = FitnessApplication.getInstance().getCurrentUser();
            if (user == null || !user.isLogin() || !user.isNormalVip()) {
                userPresenter.loadUser(true);
            }
        }
        showLoading("");
        presenter.loadDetail(themeId);
    }

    private SubscriptionManager<UpdateUserInfoEvent> userEventSubscription;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscription;
    private SubscriptionManager<FitDownLoadReportEvent> downloadReportSubscription;
    private SubscriptionManager<FitDownLoadEvent> downloadSubscription;

    /**
     * Each subscription delivers on the main thread and is kept in a field so onDestroy can
     * unregister it with the event bus.
     */
    private void subscribeEvents2() {
        userEventSubscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        userEventSubscription
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
                    @Override
                    public void handleNext(UpdateUserInfoEvent updateUserInfoEvent) {
                        String tag = TAG;
                        // Only a login triggers a reload. The download repository is rebuilt and
                        // the detail refetched so VIP and progress state match the new user.
                        if (updateUserInfoEvent.getUser().isLogin()) {
                            presenter.initDownloadRepository();
                            presenter.loadDetail(themeId);
                            // Adapter position 4 is the title row that animateHead also updates.
                            // Resetting firstBind makes its next bind behave like the first one
                            // after the reload.
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(4);
                            if (holder instanceof TitleHolder) {
                                ((TitleHolder) holder).firstBind = true;
                            }
                        }
                    }
                });
        recordSaveSubscription = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        recordSaveSubscription
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
                    @Override
                    public void handleNext(RecordSaveSuccessEvent recordSaveSuccessEvent) {
                        restoreTrainProgress(recordSaveSuccessEvent.getUser());
                    }
                });
        downloadReportSubscription = EventBus.getInstance().register(FitDownLoadReportEvent.class);
        // Both download streams buffer under backpressure, so bursts of events queue on their way
        // to the main thread instead of failing the stream.
        downloadReportSubscription
                .getProcessor()
                .subscribeOn(RxSchedulers.getNetScheduler())
                .onBackpressureBuffer()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadReportEvent>() {

                    @Override
                    public void handleNext(FitDownLoadReportEvent event) {
                        presenter.reportDownload(event.getFitDownloadReportMessage());
                    }
                });
        downloadSubscription = EventBus.getInstance().register(FitDownLoadEvent.class);
        downloadSubscription
                .getProcessor()
                .subscribeOn(RxSchedulers.getNetScheduler())
                .onBackpressureBuffer()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadEvent>() {

                    @Override
                    public void handleNext(FitDownLoadEvent event) {
                        try {
                            FitDownloadEntry fitDownloadEntry = event.getFitDownloadEntry();
                            // Only zip downloads drive this screen; any other entry is ignored.
                            if (!fitDownloadEntry.isZip()) {
                                return;
                            }
                            int state = fitDownloadEntry.getState();
                            // Only states 1, 4 and 5 act. 1 and 5 show a toast, 4 hands the entry
                            // to startTrainingForDownload with the current headItem, and 2 or any
                            // other state does nothing.
                            switch (state) {
                                case 1:
                                    ToastUtil2.showToastIfNotEmpty("\u5f00\u59cb\u4e0b\u8f7d...");
                                    break;
                                case 2:
                                    break;
                                case 5:
                                    ToastUtil2.showToastIfNotEmpty("\u7d20\u6750\u4e0b\u8f7d\u5f02\u5e38...");
                                    break;
                                case 4:
                                    startTrainingForDownload(headItem, fitDownloadEntry);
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

    /*====init player start====*/

    private void initPlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.setDynamicExchangeSurface(true);
        playerView.setPlaybackFlag(true);
        playerView.setLogger(new media.player.log.DefaultPlayerLogger());
        // The callbacks drive the poster swap. The poster stays until the first frame renders,
        // comes back on error, and playback starts as soon as the media type is known.
        playerView.setPlayerEventCallback(new FirstFrameListener() {

            @Override
            public void onCompletion() {

            }

            @Override
            public void onMediaTypeDetected(MediaType mediaType) {
                // openUrl only prepares the stream; playback begins here, once the media type has
                // been detected.
                playerView.start();
            }

            @Override
            public void onStart() {
                hideLoading();
            }

            @Override
            public void onBufferingEnd() {
                showLoading("");
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onError(int i, int i1) {
                // The poster replaces the failed player, and playError makes the next show
                // animation go through showHeadPoster instead of unpausing.
                playerView.setVisibility(View.GONE);
                posterImage.setVisibility(View.VISIBLE);
                playError = true;
            }

            @Override
            public void onFirstFrameRender() {
                // The poster is hidden only after a frame is on screen, so there is never a blank
                // gap between poster and video.
                posterImage.setVisibility(View.INVISIBLE);
                hideLoading();
            }
        });
    }

    /*======init view start========*/

    private void initViews() {

        initPlayer();

        posterImage = findViewById(R.id.theme_detail_poster);
        leftMask = findViewById(R.id.theme_detail_mask_left);
        // The left mask runs from half-opaque to transparent and the bottom mask from transparent
        // to opaque. Both fade with the player in fadeByScroll and animateHead.
        leftMask.setBackground(ShapeDrawables.gradientRoundRect(0, GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ResourceUtil.getColorSafe(this, R.color.album_color_333_50), ResourceUtil.getColorSafe(this, R.color.album_color_333_0)}));
        bottomMask = findViewById(R.id.theme_detail_mask_bottom);
        bottomMask.setBackground(ShapeDrawables.gradientRoundRect(0, GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ResourceUtil.getColorSafe(this, R.color.album_color_333_0), ResourceUtil.getColorSafe(this, R.color.album_color_333_100)}));

        startButton = findViewById(R.id.theme_detail_header_start_count);
        startButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this, R.color.album_color_fff_12), ResourceUtil.getAdaptedWidth(200)));

        recyclerView = findViewById(R.id.theme_detail_recycler);
        recyclerView.setScrollTimeFactor(1F);
        recyclerView.setItemSpacing(ResourceUtil.getAdaptedHeight(20));
        recyclerView.setBottomSpace(100);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        adapter = new ThemeDetailFeedAdapter();
        adapter.setItemTypeGetter(ThemeDetailFeedVM::getViewType);
        adapter.registerItemTypes(this);
        // The RecyclerView is given the tracking wrapper, while attachToRecyclerView is called on
        // the inner adapter, whose list every other method here reads.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(adapter);
        recyclerView.setAdapter(tracker);
        adapter.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ResourceUtil.isTouchMode()) {
                    scrollOffset += dy;
                    fadeByScroll(scrollOffset);
                }
            }
        });

        // Every selection re-aligns the grid with setSelection. Row 0, and row 2 when it is an
        // ActionListHolder, show the header. Row 6, when it is a RecommendGroupViewHolder, hides
        // it. Rows 2 and 6 get scaled offsets of -345 and 120, and every other row gets offset 0
        // and leaves the header as it is. The headShown checks stop the same animation from
        // restarting on each move.
        recyclerView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int param) {
                // 调整 RecyclerView 的位置
                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
                if (position == 0) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(position, 0, true, 0);
                    if (!headShown) setHeadShown(true);
                } else if (position == 2 && holder instanceof ActionListHolder) {
                    ((GridLayoutManager) recyclerView.getLayoutManager())
                            .setSelection(position, 0, true, -DimenUtil.scale(345));
                    if (!headShown) setHeadShown(true);
                } else if (position == 6 && holder instanceof RecommendGroupViewHolder) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).
                            setSelection(position, 0, true, DimenUtil.scale(120));
                    if (headShown) setHeadShown(false);
                } else {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(position, 0, true, 0);
                }
            }
        });
    }

    /**
     * Picks one of three templates: not logged in, VIP course for a non-VIP user, or ready to
     * train. The variable named color holds the highlighted text, which is drawn in
     * album_color_ffc255 and inserted into the template. The logged-in branch dereferences
     * headItem, so this runs only after showFeeds has set it.
     */
    private void updateStartButton() {
        User user = FitnessApplication.getInstance().getCurrentUser();
        String text;
        String color;
        if (user == null || !user.isLogin()) {
            text = ResourceUtil.getString(R.string.album_start_peak_by_login);
            color = "\u767b\u5f55";
        } else {
            if ("1".equals(headItem.getCourseVip()) && !user.isNormalVip()) {
                text = ResourceUtil.getString(R.string.album_start_peak_by_vip);
                color = "\u5f00\u901a\u4f1a\u5458";
            } else {
                text = ResourceUtil.getString(R.string.album_start_peak);
                color = "\u300c\u5f00\u59cb\u8bad\u7ec3\u300d";
            }
        }
        SpannedString content = SpannedFormatter.format(text, StringUtils.colorText(color, ResourceUtil.getColorSafe(this, R.color.album_color_ffc255)));
        startButton.setText(content);
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // Retrying repeats the full load, including the empty-id check and the user refresh.
        super.onRetry();
        loadThemeDetail();
    }

    @Override
    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        // The map stays empty while pageId is null, which yields no page parameters at all.
        if (pageId != null) {
            params.put("function", "detail_page");
            params.put("sec_nav_id", FilterStatistics.contentId);
            params.put("sec_nav_name", FilterStatistics.contentTitle);
            params.put("action_id", pageId);
        }
        return params;
    }

    @Override
    public void onBackPressed() {
        // When the selection is below the first row, Back first jumps to the top, and the
        // resulting row-0 selection shows the header. A second Back then leaves the screen.
        if (recyclerView != null && recyclerView.getSelectedPosition() != 0 && adapter != null && !CollectionUtils.isEmpty(adapter.getList()) && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_theme_detail);
        // Must run before the bind calls: presenter and userPresenter are dereferenced right
        // after, and this class never assigns them.
        getViewerComponent().inject(this);
        presenter.attachView(this);
        userPresenter.attachView(this);
        // Clears the static statistics so values from a previous course are not reported before
        // showFeeds stores this one's. initViews runs before subscribeEvents2 because the handlers
        // touch recyclerView and adapter, and loadThemeDetail runs last because it may finish the
        // activity.
        FilterStatistics.reset();
        initViews();
        subscribeEvents2();
        loadThemeDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is unregistered and its field nulled, so the null checks skip anything
        // already released.
        presenter.unSubscribe();
        if (playerView != null) {
            playerView.release();
        }
        if (userEventSubscription != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, userEventSubscription);
            userEventSubscription = null;
        }
        if (recordSaveSubscription != null) {
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, recordSaveSubscription);
            recordSaveSubscription = null;
        }
        if (downloadReportSubscription != null) {
            EventBus.getInstance().unregister(FitDownLoadReportEvent.class, downloadReportSubscription);
            downloadReportSubscription = null;
        }
        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(FitDownLoadEvent.class, downloadSubscription);
            downloadSubscription = null;
        }
        playerResumeWhenResume = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        themeId = intent.getStringExtra("themeId");
        if (StringUtils.isEmpty(themeId)) {
            ToastUtil2.showShortToast("\u8bfe\u7a0bid\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5\uff01");
            return;
        } else {
            if (adapter != null) {
                adapter.restoreFocus();
            }
        }
        showLoading("");
        presenter.loadDetail(themeId);

        //重新开启新页面时，调用
    }

    /**
     * The player is stopped and hidden so nothing plays in the background. playerPausedByHead
     * makes the next header show reopen the stream, and playerResumeWhenResume blocks
     * showHeadPoster until onResume clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.stop();
            playerView.setVisibility(View.GONE);
            playerPausedByHead = true;
        }
        playerResumeWhenResume = true;
        trackPageStay(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the player comes back only if the header is showing. If it is hidden, the
        // player stays gone until the show animation reopens it.
        if (playerResumeWhenResume && playerView != null) {
            if (headShown) {
                playerView.setVisibility(View.VISIBLE);
                // The 800 ms delay lets playerResumeWhenResume be cleared a few lines below before
                // showHeadPoster runs, so its early return does not block the reload.
                playerView.postDelayed(() -> showHeadPoster(headItem.getPosterPic(), videoUrl), 800);
            } else {
                playerView.setVisibility(View.GONE);
            }
        }
        playerResumeWhenResume = false;
        // On the first load, showFeeds reports the page stay, so the statistics here are skipped.
        if (firstLoad) {
            return;
        }
        // Restores the static statistics fields from this course, since another screen may have
        // overwritten them while this one was paused.
        if (headItem != null) {
            FilterStatistics.contentId = headItem.getId();
            FilterStatistics.contentTitle = headItem.getTitle();
            FilterStatistics.contentTypeId = headItem.getContentTypeId();
            FilterStatistics.contentTypeName = headItem.getContentTypeName();
            FilterStatistics.contentSource = headItem.getContentSource();
            trackPageStay(true);
        }
    }

    /**
     * Uses only the first training record. In the first ACTION row, the action whose id matches
     * gets that record's duration as its keep time and becomes the selected action, and every
     * other action is reset to 0. For example, record actId "a2" with duration "45" gives a2 a
     * keep time of 45 and a1 and a3 a keep time of 0. The row is rebound only when a match was
     * found, and the loop stops at the first ACTION row either way.
     */
    private void restoreTrainProgress(User user) {
        if (user == null || CollectionUtils.isEmpty(user.getTrainData())) {
            return;
        }
        //只是针对训练中的item受到了影响
        List<TrainRecord> records = user.getTrainData();
        TrainRecord trainRecord = records.get(0);
        List<ThemeDetailFeedVM> vms = adapter.getList();
        for (int i = 0; i < vms.size(); i++) {
            ThemeDetailFeedVM vm = vms.get(i);
            if (vm.getViewType() == ThemeDetailItemType.ACTION.getCode()) {
                ThemeDetailFeed feed = vm.getModel();
                List<ThemeDetailFeedItem> items = feed.getItems();
                boolean related = false;
                for (int j = 0; j < items.size(); j++) {
                    ThemeDetailFeedItem item = items.get(j);
                    if (item instanceof ThemeDetailItemAction) {
                        ThemeDetailItemAction action = (ThemeDetailItemAction) item;
                        if (action.getId().equals(trainRecord.getActId())) {
                            setSelectedActionId(action.getId());
                            action.setLastKeepTime(Long.parseLong(trainRecord.getActLastDuration()));
                            related = true;
                        } else {
                            action.setLastKeepTime(0);
                        }
                    }
                }
                //去刷新
                if (related) adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void showLoadError() {
        hideLoading();
        // The no-data view appears only when nothing has been shown yet; an existing list stays on
        // screen after a failed reload.
        if (CollectionUtils.isEmpty(adapter.getList())) {
            showNoData(1, "");
        }
    }

    /**
     * The stored id is what showVideo compares against to decide whether to resume and which
     * action to play when training starts.
     */
    public void setSelectedActionId(String selectedActionId) {
        this.selectedActionId = selectedActionId;
    }

    private String selectedActionId;

    @Override
    public void showComments(List<ThemeDetailCommentItem> comments) {
        // The comments are not stored here. The method only finds the first COMMENT row and asks
        // the adapter to rebind that position.
        if (!CollectionUtils.isEmpty(comments)) {
            List<ThemeDetailFeedVM> vms = adapter.getList();
            ThemeDetailFeedVM match = CollectionFinder.find(ThemeDetailItemType.COMMENT.getCode(), vms, (type, vm) -> type == vm.getViewType());
            int index = vms.indexOf(match);
            adapter.notifyItemChanged(index);
        }
    }

    public static void start(Context c, String themeId) {
        Intent intent = new Intent(c, ThemeDetailActivity.class);
        intent.putExtra("themeId", themeId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * A logged-out user is sent to login, and the request is kept in pendingCollect. A logged-in
     * user toggles the opposite of headItem.isCollect(). The favorite argument only picks the
     * statistics label, "focus" or "unfocus".
     */
    @Override
    public void setFavorite(boolean favorite) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            pendingCollect = true;
        } else {
            presenter.setFavorite(headItem.getId(), !headItem.isCollect());
        }
        if (favorite) {
            trackClick("focus");
        } else {
            trackClick("unfocus");
        }
    }

    public void playVideo(String videoUrl) {
        // Ignores a null or empty URL and one equal to the current one, so repeated calls do not
        // restart the same stream.
        if (playerView != null && !StringUtils.isEmpty(videoUrl) && !StringUtils.equalsSafe(this.videoUrl, videoUrl)) {
            this.videoUrl = videoUrl;
            playerView.pause(true);
            playerView.openUrl(videoUrl);
        }
    }

    /**
     * Animates alpha from start to end over 200 ms with a linear interpolator. When showing (start
     * 0), the first value makes the views visible and the last value either resumes the player or,
     * after an error or a pause, reloads through showHeadPoster. When hiding (end 0), the first
     * value pauses the player and the last hides the views. The exact-equality checks rely on the
     * animator reporting exactly start and end at its first and last frames.
     */
    private void animateHead(float start, float end, boolean headShown) {
        if (headAnimatorSet != null) {
            headAnimatorSet.cancel();
            headAnimatorSet = null;
        }
        if (headAnimator != null) {
            headAnimator.cancel();
            headAnimator = null;
        }

        // The start button switches at once; only the header views fade.
        if (headShown) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

        headAnimator = ValueAnimator.ofFloat(start, end);
        headAnimator.setDuration(200);
        headAnimator.setInterpolator(new LinearInterpolator());
        headAnimator.addUpdateListener(va -> {
            float x = (float) va.getAnimatedValue();
            playerView.setAlpha(x);
            posterImage.setAlpha(x);
            leftMask.setAlpha(x);
            bottomMask.setAlpha(x);
            if (start == 0) {
                if (x == start) {
                    playerView.setVisibility(View.VISIBLE);
                    leftMask.setVisibility(View.VISIBLE);
                    bottomMask.setVisibility(View.VISIBLE);
                } else if (x == end) {
                    if (!playError && !playerPausedByHead) {
                        playerView.pause(false);
                    } else {
                        showHeadPoster(headItem.getPosterPic(), videoUrl);
                    }
                }
            }
            if (end == 0) {
                if (x == start) {
                    playerView.pause(true);
                } else if (x == end) {
                    playerView.setVisibility(View.GONE);
                    leftMask.setVisibility(View.GONE);
                    bottomMask.setVisibility(View.GONE);
                }
            }

            // The title row at position 4 receives 100 - x * 100, so x = 0 gives 100, x = 0.5
            // gives 50 and x = 1 gives 0. It moves opposite to the header's alpha.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(4);
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).setTitleVisible((int) (100 - x * 100), headShown);
            }
        });
        headAnimator.start();
    }

    @Override
    public void showFeeds(List<ThemeDetailFeedVM> vms) {
        hideLoading();
        removeNoDataView();
        // An empty feed shows the no-data view and leaves the previous list, headItem and
        // statistics untouched.
        if (CollectionUtils.isEmpty(vms)) {
            showNoData(2, "");
            return;
        }
        adapter.setList(vms);
        adapter.notifyDataSetChanged();

        // If the header is hidden and the selection is not at the top, the grid reselects row 0,
        // whose selection listener then shows the header again.
        if (!headShown && recyclerView != null && recyclerView.getSelectedPosition() != 0 && adapter != null && !CollectionUtils.isEmpty(adapter.getList()) && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
        }

        // The first row is expected to be the HEAD row, and its model's first item becomes
        // headItem. A feed without a HEAD row leaves headItem from the previous load.
        ThemeDetailFeedVM headVM = vms.get(0);
        if (headVM != null && headVM.getViewType() == ThemeDetailItemType.HEAD.getCode()) {
            headItem = (ThemeDetailItemHead) headVM.getModel().getItems().get(0);
            updateStartButton();
            // The favorite requested before login is sent once, and only if the refreshed head is
            // not already collected.
            if (pendingCollect && !headItem.isCollect()) {
                pendingCollect = false;
                presenter.setFavorite(headItem.getId(), true);
            }

            FilterStatistics.contentId = headItem.getId();
            FilterStatistics.contentTitle = headItem.getTitle();
            FilterStatistics.contentTypeId = headItem.getContentTypeId();
            FilterStatistics.contentTypeName = headItem.getContentTypeName();
            FilterStatistics.contentSource = headItem.getContentSource();

            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("content_id", headItem.getId());
            objectMap.put("content_name", headItem.getTitle());
            objectMap.put("source", headItem.getContentSource());
            AnalyticsHelper.onEvent("course_detail_click", objectMap);

            trackClick("enter_detail");

            // The page stay is reported on the first load only; later resumes report it from
            // onResume.
            if (firstLoad) {
                trackPageStay(true);
                firstLoad = false;
            }
        }
    }

    @Override
    public void showHeadPoster(String posterPic, String url) {
        // Returns while a pause is pending or the player is already playing, so a running stream
        // is never reopened.
        if (playerResumeWhenResume) {
            return;
        }
        if (playerView != null && playerView.isPlaying()) {
            return;
        }
        if (!StringUtils.isEmpty(posterPic)) {
            ImageLoader.load(posterPic, this.posterImage, R.mipmap.album_default_horizontal_bg);
        }
        if (!StringUtils.isEmpty(url)) {
            this.videoUrl = url;
            // The decode type starts from the application default, is overridden by the stored
            // player preference if one exists, and is then mapped to the player's flag value.
            int decodeType = FitnessApplication.getInstance().decodeMode.getType();
            decodeType = SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, decodeType);
            decodeType = StateCodeMapper.toCodeFlag(decodeType);
            playerView.setVisibility(View.VISIBLE);
            // A freshly opened URL clears both flags, so the next show animation can simply
            // unpause it.
            playError = false;
            playerPausedByHead = false;
            playerView.setDecodeType(decodeType);
            playerView.openUrl(url);
        } else {
            // Without a URL the header shows only the poster.
            playerView.setVisibility(View.GONE);
            posterImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideo(String themeId, String actionId, boolean vip, boolean startFromTrain) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            if (startFromTrain) {
                trackClick("login");
            }
        } else {
            if (vip && !user.isNormalVip()) {
                DeepLinkRouter.routeTo(this, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "dbjs", "detail_do_ok"));
                if (startFromTrain) {
                    trackClick("buy_vip");
                }
            } else {
                resumeTraining = startFromTrain || (selectedActionId != null && selectedActionId.equals(actionId));
                presenter.loadVideoUrl(themeId, startFromTrain && selectedActionId != null ? selectedActionId : actionId);
                if (startFromTrain) {
                    trackClick("start_train");
                }
            }
        }
    }

    @Override
    public void showThemeHead(ThemeDetailItemHead item, boolean startFromTrain) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            if (startFromTrain) {
                trackClick("login");
            }
        } else {
            if (item == null) {
                item = headItem;
            }
            if (!user.isNormalVip() && "1".equals(item.getCourseVip())) {
                DeepLinkRouter.routeTo(this, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "dbjs", "detail_do_ok"));
                if (startFromTrain) {
                    trackClick("buy_vip");
                }
            } else {
                if (startFromTrain) {
                    trackClick("start_train");
                }
                List<String> missing = PermissionChecker.getMissingStoragePermissions();
                if (!CollectionUtils.isEmpty(missing)) {
                    // A separate final copy is needed because item is reassigned above and the
                    // anonymous callback can only capture an effectively final variable.
                    ThemeDetailItemHead finalItem = item;
                    PermissionDialog.Companion.show(this, missing, new XAction() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void call() {
                            new h.c.a.b(ThemeDetailActivity.this).b(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(
                                    (Consumer<Boolean>) granted -> {
                                        // The download starts only when the Boolean delivered to
                                        // the consumer is true; otherwise a toast is shown.
                                        if (granted) {
                                            presenter.downloadTheme(finalItem);
                                        } else {
                                            ToastUtil2.showShortToast("\u8bfb\u5199\u6743\u9650\u5df2\u88ab\u62d2\u7edd\uff0c\u8bf7\u6253\u5f00\u6743\u9650\u540e\u91cd\u8bd5\uff01");
                                        }
                                    }
                            );
                        }
                    });
                } else {
                    if (item == null && headItem != null) {
                        presenter.downloadTheme(headItem);
                    } else {
                        presenter.downloadTheme(item);
                    }
                }
            }
        }
    }

    public void startTrainingForDownload(ThemeDetailItemHead item, FitDownloadEntry downloaded) {
        // Training launches only when the downloaded file's MD5 equals the head's zip MD5, so a
        // download for another course does not start this one.
        if (item.getZipMd5().equals(downloaded.getMd5())) {
            TrainingActivity.launch(this, item, downloaded.getDownloadPath());
        }
    }

    @Override
    public void showVideo(VideoPlayInfo result) {
        // Unless resuming, the keep time is zeroed so playback starts at the beginning. The first
        // ACTION row is passed along, or null if there is none.
        if (!resumeTraining) {
            result.setKeepTime(0);
        }
        PlayDetailActivity.start(this, result, findActionVm());
    }

    @Override
    public void onLoadFailed(RxCompatException error) {

    }

    @Override
    public void onAiTokenFailed() {

    }

    @Override
    public void onAiTokenReady() {

    }

    @Override
    public void onFavoriteResult(boolean success, boolean favorite) {
        // On success the local head is updated and a CollectCourseEvent carrying a course entity
        // is posted for other listeners. On failure headItem is left unchanged, and each of the
        // four outcomes shows its own toast.
        if (success) {
            headItem.setCollect(favorite);
            CollectCourseEvent collectCourseEvent = new CollectCourseEvent(headItem.getId(), favorite);
            collectCourseEvent.setCollectCourseEntity(new CollectCourseEntity(0,
                    headItem.getCoverImg(),
                    headItem.getId(),
                    headItem.getTitle(),
                    headItem.getCourseVip(),
                    headItem.getExtendDes(),
                    headItem.getId(),
                    0));
            EventBus.getInstance().post(collectCourseEvent);
            if (favorite) {
                ToastUtil2.showShortToast("\u6536\u85cf\u6210\u529f");
            } else {
                ToastUtil2.showShortToast("\u5df2\u53d6\u6d88\u6536\u85cf");
            }
        } else {
            if (favorite) {
                ToastUtil2.showShortToast("\u6536\u85cf\u5931\u8d25");
            } else {
                ToastUtil2.showShortToast("\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
            }
        }
    }

    @Override
    public void onUserLoaded(User user) {

    }
}
