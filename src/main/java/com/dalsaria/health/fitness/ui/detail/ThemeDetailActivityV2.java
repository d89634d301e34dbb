/*
 * Shows a course detail page: the themeId extra goes to ThemeDetailPresenter, and the feed view
 * models it returns fill a vertical recycler. The first HEAD item supplies the header, the static
 * PlayStatistics fields and tracking. Event bus subscriptions made in onCreate and removed in
 * onDestroy react to user updates, saved training records and zip download states. One cancelable
 * ValueAnimator fades the header video and gradient on selection changes, and scrolling also
 * changes their alpha. Training needs login, then membership, and the video is paused in onPause
 * and replayed in onResume from videoUrl.
 */
package com.dalsaria.health.fitness.ui.detail;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.animation.LinearInterpolator;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.event.EventTracker;
import com.dalsaria.health.fitness.common.BaseActivity;
import com.dalsaria.health.fitness.common.adapter.AdapterWrapper;
import com.dalsaria.health.fitness.common.rx.MainScheduler;
import com.dalsaria.health.fitness.util.DrawableUtil;
import com.dalsaria.health.fitness.util.PlayerUtil;
import com.dalsaria.health.fitness.util.ToastUtil;
import com.dalsaria.health.fitness.util.VipUtil;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.health.fitness.util.ui.GradientUtil;
import com.dalsaria.health.fitness.provider.support.rx.thread.scheduler.IoSchedulers;
import com.dalsaria.health.fitness.provider.common.util.ListUtil;
import com.dalsaria.health.fitness.provider.common.util.StringUtil;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadReportEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user.UserTokenEntity;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.data.PlayStatistics;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivityV2;
import com.dalsaria.health.fitness.ui.detail.training.view.FitnessVideoView;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivityV2;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.detail.adapter.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.adapter.head.ThemeDetailHeadHolder;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.member.MemberPresenter;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.hqplayer.constant.HqPlayerType;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ThemeDetailActivityV2 extends BaseActivity implements ThemeDetailView {

    private static final String TAG = ThemeDetailActivity.class.getSimpleName();
    private FitnessVideoView videoView;
    private FitView gradientView;
    private FitVerticalRecyclerView recyclerView;
    private ThemeDetailFeedAdapter feedAdapter;

    @Inject
    ThemeDetailPresenter presenter;
    @Inject
    MemberPresenter memberPresenter;

    private SubscriptionManager<UpdateUserInfoEvent> updateUserSubscription;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscription;
    private SubscriptionManager<FitDownLoadReportEvent> downloadReportSubscription;
    private SubscriptionManager<FitDownLoadEvent> downloadSubscription;

    private String themeId;
    private String actionId;
    /**
     * Set by startTrainingAction and read by playVideo; when it is false the play info's keep time
     * is reset to 0 before PlayDetailActivityV2 opens.
     */
    private boolean isCurrentAction;

    private ThemeDetailItemHead headItem;

    /**
     * Running sum of the accepted scroll dy values; updateHeaderAlpha clamps it to 200 when it
     * turns the sum into an alpha.
     */
    private int scrollOffset = 0;

    /**
     * Last URL given to setVideoUrl; while it is empty, onResume does not replay anything.
     */
    private String videoUrl = "";

    private ValueAnimator headAnim;
    private AnimatorSet headSet;

    /**
     * Whether the header was last faded in; the selection listener checks it so that repeated
     * selections of the same position do not restart the animation.
     */
    private boolean headShown = false;

    private long currentPosition = 0;

    /**
     * Set in onPause, consumed and cleared in onResume, and reset in onDestroy, so a replay
     * happens only after a pause.
     */
    private boolean playerResumeWhenActivityResume;

    /**
     * Scans the adapter list in order and returns the first view model whose view type equals the
     * ACTION code, or null when there is none or the list is empty.
     */
    private ThemeDetailFeedVM findActionFeedVM() {
        List<ThemeDetailFeedVM> themeDetailFeedVMS = feedAdapter.getList();

        for (int i = 0; i < themeDetailFeedVMS.size(); i++) {
            ThemeDetailFeedVM themeDetailFeedVM = themeDetailFeedVMS.get(i);
            if (themeDetailFeedVM.getViewType() == ThemeDetailItemType.ACTION.getCode()) {
                return themeDetailFeedVM;
            }
        }

        return null;
    }

    /**
     * Stays true until showThemeDetail receives a HEAD item; until then onResume skips restoring
     * the statistics and the header.
     */
    public boolean firstLoad = true;

    @Override
    public void onLoadStart() {
        // The placeholder appears only when nothing is shown yet, so a reload over an existing
        // list keeps that list visible.
        if (ListUtil.Empty.isEmpty(feedAdapter.getList()))
            showEmptyState(1, "");
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTokenUpdated(UserTokenEntity userTokenEntity) {
    }

    @Override
    public void onUserUpdated(User user) {
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        loadTheme();
    }

    private void loadTheme() {
        // Read from the current intent, which onNewIntent replaces through setIntent, so later
        // page shows load the newest id.
        themeId = getIntent().getStringExtra("themeId");

        // An empty id ends the page here, whereas onNewIntent only shows the toast and keeps the
        // page open.
        if (StringUtil.isEmpty(themeId)) {
            ToastUtil.show("课程id为空，请重试！");
            finish();
            return;
        }

        // 未开启切换播放器时，播放器类型设置为系统播放器
        if (!SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PLAYER, false)) {
            PlayerUtil.setPlayerType(HqPlayerType.SYSTEM_PLAYER);
        }

        User user = FitnessApplication.getInstance().getCurrentUser();
        // A missing login or membership only raises the member prompt; the detail still loads.
        if (user == null || !user.isLogin() || !user.isMember()) {
            memberPresenter.showMemberPrompt();
        }
        presenter.loadDetail(themeId);
    }

    private void subscribeEvents() {
        // Each subscription is kept in a field so that onDestroy can unregister it with the same
        // event class.
        updateUserSubscription = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        updateUserSubscription.subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
                    @Override
                    public void onEvent(UpdateUserInfoEvent o) {
                        // A user change reloads the detail, and the header holder's
                        // userInfoUpdated flag is set when the holder looked up there is a
                        // ThemeDetailHeadHolder.
                        presenter.loadDetail(themeId);
                        RecyclerView.ViewHolder viewHolder = recyclerView.c(1);
                        if (viewHolder instanceof ThemeDetailHeadHolder) {
                            ((ThemeDetailHeadHolder) viewHolder).userInfoUpdated = true;
                        }
                    }
                });

        recordSaveSubscription = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        recordSaveSubscription.subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
                    @Override
                    public void onEvent(RecordSaveSuccessEvent o) {
                        restoreTrainRecord(o.getUser());
                    }
                });

        downloadReportSubscription = EventBus.getInstance().register(FitDownLoadReportEvent.class);
        // Download reports pass through unchanged to the presenter and are delivered on the main
        // thread.
        downloadReportSubscription.onBackpressureDrop()
                .subscribeOn(IoSchedulers.computation())
                .onBackpressureBuffer()
                .observeOn(MainScheduler.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadReportEvent>() {
                    @Override
                    public void onEvent(FitDownLoadReportEvent o) {
                        presenter.reportDownload(o.getFitDownloadReportMessage());
                    }
                });

        downloadSubscription = EventBus.getInstance().register(FitDownLoadEvent.class);
        downloadSubscription.onBackpressureDrop()
                .subscribeOn(IoSchedulers.computation())
                .onBackpressureBuffer()
                .observeOn(MainScheduler.mainThread())
                .subscribe(new BaseSubscriber<FitDownLoadEvent>() {
                    @Override
                    public void onEvent(FitDownLoadEvent o) {
                        try {
                            FitDownloadEntry downloadEntry = o.getFitDownloadEntry();
                            // Only zip downloads affect this page; every other entry is ignored.
                            if (!downloadEntry.isZip()) {
                                return;
                            }
                            // State 1 and state 5 each show their own toast, state 4 tries to open
                            // training, and any other state does nothing.
                            switch (downloadEntry.getState()) {
                                case 1:
                                    ToastUtil.showMessage("开始下载...");
                                    break;
                                case 4:
                                    openTrainingFromDownload(headItem, downloadEntry);
                                    break;
                                case 5:
                                    ToastUtil.showMessage("素材下载异常...");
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

    private void setHeadShown(boolean headShow) {
        // The flag is stored before the animation starts, and its value is passed on as isShow so
        // that the header holder knows the direction.
        headShown = headShow;
        if (headShow) {
            animateHeadAlpha(0f, 1f, headShown);
        } else {
            animateHeadAlpha(1f, 0f, headShown);
        }
    }

    private void initViews() {

        videoView = findViewById(R.id.video_view);

        gradientView = findViewById(R.id.gradient);
        // A left-to-right gradient from white7 through white3 to transparent, drawn behind the
        // header content.
        gradientView.setBackground(
                GradientUtil.createGradient(
                        0f,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{
                                DrawableUtil.getColor(this, R.color.white7),
                                DrawableUtil.getColor(this, R.color.white3),
                                DrawableUtil.getColor(this, R.color.transparent_color)
                        })
        );

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setScrollTimeFactor(1);
        recyclerView.setItemSpacing(DrawableUtil.dp(40));
        recyclerView.setBottomSpace(100);
        // With clipping off, children and content in the padding area can draw beyond the
        // recycler's bounds.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        feedAdapter = new ThemeDetailFeedAdapter();
        // Each item's view type comes from its view model; this is the same code that
        // findActionFeedVM and restoreTrainRecord match against.
        feedAdapter.setItemTypeGetter(ThemeDetailFeedVM::getViewType);
        feedAdapter.setCallback(this);

        AdapterWrapper feedAdapterWrapper = AdapterWrapper.wrap(feedAdapter);
        recyclerView.setAdapter(feedAdapterWrapper);
        feedAdapter.attachToRecyclerView(recyclerView);

        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // A dy that arrives while DrawableUtil.isFastClick() returns false is not added,
                // so scrollOffset counts only the accepted deltas.
                if (!DrawableUtil.isFastClick()) {
                    return;
                }

                scrollOffset += dy;
                updateHeaderAlpha(scrollOffset);
            }
        });


        recyclerView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int direction) {
                // The setSelection calls below with an offset exist only on this
                // GridLayoutManager, so any other layout manager is left untouched.
                if (!(ThemeDetailActivityV2.this.recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }

                // Position 0 aligns with no offset and fades the header in, position 3 aligns with
                // an extra DimenUtil.scale(180) offset and fades it out, and any other position
                // only realigns.
                if (position == 0) {
                    ((GridLayoutManager) ThemeDetailActivityV2.this.recyclerView.getLayoutManager()).setSelection(position, 0, true, 0);

                    if (!headShown) {
                        setHeadShown(true);
                    }
                } else if (position == 3) {
                    ((GridLayoutManager) ThemeDetailActivityV2.this.recyclerView.getLayoutManager()).setSelection(position, 0, true, DimenUtil.scale(180));
                    if (headShown) {
                        setHeadShown(false);
                    }
                } else {
                    ((GridLayoutManager) ThemeDetailActivityV2.this.recyclerView.getLayoutManager()).setSelection(position, 0, true, 0);
                }
            }
        });
    }

    private void updateHeaderAlpha(int offset) {
        // Linear fade over the first 200 px: an offset of 50 gives 1 - 50/200 = 0.75, and 200 or
        // more gives 0.
        offset = offset > 200 ? 200 : offset;
        float alpha = 1 - offset / 200.0f;

        videoView.setAlpha(alpha);
        gradientView.setAlpha(alpha);
    }

    @Override
    public android.support.v4.f.a<String, String> getPageParams() {
        // The map stays empty when currentActionId is null; otherwise it carries the page, the
        // content fields from PlayStatistics and the action id.
        android.support.v4.f.a<String, String> pair = new android.support.v4.f.a<>();
        if (currentActionId != null) {
            pair.put("function", "detail_page");
            pair.put("sec_nav_id", PlayStatistics.contentId);
            pair.put("sec_nav_name", PlayStatistics.contentName);
            pair.put("action_id", currentActionId);
        }
        return pair;
    }

    @Override
    public void onBackPressed() {
        // When the selection is not at the top, Back first returns it to position 0; a second
        // press at the top leaves the page.
        if (recyclerView != null && recyclerView.getSelectedPosition() != 0) {
            if (feedAdapter != null && !ListUtil.Empty.isEmpty(feedAdapter.getList()) && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_detail_v2);

        // Injection has to come before attachView because both presenters are injected fields.
        getComponent().inject(this);

        presenter.attachView(this);
        memberPresenter.attachView(this);

        // PlayStatistics is reset before anything loads; showThemeDetail later fills it from the
        // head item.
        PlayStatistics.init();

        // initViews creates feedAdapter and the views that subscribeEvents and loadTheme use, so
        // it has to run first.
        initViews();
        subscribeEvents();

        loadTheme();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();

        if (videoView != null) {
            // The player is paused and then released, so it plays nothing after the page is
            // destroyed.
            videoView.pause();
            videoView.release();
        }

        if (updateUserSubscription != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, updateUserSubscription);
            updateUserSubscription = null;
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

        // Cleared so that a flag set by a late onPause cannot trigger a replay.
        playerResumeWhenActivityResume = false;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that loadTheme, when it next runs from onPageShow, reads
        // the same new id.
        setIntent(intent);

        themeId = intent.getStringExtra("themeId");

        if (StringUtil.isEmpty(themeId)) {
            ToastUtil.show("课程id为空，请重试！");
            return;
        }

        presenter.loadDetail(themeId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();

            // The static resume flag becomes "1" on pause; onResume sets it to "2" only when it
            // actually replays.
            PlayStatistics.resumeFlag = "1";
        }
        // Set even when videoView is null; onResume still requires a non-empty videoUrl before it
        // replays.
        playerResumeWhenActivityResume = true;
        setHeaderVisible(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playerResumeWhenActivityResume) {
            if (!StringUtil.isEmpty(videoUrl)) {
                // Posted to the view's message queue, so play runs after the current UI work
                // instead of inside onResume.
                videoView.post(() -> videoView.play(videoUrl));

                PlayStatistics.resumeFlag = "2";
            }
        }
        playerResumeWhenActivityResume = false;

        // PlayStatistics fields are static and shared, so after the first load they are set again
        // from this page's headItem on every resume.
        if (!firstLoad && headItem != null) {

            PlayStatistics.contentId = headItem.getId();
            PlayStatistics.contentName = headItem.getTitle();
            PlayStatistics.navId = headItem.getContentTypeId();
            PlayStatistics.navName = headItem.getContentTypeName();
            PlayStatistics.source = headItem.getContentSource();

            setHeaderVisible(true);
        }
    }

    private void restoreTrainRecord(User user) {
        // A null user or an empty train list leaves the feed unchanged.
        if (user == null || ListUtil.Empty.isEmpty(user.getTrainData())) {
            return;
        }
        List<TrainRecord> trainData = user.getTrainData();

        // Only the first record counts; it is compared against the actions of the first ACTION
        // view model, and the break below ends the outer loop after that one.
        TrainRecord trainRecord = trainData.get(0);
        List<ThemeDetailFeedVM> themeDetailFeedVMS = feedAdapter.getList();
        for (int i = 0; i < themeDetailFeedVMS.size(); i++) {
            ThemeDetailFeedVM themeDetailFeedVM = themeDetailFeedVMS.get(i);
            if (themeDetailFeedVM.getViewType() == ThemeDetailItemType.ACTION.getCode()) {
                ThemeDetailFeed themeDetailFeed = (ThemeDetailFeed) themeDetailFeedVM.getModel();
                boolean isActionReplaced = false;
                List<ThemeDetailFeedItem> items = themeDetailFeed.getItems();
                for (int j = 0; j < items.size(); j++) {
                    ThemeDetailFeedItem themeDetailFeedItem = items.get(j);
                    if (themeDetailFeedItem instanceof ThemeDetailItemAction) {
                        ThemeDetailItemAction themeDetailItemAction = (ThemeDetailItemAction) themeDetailFeedItem;

                        // The matching action gets the record's last duration, parsed as a long,
                        // and becomes actionId; every other action is reset to 0. For example,
                        // with actions a1, a2, a3 and record id a2, only a2 keeps its duration.
                        if (themeDetailItemAction.getId().equals(trainRecord.getActId())) {
                            isActionReplaced = true;
                            setActionId(themeDetailItemAction.getId());
                            themeDetailItemAction.setLastKeepTime(Long.parseLong(trainRecord.getActLastDuration()));
                        } else {
                            themeDetailItemAction.setLastKeepTime(0);
                        }
                    }
                }

                // The row is refreshed only when a matching action was found.
                if (isActionReplaced) {
                    feedAdapter.notifyItemChanged(i);
                }
                break;

            }
        }


    }

    @Override
    public void showThemeDetail(List<ThemeDetailFeedVM> info) {
        hideLoading();
        // The list is replaced and redrawn before the empty check, so an empty result clears the
        // page.
        feedAdapter.setList(info);
        feedAdapter.notifyDataSetChanged();
        if (ListUtil.Empty.isEmpty(info)) {
            return;
        }
        // Returns the selection to the top when the header is hidden and the selection is
        // elsewhere.
        if (!headShown && recyclerView != null && recyclerView.getSelectedPosition() != 0) {
            if (feedAdapter != null && !ListUtil.Empty.isEmpty(feedAdapter.getList()) && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSelection(0, 0, true, 0);
            }
        }

        // head ui info
        ThemeDetailFeedVM themeDetailFeedVM = info.get(0);
        // The statistics, tracking and header steps run only when the first view model is a HEAD
        // item.
        if (themeDetailFeedVM == null || themeDetailFeedVM.getViewType() != ThemeDetailItemType.HEAD.getCode()) {
            return;
        }

        // The head item is taken as the first item inside that HEAD feed.
        headItem = (ThemeDetailItemHead) ((ThemeDetailFeed) themeDetailFeedVM.getModel()).getItems().get(0);

        PlayStatistics.contentId = headItem.getId();
        PlayStatistics.contentName = headItem.getTitle();
        PlayStatistics.navId = headItem.getContentTypeId();
        PlayStatistics.navName = headItem.getContentTypeName();
        PlayStatistics.source = headItem.getContentSource();

        Map<String, Object> map = new HashMap<>();
        map.put("content_id", headItem.getId());
        map.put("content_name", headItem.getTitle());
        map.put("source", headItem.getContentSource());
        // Tracked every time the detail is shown, including reloads.
        EventTracker.track("course_detail_click", map);

        trackEvent("enter_detail");

        // The header is shown only on the first successful load; clearing firstLoad lets onResume
        // restore it after that.
        if (firstLoad) {
            setHeaderVisible(true);
            firstLoad = false;
        }
    }

    @Override
    public void scrollToComment(List<ThemeDetailCommentItem> data) {
        // Only the row of the first COMMENT view model is refreshed; data itself is not stored
        // here.
        if (!ListUtil.Empty.isEmpty(data)) {
            List<ThemeDetailFeedVM> themeDetailFeedVMS =
                    feedAdapter.getList();
            ThemeDetailFeedVM itemCategory =
                    ListUtil.Find.firstMatch(ThemeDetailItemType.COMMENT.getCode(),
                            themeDetailFeedVMS,
                            (integer, feedVM) -> integer == feedVM.getViewType());

            int itemCategoryIndex = themeDetailFeedVMS.indexOf(itemCategory);
            feedAdapter.notifyItemChanged(itemCategoryIndex);
        }
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public static void launch(Context context, String themeId) {
        Intent intent = new Intent(context, ThemeDetailActivityV2.class);
        intent.putExtra("themeId", themeId);
        // startActivity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void animateHeadAlpha(float start, float end, boolean isShow) {
        // Any running animation is cancelled and dropped first, so two animators never set the
        // alpha at the same time.
        if (headSet != null) {
            headSet.cancel();
            headSet = null;
        }
        if (headAnim != null) {
            headAnim.cancel();
            headAnim = null;
        }

        headAnim = ValueAnimator.ofFloat(start, end);
        headAnim.setDuration(200);
        headAnim.setInterpolator(new LinearInterpolator());
        headAnim.addUpdateListener(animation -> {
            // Each frame sets the same alpha on the video and the gradient. The head holder gets
            // an offset of (int)(100 - 100 * alpha): alpha 1 gives 0, 0.5 gives 50, and 0 gives
            // 100.
            float alpha = (float) animation.getAnimatedValue();
            videoView.setAlpha(alpha);
            gradientView.setAlpha(alpha);

            RecyclerView.ViewHolder viewHolder = recyclerView.c(1);
            if (viewHolder instanceof ThemeDetailHeadHolder) {
                ((ThemeDetailHeadHolder) viewHolder).setHeaderOffset((int) (100 - 100 * alpha), isShow);
            }
        });

        headAnim.start();
    }

    /**
     * Reads the static PlayStatistics fields, so it reports whatever course showThemeDetail or
     * onResume set most recently.
     */
    private void trackEvent(String function) {

        android.support.v4.f.a<String, String> params = new android.support.v4.f.a<>();
        params.put("function", function);
        params.put("nav_id", PlayStatistics.navId);
        params.put("nav_name", PlayStatistics.navName);
        params.put("source", PlayStatistics.source);

        params.put("aid", PlayStatistics.contentId);
        params.put("aid_name", PlayStatistics.contentName);
        // Sent with the current wall-clock time in milliseconds.
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), params);


    }

    @Override
    public void setVideoUrl(String url) {
        // Kept so that onResume can play the same URL again after a pause.
        videoUrl = url;
        videoView.play(url);
    }

    @Override
    public void startTrainingAction(String themeId, String actionId, boolean isCurrent) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            return;
        }
        if (!user.isMember()) {
            VipUtil.showPrompt(this, VipUtil.PROMPT_MEMBER);
            return;
        }

        // The action counts as current when the caller says so, or else when its id equals the
        // stored actionId. With a stored id of "a2", (a5, true) trains a2 and counts as current,
        // (a2, false) trains a2 and counts as current, and (a5, false) trains a5 and does not.
        isCurrentAction = isCurrent ? isCurrent
                : this.actionId != null && this.actionId.equals(actionId);
        presenter.startTraining(themeId, isCurrent && this.actionId != null ? this.actionId : actionId);

        trackEvent("start_train");
    }

    @Override
    public void startHeadTraining(ThemeDetailItemHead head) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.start(this);
            return;
        }
        if (!user.isMember()) {
            VipUtil.showPrompt(this, VipUtil.PROMPT_MEMBER);
            return;
        }

        // A null head falls back to the loaded headItem; this path returns before the start_train
        // event is tracked.
        if (head == null && headItem != null) {
            presenter.startTraining(headItem);
            return;
        }
        presenter.startTraining(head);
        trackEvent("start_train");
    }

    public void openTrainingFromDownload(ThemeDetailItemHead itemHead, FitDownloadEntry fitDownloadEntry) {
        // Training opens only when the head's zip MD5 equals the MD5 of the finished download, so
        // downloads for other content are ignored.
        if (itemHead.getZipMd5().equals(fitDownloadEntry.getMd5())) {
            TrainingActivityV2.start(this, itemHead, fitDownloadEntry.getDownloadPath());
        }
    }

    @Override
    public void playVideo(VideoPlayInfo videoPlayInfo) {
        // Only the current action carries its keep time into PlayDetailActivityV2; any other
        // action is reset to 0.
        if (!isCurrentAction) {
            videoPlayInfo.setKeepTime(0L);
        }
        PlayDetailActivityV2.start(this, videoPlayInfo, findActionFeedVM());
    }
}
