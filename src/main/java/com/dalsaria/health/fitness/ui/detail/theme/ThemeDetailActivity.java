/*
 * Shows one training theme: it reads a theme id and type from a view-intent URI or from intent
 * extras, asks ThemeDetailPresenter for the detail, and fills four list sections (intro, actions,
 * comment title, comments) as the presenter calls back through ThemeDetailContract.View. User
 * state comes from AccountPresenter and the event bus, and it sets the start-button text, whether
 * training records are fetched and whether a purchase dialog appears. The theme type string picks
 * the training path: type "1" downloads a zip and launches TrainingActivity, the other listed
 * types launch YogaTrainingActivity or play video in place. Event-bus subscribers registered in
 * onCreate must be unregistered in onDestroy under the same theme-type condition.
 */
package com.dalsaria.health.fitness.ui.detail.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.a.ag;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.FitnessApplication;
import com.dalsaria.health.fitness.application.router.Router;
import com.dalsaria.health.fitness.util.ViewUtil;
import com.dalsaria.health.fitness.control.view.FitProgressBar;
import com.dalsaria.health.fitness.control.view.FitTextView;
import com.dalsaria.health.fitness.control.view.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.control.view.GonLottieAnimationView;
import com.dalsaria.health.fitness.provider.logic.event.ThemeEvent;
import com.dalsaria.health.fitness.provider.logic.event.DownloadEvent;
import com.dalsaria.health.fitness.provider.logic.event.RecordEvent;
import com.dalsaria.health.fitness.provider.logic.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.logic.event.TrackEvent;
import com.dalsaria.health.fitness.provider.support.scheduler.thread.ThreadScheduler;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.util.ObjectUtils;
import com.dalsaria.health.fitness.provider.dal.db.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.TrainingInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.UserTrainingRecord;
import com.dalsaria.health.fitness.ui.common.dialog.picture.PictureDialog;
import com.dalsaria.health.fitness.ui.base.BaseActivity;
import com.dalsaria.health.fitness.ui.purchase.PurchaseDialog;
import com.dalsaria.health.fitness.ui.comment.model.CommentItem;
import com.dalsaria.health.fitness.ui.comment.dialog.CommentDialog;
import com.dalsaria.health.fitness.ui.detail.theme.section.ActionSection;
import com.dalsaria.health.fitness.ui.detail.theme.section.CommentSection;
import com.dalsaria.health.fitness.ui.detail.theme.section.CommentTitleSection;
import com.dalsaria.health.fitness.ui.detail.theme.section.IntroSection;
import com.dalsaria.health.fitness.ui.detail.theme.holder.ActionHolder;
import com.dalsaria.health.fitness.ui.detail.theme.holder.ThemeDetailHolder;
import com.dalsaria.health.fitness.ui.track.TrackPresenter;
import com.dalsaria.health.fitness.ui.login.LoginDialog;
import com.dalsaria.health.fitness.ui.account.AccountPresenter;
import com.dalsaria.health.fitness.ui.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.yoga.YogaTrainingActivity;
import com.dalsaria.health.fitness.wxapi.WXEntryActivity;
import com.wangjie.rapidrouter.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The annotation's b entries name THEME_ID_KEY and THEME_TYPE_KEY, the same keys onCreate reads
 * from the view-intent query string or from intent extras; the class also serves as listener for
 * its own sections and for the start button's keys.
 */
@c_2(a = "ft://theme.detail"
        , b = {@com.wangjie.rapidrouter.a.a.b_2(a = ThemeDetailActivity.THEME_ID_KEY)
        , @com.wangjie.rapidrouter.a.a.b_2(a = ThemeDetailActivity.THEME_TYPE_KEY)})
public class ThemeDetailActivity extends BaseActivity implements View.OnKeyListener,
                                                                 ThemeDetailContract.View,
                                                                 CommentTitleSection.Listener,
                                                                 ActionSection.Listener,
                                                                 IntroSection.Listener {

    // Used both as a URI query parameter name and as an intent extra key, so both launch styles
    // share one spelling.
    public static final String THEME_ID_KEY = "themeId";
    public static final String THEME_TYPE_KEY = "themeType";
    // Filled by getViewerComponent().inject in onCreate, which must run before attachView and bind
    // are called on these presenters.
    @Inject
    ThemeDetailPresenter detailPresenter;
    @Inject
    AccountPresenter userProvider;
    @Inject
    TrackPresenter eventReporter;
    FitVerticalRecyclerView recyclerView;
    FitTextView startTrainingText;
    FitProgressBar downloadProgressBar;
    // Null until onRequestThemeDetail; refreshUserState returns early while it is null.
    TrainingInfo trainingInfo;
    PictureDialog pictureDialog;
    // Set on the first progress event of a download and cleared on finish or failure, so the
    // start-tracking event is posted once per download and onShowStartButton knows whether to
    // reveal the progress bar.
    boolean downloading;
    // A numeric code kept as a string; every switch in this class branches on it, and only "1"
    // turns on download and record subscriptions.
    private String themeType;
    private IntroSection introSection;
    private ActionSection actionSection;
    private CommentTitleSection commentTitleSection;
    private CommentSection commentSection;
    private CommentDialog commentDialog;
    // The user and theme subscribers are always registered; the download and record ones only for
    // theme type "1", matching the unregister calls in onDestroy.
    private BaseSubscriber<UserInfoEvent> userSubscriber;
    private BaseSubscriber<DownloadEvent> downloadSubscriber;
    private BaseSubscriber<RecordEvent> recordSubscriber;
    private BaseSubscriber<ThemeEvent> themeSubscriber;
    // Null until onRequestTrainingRecord; training launches pass -1 as the last duration while it
    // is null.
    private UserTrainingRecord trainingRecord;
    private GonLottieAnimationView loadingView;
    // True while the purchase dialog is on screen, so onResume does not restart the video behind
    // it.
    private boolean dialogShowing;
    // Set only for view-intent launches, where an empty value becomes "true"; for extra-based
    // launches it stays null and back behaves normally.
    private String themeReturn;
    // Set whenever a training activity is launched from here and consumed once in onResume's
    // posted runnable.
    private boolean returnedFromTraining;

    @Override
    protected void onCreate(@ag Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        // Injection has to come first, because the next three lines use the injected presenters.
        getViewerComponent().inject(this);
        detailPresenter.attachView(this);
        userProvider.bind(this);
        eventReporter.bind(this);
        // Views and sections must exist before any request is issued, since presenter callbacks
        // write straight into the sections.
        initViews();
        String themeId;
        if (ObjectUtils.isEqual(Intent.ACTION_VIEW, getIntent().getAction())) {
            Uri uri = getIntent().getData();
            assert uri != null;
            themeType = uri.getQueryParameter(THEME_TYPE_KEY);
            themeId = uri.getQueryParameter(THEME_ID_KEY);
            themeReturn = uri.getQueryParameter("themeReturn");
            // With no themeReturn in the URI, back leads to the main route instead of the previous
            // screen.
            if (ObjectUtils.isEmpty(themeReturn)) {
                themeReturn = "true";
            }
        } else {
            themeType = getIntent().getStringExtra(THEME_TYPE_KEY);
            themeId = getIntent().getStringExtra(THEME_ID_KEY);
        }
        // Only theme type "1" trains from a downloaded zip, so only it listens for download and
        // record events.
        if (ObjectUtils.isEqual(themeType, String.valueOf(1))) {
            subscribeDownloadState();
        }
        // The detail request waits for the current user; the answer comes back through
        // onRequestThemeDetail.
        userProvider.requestUser(user -> detailPresenter.requestThemeDetail(themeId, user));
        // If the detail has not arrived yet, trainingInfo is still null and this call does
        // nothing; updateUserUi calls it again once the detail is set.
        refreshUserState();
        userSubscriber = EventBus.getInstance().register(UserInfoEvent.class);
        userSubscriber.observe()
                .a(d.a.a.b.a_2.a())
                .d(userSubscriber.new Subscriber<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent userInfoEvent) {
                        // Each user event is saved in the application and injection runs on this
                        // activity again before the UI is updated.
                        User user = userInfoEvent.getUser();
                        FitnessApplication.instance.saveUser(user.getToken(), user);
                        getViewerComponent().inject(ThemeDetailActivity.this);
                        updateUserUi(user);
                        // The purchase dialog opens only for an expired user ("1") whose event
                        // source matches this class's simple name, the tag this activity passes to
                        // WXEntryActivity, LoginDialog and PurchaseDialog.
                        if (ObjectUtils.isEqual(user.getExpire(), String.valueOf(1)) &&
                                ObjectUtils.isEqual(ThemeDetailActivity.class.getSimpleName(),
                                        userInfoEvent.getSource())) {
                            showExpiredDialog();
                        }
                    }
                });
        themeSubscriber = EventBus.getInstance().register(ThemeEvent.class);
        themeSubscriber.observe()
                .a(d.a.a.b.a_2.a())
                .d(themeSubscriber.new Subscriber<ThemeEvent>() {
                    @Override
                    public void onEvent(ThemeEvent themeEvent) {
                        updateUserUi(themeEvent.getUser());
                    }
                });
        // Two tags built from the theme id are added before requestPageData is called.
        detailPresenter.addPageTag("xqy_" + themeId);
        detailPresenter.addPageTag("xqy_ygp_" + themeId);
        detailPresenter.requestPageData();
        eventReporter.trackPage("3");
    }

    // A training record is requested only for a logged-in user with a loaded detail and a theme
    // type of "2" to "7"; type "1" and any other value fall through to default. The record arrives
    // in onRequestTrainingRecord.
    private void refreshUserState() {
        userProvider.requestUser(u -> {
            if (!u.isLogin() || trainingInfo == null) {
                return;
            }
            switch (themeType) {
                case "2":
                case "5":
                case "3":
                case "4":
                case "6":
                case "7":
                    detailPresenter.requestTrainingRecord(trainingInfo.getInfo().getId());
                    break;
                default:
            }
        });
    }

    // Sections are given to the adapter in the order intro, action, comment title, comments. The
    // start button's key events go to onKey, and the comment section gets no listener.
    private void initViews() {
        startTrainingText = findViewById(R.id.activity_theme_detail_start_training_tv);
        startTrainingText.setOnKeyListener(this);
        downloadProgressBar = findViewById(R.id.activity_theme_detail_download_pb);
        recyclerView = findViewById(R.id.activity_theme_detail_comment_recycler_view);
        introSection = new IntroSection();
        introSection.setListener(this);
        actionSection = new ActionSection();
        actionSection.setListener(this);
        commentTitleSection = new CommentTitleSection();
        commentTitleSection.setListener(this);
        commentSection = new CommentSection();
        com.wangjie.seizerecyclerview.a adapter = new com.wangjie.seizerecyclerview.a();
        adapter.setSeizeAdapters(introSection, actionSection, commentTitleSection, commentSection);
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.activity_theme_detail_loading_view);
    }

    // For type "1": download events update the start button, the progress bar and the first row's
    // holder, and record events are passed to the presenter to save.
    private void subscribeDownloadState() {
        downloadSubscriber = EventBus.getInstance().register(DownloadEvent.class);
        downloadSubscriber.observe()
                .c(ThreadScheduler.getWorkScheduler())
                .C()
                .a(ThreadScheduler.getResultScheduler())
                .d(downloadSubscriber.new Subscriber<DownloadEvent>() {
                    @Override
                    public void onEvent(DownloadEvent downloadEvent) {
                        // Any exception raised while updating views is printed and that event is
                        // dropped.
                        try {
                            FitDownloadEntry entry = downloadEvent.getEntry();
                            // Only zip entries belong to this screen; other downloads are ignored.
                            if (!entry.isZip()) {
                                return;
                            }
                            switch (entry.getState()) {
                                // downloading
                                case 2:
                                    // The tracking event is posted only on the first progress
                                    // event; later progress events only update the views.
                                    if (!ThemeDetailActivity.this.downloading) {
                                        ThemeDetailActivity.this.downloading = true;
                                        EventBus.getInstance().post(new TrackEvent("tj_xz_1"));
                                    }
                                    startTrainingText.setText(getResources().getString(R.string.download_course));
                                    startTrainingText.setBackgroundResource(R.drawable.sel_training_downloading);
                                    downloadProgressBar.setProgress(entry.getPercent());
                                    ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
                                    if (holder != null) {
                                        holder.setDownloadProgress(entry.getPercent());
                                        // The bottom progress bar is shown only when the holder
                                        // asks for it; the holder gets the percentage either way.
                                        if (holder.shouldShowProgress()) {
                                            downloadProgressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The state stays at 2, but at 99 or 100 percent the button
                                    // already switches to the prepare-training text and the holder
                                    // goes into its preparing state.
                                    if (entry.getPercent() > 98) {
                                        startTrainingText.setText(getResources().getString(R.string.download_prepare_training));
                                        startTrainingText.setBackgroundResource(R.drawable.sel_training_downloading);
                                        ThemeDetailHolder holderPrepare = (ThemeDetailHolder) recyclerView.k(0);
                                        if (holderPrepare != null) {
                                            holderPrepare.onDownloadPreparing();
                                        }
                                    }
                                    break;
                                // finished
                                case 4:
                                    // Success is tracked only if this activity saw the download in
                                    // progress; an entry that is already finished when it arrives
                                    // is still handled, just not tracked.
                                    if (ThemeDetailActivity.this.downloading) {
                                        EventBus.getInstance().post(new TrackEvent("xqy_xzcg"));
                                    }
                                    // May launch TrainingActivity, so the downloading flag is
                                    // cleared after the launch, not before.
                                    handleDownloadEntry(entry);
                                    ThemeDetailActivity.this.downloading = false;
                                    break;
                                // failed
                                case 5:
                                    // On failure the flag is reset, the failure is tracked and
                                    // toasted, a picture dialog shows the image URL from
                                    // trainingInfo, and the button and progress bar are put back
                                    // to their idle look.
                                    ThemeDetailActivity.this.downloading = false;
                                    EventBus.getInstance().post(new TrackEvent("xqy_xzsb"));
                                    ThemeDetailActivity.this.showToast("素材下载异常...");
                                    // Created once and reused for later failures.
                                    if (pictureDialog == null) {
                                        pictureDialog = new PictureDialog(ThemeDetailActivity.this);
                                    }
                                    pictureDialog.setImageUrl(trainingInfo.getLxkfpic());
                                    pictureDialog.show();
                                    downloadProgressBar.setVisibility(View.GONE);
                                    startTrainingText.setText(getResources().getString(R.string.common_btn_start_training));
                                    startTrainingText.setBackgroundResource(R.drawable.sel_general_btn);
                                    ThemeDetailHolder holder1 = (ThemeDetailHolder) recyclerView.k(0);
                                    if (holder1 != null) {
                                        holder1.onDownloadFailed();
                                    }
                                    break;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Each RecordEvent's record is given to detailPresenter.saveRecord, on the same
        // subscription pattern as the download events.
        recordSubscriber = EventBus.getInstance().register(RecordEvent.class);
        recordSubscriber.observe()
                .c(ThreadScheduler.getWorkScheduler())
                .C()
                .a(ThreadScheduler.getResultScheduler())
                .d(recordSubscriber.new Subscriber<RecordEvent>() {
                    @Override
                    public void onEvent(RecordEvent r) {
                        detailPresenter.saveRecord(r.getRecord());
                    }
                });
    }

    // Resets the button and progress bar, then launches TrainingActivity only when the theme's zip
    // MD5 equals the entry's MD5; on a mismatch the screen just returns to idle.
    private void handleDownloadEntry(FitDownloadEntry entry) {
        if (!entry.isZip()) {
            return;
        }
        startTrainingText.setText(getResources().getString(R.string.common_btn_start_training));
        startTrainingText.setBackgroundResource(R.drawable.sel_general_btn);
        downloadProgressBar.setVisibility(View.GONE);
        ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
        if (holder != null) {
            holder.onDownloadComplete();
        }
        if (trainingInfo.getInfo().getZipmd5().equals(entry.getMd5())) {
            TrainingActivity.start(this, trainingInfo, entry.getDownloadPath());
            // Tells onResume to run its after-training handling on return.
            returnedFromTraining = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ObjectUtils.isEmpty((CharSequence) themeReturn) || ObjectUtils.isEqual("false", themeReturn)) {
                return super.onKeyDown(keyCode, event);
            } else {
                Router.open(this, "ft://main");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestThemeDetail(TrainingInfo trainingInfo, User u) {
        this.trainingInfo = trainingInfo;
        List<TrainingInfo> infoList = new ArrayList<>();
        infoList.add(trainingInfo);
        actionSection.setThemeType(themeType);
        actionSection.a(infoList);
        introSection.setThemeType(themeType);
        introSection.a(infoList);
        // Also calls refreshUserState, now with trainingInfo set, so a record request can go out.
        updateUserUi(u);
        loadingView.z();
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        detailPresenter.requestComments(trainingInfo.getInfo().getId(), 1);
    }

    @Override
    public void onRequestComments(List<CommentItem> commentItems) {
        if (commentItems.size() > 0) {
            List<String> title = new ArrayList<>();
            title.add("评论");
            commentTitleSection.a(title);
            ViewUtil.setPadding(recyclerView, 0, 30, 0);
        }
        commentSection.a(commentItems);
        commentSection.g();
    }

    @Override
    public void onRequestCommentCode(Bitmap bitmap) {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        commentDialog.setCodeBitmap(bitmap);
    }

    @Override
    public void onRequestTrainingRecord(UserTrainingRecord record) {
        trainingRecord = record;
        switch (themeType) {
            case "3":
            case "4":
            case "6":
            case "7":
                ActionHolder actionHolder = (ActionHolder) recyclerView.k(1);
                if (actionHolder != null) {
                    int today = 0;
                    List<TrainingInfo.InfoBean.Action> actions = trainingInfo.getInfo().getActionList();
                    for (int i = 0; i < actions.size(); i++) {
                        TrainingInfo.InfoBean.Action action = actions.get(i);
                        if (ObjectUtils.isEqual(action.getId(), record.getCid())) {
                            action.setLastDuration(record.getLastduration());
                            action.setToday(true);
                            today = i;
                            break;
                        }
                    }
                    actionHolder.selectItem(today);
                }
                break;
        }
    }

    @Override
    protected void onPayResult() {
        if (isPaying()) {
            setPaying(false);
            if (payInfo != null) {
                EventBus.getInstance()
                        .post(new TrackEvent(new StringBuilder().append("hyzx_cg_")
                                                  .append(payInfo.getPid())
                                                  .toString()));
            }
            userProvider.refreshUser();
        }
    }

    @Override
    public void onRequestBackground(String bgUrl) {
        // Loads bgUrl into the background image, with R.color.general_background passed at two
        // points in the chain.
        ImageView imageView = findViewById(R.id.activity_theme_detail_background_iv);
        l.a(this)
                .a(bgUrl)
                .d(R.color.general_background)
                .j(R.color.general_background)
                .a(imageView);
    }

    // Gives the user to the intro and action sections and sets the start button text. The first
    // text needs a logged-in user whose expire value is "0"; a null, logged-out or expired user
    // gets the second. Ends with refreshUserState, so every user update can fetch the training
    // record again.
    final void updateUserUi(User u) {
        Log.d("dev", "updateUserRelatedUi-->");
        introSection.setUser(u);
        actionSection.setUser(u);
        introSection.g();
        startTrainingText.setText(u != null && u.isLogin() && ObjectUtils.isEqual("0", u.getExpire()) ?
                "开始训练"
                : "开通会员");
        refreshUserState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is not resumed while the purchase dialog is showing; the dialog's dismiss
        // listener restarts it instead.
        if (!dialogShowing) {
            ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
            if (holder != null) {
                holder.resumeVideo();
            }
        }
        refreshUserState();
        // Posted so the check runs after the list has laid out again. If training was launched
        // from here and the holder handles a back key, the start button and progress bar are
        // hidden.
        recyclerView.post(() -> {
            if (returnedFromTraining) {
                returnedFromTraining = false;
                ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
                if (holder != null && holder.handleBackKey()) {
                    startTrainingText.setVisibility(View.GONE);
                    downloadProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the first lookup gives null, a second lookup is tried before pausing the video.
        ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
        if (holder == null) {
            holder = (ThemeDetailHolder) recyclerView.t_().b(688);
        }
        if (holder != null) {
            holder.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(UserInfoEvent.class.getName(), userSubscriber);
        EventBus.getInstance().unregister(ThemeEvent.class.getName(), themeSubscriber);
        if (ObjectUtils.isEqual(themeType, "1")) {
            detailPresenter.release();
            EventBus.getInstance().unregister(DownloadEvent.class.getName(), downloadSubscriber);
            EventBus.getInstance().unregister(RecordEvent.class.getName(), recordSubscriber);
        }
        super.onDestroy();
    }

    @Override
    public void onCommentClick(View view) {
        EventBus.getInstance().post(new TrackEvent("xqy_ljpl"));
        userProvider.requestUser(u -> {
            TrainingInfo.InfoBean info = this.trainingInfo.getInfo();
            if (u != null && u.getExpire() != null && info != null) {
                String id = info.getId();
                if (view.isInTouchMode()) {
                    detailPresenter.openCommentPage(this, id, userProvider.getToken());
                } else {
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(this);
                    }
                    commentDialog.show();
                    detailPresenter.requestCommentCode(id, userProvider.getToken());
                }
            } else if (view.isInTouchMode()) {
                WXEntryActivity.start(this);
            } else if (info != null) {
                String id = info.getId();
                new LoginDialog(this, id).show();
            }
        });
    }

    @Override
    public void onActionClick(View v, int p) {
        userProvider.requestUser(user -> {
            if (user != null && user.isLogin()) {
                if (ObjectUtils.isEqual(user.getExpire(), "1")) {
                    showExpiredDialog();
                } else {
                    TrainingInfo.InfoBean info = this.trainingInfo.getInfo();
                    TrainingInfo.InfoBean.Action action = info.getActionList().get(p);
                    if (ObjectUtils.isEmpty((CharSequence) action.getVideourl())) {
                        detailPresenter.refreshVideoUrl(info, () -> this.onActionClick(v, p));
                    } else {
                        switch (themeType) {
                            case "1":
                            case "2":
                            case "5":
                                ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
                                if (holder != null) {
                                    holder.playVideo(action.getVideourl());
                                }
                                break;
                            case "3":
                            case "4":
                            case "6":
                            case "7":
                                YogaTrainingActivity.start(this, trainingInfo, action,
                                        trainingRecord != null
                                                && ObjectUtils.isEqual(trainingRecord.getCid(), action.getId()) ?
                                                trainingRecord.getLastduration() : -1,
                                        themeType);
                                returnedFromTraining = true;
                                break;
                        }
                    }
                }
            } else {
                // This tag is the source name that the UserInfoEvent handler in onCreate compares
                // against.
                String tag = ThemeDetailActivity.class.getSimpleName();
                if (recyclerView.isInTouchMode()) {
                    WXEntryActivity.start(this, tag);
                } else {
                    new LoginDialog(tag, this).show();
                }
            }
        });
    }

    @Override
    public void onPreviewResume() {
        if (commentTitleSection.f() > 0) {
            ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
            if (holder != null) {
                holder.startVideo();
            }
        }
    }

    @Override
    public void onShowStartButton() {
        if (downloading) {
            downloadProgressBar.setVisibility(View.VISIBLE);
        }
        startTrainingText.setVisibility(View.VISIBLE);
        startTrainingText.requestFocus();
    }

    @Override
    public void onPreviewPause() {
        if (commentTitleSection.f() > 0) {
            ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
            if (holder != null) {
                holder.pauseVideo();
            }
        }
    }

    @Override
    public void onStartTraining() {
        userProvider.requestUser(user -> {
            if (user != null && user.isLogin()) {
                if (ObjectUtils.isEqual("1", user.getExpire())) {
                    showExpiredDialog();
                } else {
                    TrainingInfo.InfoBean info = this.trainingInfo.getInfo();
                    switch (themeType) {
                        // Starts the zip download; progress then arrives as DownloadEvents in
                        // subscribeDownloadState, and on finish handleDownloadEntry launches
                        // TrainingActivity.
                        case "1":
                            if (ObjectUtils.isEmpty((CharSequence) info.getZipurl())) {
                                detailPresenter.refreshVideoUrl(info, this::onStartTraining);
                                return;
                            }
                            detailPresenter.reportEvent(this, "xlkc_xz_" + info.getId());
                            EventBus.getInstance().post(new TrackEvent("xlkc_xz"));
                            detailPresenter.startDownload(info);
                            break;
                        case "2":
                        case "5": {
                            // The theme itself is played as one action built from its zip URL, id,
                            // title and duration.
                            TrainingInfo.InfoBean.Action action = new TrainingInfo.InfoBean.Action();
                            if (ObjectUtils.isEmpty((CharSequence) info.getZipurl())) {
                                detailPresenter.refreshVideoUrl(info, this::onStartTraining);
                                return;
                            }
                            action.setVideourl(info.getZipurl());
                            action.setId(String.valueOf(info.getId()));
                            action.setTitle(info.getTitle());
                            action.setDuration(String.valueOf(info.getDuration()));
                            YogaTrainingActivity.start(this, trainingInfo, action,
                                    trainingRecord == null ? -1 : trainingRecord.getLastduration(),
                                    themeType);
                            returnedFromTraining = true;
                            break;
                        }
                        case "3":
                        case "4":
                        case "6":
                        case "7": {
                            // Resumes the action named by the record's cid, else the first action;
                            // with no record the comparison is against null. Example: a record
                            // whose cid matches the second action starts that action at its last
                            // duration.
                            List<TrainingInfo.InfoBean.Action> actionList = trainingInfo.getInfo().getActionList();
                            TrainingInfo.InfoBean.Action selectedAction = actionList.get(0);
                            for (int i = 0; i < actionList.size(); i++) {
                                TrainingInfo.InfoBean.Action tmpAction = actionList.get(i);
                                if (ObjectUtils.isEqual(tmpAction.getId(),
                                        trainingRecord == null ? null : trainingRecord.getCid())) {
                                    selectedAction = tmpAction;
                                    break;
                                }
                            }
                            if (ObjectUtils.isEmpty((CharSequence) selectedAction.getVideourl())) {
                                detailPresenter.refreshVideoUrl(info, this::onStartTraining);
                                return;
                            }
                            YogaTrainingActivity.start(this, trainingInfo, selectedAction,
                                    trainingRecord == null ? -1 : trainingRecord.getLastduration(),
                                    themeType);
                            returnedFromTraining = true;
                            break;
                        }
                    }
                }
            } else {
                if (recyclerView.isInTouchMode()) {
                    WXEntryActivity.start(this, ThemeDetailActivity.class.getSimpleName());
                } else {
                    new LoginDialog(ThemeDetailActivity.class.getSimpleName(), this).show();
                }
            }
        });
    }

    // The show listener sets dialogShowing and stops the video; the dismiss listener clears it and
    // starts the video again, and onResume checks the flag in between.
    final void showExpiredDialog() {
        PurchaseDialog purchaseDialog = new PurchaseDialog(this, ThemeDetailActivity.class.getSimpleName());
        purchaseDialog.setOnDismissListener(dialog -> {
            dialogShowing = false;
            ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
            if (holder != null) {
                holder.startVideo();
            }
        });
        purchaseDialog.setOnShowListener(dialog -> {
            dialogShowing = true;
            ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
            if (holder != null) {
                holder.stopVideo();
            }
        });
        purchaseDialog.show();
    }

    @Override
    public boolean onKey(View v, int executeCode, KeyEvent event) {
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            switch (executeCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    onStartTraining();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    ThemeDetailHolder holder = (ThemeDetailHolder) recyclerView.k(0);
                    if (holder != null) {
                        boolean save = holder.handleBackKey();
                        if (save) {
                            startTrainingText.setVisibility(View.GONE);
                            downloadProgressBar.setVisibility(View.GONE);
                        }
                        return save;
                    }
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
}
