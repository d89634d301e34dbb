/*
 * Base activity for screens that extend it, wiring them into the app's MVP plumbing and app-wide
 * events. onCreate pushes the activity on the ActivityStack, keeps the screen on, creates a
 * DialogPresenter that carries toasts, loading dialogs and view binding, and subscribes to three
 * EventBus event types; onDestroy unregisters them. setContentView(int) inflates the layout into
 * contentRoot, which later hosts the background image, the no-data view and the delayed dialog
 * checks, so those features need that call first. Subclasses override getPageParams and
 * isMenuBlocked to take part in page-stay reporting and menu-key handling.
 */
package com.dalsaria.health.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.component.di.AppComponentImpl;
import com.dalsaria.health.fitness.component.di.FitnessInjector;
import com.dalsaria.health.fitness.component.di.WeakViewHolder;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.ext.NoDataView;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.provider.bll.interactor.event.DeviceUpperLimitEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.NoticeEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.TokenExpireEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.presenter.dialog.OptionDialog;
import com.dalsaria.health.fitness.ui.home.presenter.dialog.TipDialog;
import com.dalsaria.health.fitness.utils.ActivityNavigator;
import com.dalsaria.health.fitness.utils.ActivityStack;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.UUID;

public class BaseActivity2 extends AppCompatActivity
        implements Viewer, NoDataView.NoDataViewListener {
    /**
     * Created in onCreate; the Viewer methods delegate to it, and bindView and
     * addLifecycleListener return it instead of this activity. finish calls its destroy.
     */
    private DialogPresenter activityHelper;
    /**
     * A fresh random UUID each time trackPageStay(true) runs, so each showing of the page gets its
     * own id.
     */
    public String pageId;
    /**
     * Set from the latest NoticeEvent and read by noticeCheckTask when it fires.
     */
    private User currentUser;
    /**
     * Created lazily on the first trackPageStay(true) and later used to cancel the pending stay
     * report.
     */
    private Handler stayHandler;
    private NoDataView noDataView;
    /**
     * True from showNoData until removeNoDataView, so subclasses can tell the placeholder covers
     * the content.
     */
    protected boolean showingNoData;
    protected FitImageView backgroundImage;
    private SubscriptionManager<TokenExpireEvent> tokenSubscription;
    private SubscriptionManager<DeviceUpperLimitEvent> limitSubscription;
    private SubscriptionManager<NoticeEvent> noticeSubscription;
    /**
     * Message of the latest DeviceUpperLimitEvent; a second event before limitCheckTask runs
     * overwrites it.
     */
    private String limitMessage;
    private OptionDialog limitDialog;
    private TipDialog noticeDialog;
    /**
     * Root inflated by setContentView(int); null before that and after finish, and the background
     * and no-data methods do nothing while it is null.
     */
    private ViewGroup contentRoot;
    /**
     * Runs 500 ms after a DeviceUpperLimitEvent. It shows the limit dialog only if this activity
     * is not the splash screen, matches the top activity by simple class name, is not finishing
     * and no limit dialog is showing, so with several activities open only the top one shows it.
     */
    private final Runnable limitCheckTask = new Runnable() {
        @Override
        public void run() {
            // The task runs after a delay, so the activity may have started finishing since it was
            // posted.
            if (isFinishing()) return;
            String curActivityName = BaseActivity2.this.getClass().getSimpleName();
            Activity topActivity = ActivityNavigator.getTopActivity();

            if (!SplashActivity.class.getSimpleName().equals(curActivityName) &&
                    StringUtils.equalsSafe(topActivity.getClass().getSimpleName(), curActivityName) &&
                    !isFinishing() && ((limitDialog == null || !limitDialog.isShowing()))) {
                // The dialog is reused across events; onPause nulls it, so a new one is built
                // after the screen returns.
                if (limitDialog == null) {
                    limitDialog = new OptionDialog(BaseActivity2.this);
                }
                limitDialog.show();
                limitDialog.setTexts("账号异常", limitMessage, "知道了");
            }
        }
    };

    /**
     * The same checks as limitCheckTask, plus the notice must be allowed: currentUser must be
     * logged in, have allowNotice equal to 1, and have a non-empty title and content, all taken
     * from the NoticeEvent that posted this task.
     */
    private final Runnable noticeCheckTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;
            String curActivityName = BaseActivity2.this.getClass().getSimpleName();
            Activity topActivity = ActivityNavigator.getTopActivity();
            if (!SplashActivity.class.getSimpleName().equals(curActivityName) &&
                    StringUtils.equalsSafe(topActivity.getClass().getSimpleName(), curActivityName) &&
                    !isFinishing() && (noticeDialog == null || !noticeDialog.isShowing()) &&
                    currentUser != null && currentUser.isLogin() && currentUser.getAllowNotice() == 1 &&
                    !StringUtils.isEmpty(currentUser.getNoticeTitle()) &&
                    !StringUtils.isEmpty(currentUser.getNoticeContent())) {

                // Reused while the screen stays in the foreground; onPause drops it.
                if (noticeDialog == null) {
                    noticeDialog = new TipDialog(BaseActivity2.this);
                }
                noticeDialog.show();
                noticeDialog.setTexts(currentUser.getNoticeTitle(), currentUser.getNoticeContent(), "知道了");
            }
        }
    };

    /**
     * Inserts a full-size FitImageView at index 0 of contentRoot so it draws behind every child of
     * the inflated layout.
     */
    private void initBackground() {
        if (contentRoot != null) {
            backgroundImage = new FitImageView(contentRoot.getContext());
            contentRoot.addView(backgroundImage, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            backgroundImage.setBackgroundResource(R.mipmap.normal_background);
        }
    }

    /**
     * Each subscription observes on ServiceBridge.mainThread so the handlers can touch views and
     * call finish; the SubscriptionManager fields keep the registrations for onDestroy to
     * unregister.
     */
    private void subscribeEvents() {
        tokenSubscription = EventBus.getInstance().register(TokenExpireEvent.class);
        tokenSubscription.observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<TokenExpireEvent>() {
                    @Override
                    public void handleNext(TokenExpireEvent tokenExpireEvent) {
                        String current = BaseActivity2.this.getClass().getSimpleName();
                        // Token expiry closes every subscribed screen except home and splash, and
                        // each closed instance shows the toast, so several open screens show
                        // several toasts.
                        if (!HomeActivity.class.getSimpleName().equals(current) &&
                                !SplashActivity.class.getSimpleName().equals(current)) {
                            BaseActivity2.this.finish();
                            ToastUtil2.showShortToast(tokenExpireEvent.getMsg());
                        }
                    }
                });

        limitSubscription = EventBus.getInstance().register(DeviceUpperLimitEvent.class);
        limitSubscription.observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<DeviceUpperLimitEvent>() {
                    @Override
                    public void handleNext(DeviceUpperLimitEvent s) {
                        if (isFinishing()) return;

                        // Showing is deferred by 500 ms through contentRoot; onPause removes this
                        // callback, so a screen that leaves the foreground before it fires shows
                        // nothing.
                        limitMessage = s.getMsg();
                        contentRoot.postDelayed(limitCheckTask, 500);
                    }
                });

        noticeSubscription = EventBus.getInstance().register(NoticeEvent.class);
        noticeSubscription.observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<NoticeEvent>() {
                    @Override
                    public void handleNext(NoticeEvent noticeEvent) {
                        if (isFinishing()) return;
                        // Each event posts another check, but noticeCheckTask skips when a notice
                        // dialog is already showing.
                        currentUser = noticeEvent.getUser();
                        contentRoot.postDelayed(noticeCheckTask, 500);
                    }
                });
    }

    @Override
    public void onRetry() {
        // Only removes the placeholder; no data is reloaded here.
        removeNoDataView();
    }

    @Override
    public void finish() {
        // Clearing contentRoot first makes showNoData, removeNoDataView and initBackground do
        // nothing once the activity is finishing.
        contentRoot = null;
        activityHelper.destroy();
        ImageLoader.clear(this);
        super.finish();
        // The close transition has to be set after finish for it to apply to this closing.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    public void showToast(int resId) {
        activityHelper.showToast(resId);
    }

    public void clearBackground() {
        if (backgroundImage != null) {
            backgroundImage.setBackground(null);
        }
    }

    public NoDataView getNoDataView() {
        return noDataView;
    }

    /**
     * Builds a new injector on each call from the application's serviceComponent plus a
     * WeakViewHolder wrapping this activity; callers needing one instance should keep the result.
     */
    protected FitnessInjector getViewerComponent() {
        AppComponentImpl.ComponentBuilder builder = AppComponentImpl.builder();
        builder.dependency(FitnessApplication.getInstance().serviceComponent);
        builder.module(new WeakViewHolder(this));
        return builder.build();
    }

    /**
     * Does nothing unless a placeholder exists and contentRoot is set; nulling noDataView lets
     * showNoData add a new one.
     */
    public final void removeNoDataView() {
        if (contentRoot != null && noDataView != null) {
            showingNoData = false;
            contentRoot.removeView(noDataView);
            noDataView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, which is why it runs
        // here, ahead of a subclass's setContentView.
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // activityHelper must exist before onResume and before any Viewer call.
        activityHelper = new DialogPresenter(this);
        // 标记控件是否处于触摸模式下
        ResourceUtil.setTouchMode(getWindow().getDecorView().isInTouchMode());
        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        // Each subscription is unregistered and nulled, so a repeated call skips it.
        super.onDestroy();
        if (tokenSubscription != null) {
            EventBus.getInstance().unregister(TokenExpireEvent.class, tokenSubscription);
            tokenSubscription = null;
        }
        if (limitSubscription != null) {
            EventBus.getInstance().unregister(DeviceUpperLimitEvent.class, limitSubscription);
            limitSubscription = null;
        }
        if (noticeSubscription != null) {
            EventBus.getInstance().unregister(NoticeEvent.class, noticeSubscription);
            noticeSubscription = null;
        }

        ActivityStack.getInstance().finishActivity(this);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the default isMenuBlocked of false, the key is reported as handled and goes no
        // further; when it returns true, false is returned and the event is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return !isMenuBlocked();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPagePause(this);
        activityHelper.pause();
        // Cancels any pending 500 ms checks and dismisses and drops both dialogs, so none shows
        // over a screen that has left the foreground; a later event rebuilds them.
        if (contentRoot != null) {
            contentRoot.removeCallbacks(limitCheckTask);
            contentRoot.removeCallbacks(noticeCheckTask);
        }
        if (limitDialog != null) {
            if (limitDialog.isShowing()) {
                limitDialog.dismiss();
            }
            limitDialog = null;
        }
        if (noticeDialog != null) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onPageResume(this);
        activityHelper.resume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload sets contentRoot; it inflates the layout itself so the root can host
        // the background and no-data views, and initBackground runs once the root is attached.
        contentRoot = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null, false);
        super.setContentView(contentRoot);
        initBackground();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The open transition has to follow startActivity to apply to it.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public Context getViewerContext() {
        return activityHelper.getViewerContext();
    }

    @Override
    public void hideLoading() {
        // Clearing the flag cancels a showLoading that has not fired yet.
        pendingDialog = false;
        activityHelper.hideLoading();
    }

    /**
     * Shows at once, without the 200 ms delay used by showLoading, and leaves pendingDialog
     * untouched.
     */
    public void showLoadingDialog(String msg) {
        activityHelper.showLoading(msg);
    }

    /**
     * With pageShowed true, assigns a new pageId and 2 s later reports an "in" event time-stamped
     * 2000 ms back, so it marks when the page appeared; nothing is sent if getPageParams is null
     * or empty or a report is already marked. With false, cancels a pending "in" and sends "out"
     * only if "in" was sent. Example: a page shown for 1.5 s sends neither event.
     */
    public void trackPageStay(boolean pageShowed) {
        if (pageShowed) {
            pageId = UUID.randomUUID().toString();
            if (stayHandler == null) {
                stayHandler = new Handler();
            }
            stayHandler.postDelayed(() -> {
                if (!pageStayReported && getPageParams() != null && getPageParams().size() > 0) {
                    StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_page_stay_time", "in", System.currentTimeMillis()
                            - 2000, getPageParams());
                    pageStayReported = true;
                }
            }, 2000);
        } else {
            if (stayHandler != null) {
                // A null token removes every pending callback and message on this handler,
                // including the delayed "in" report.
                stayHandler.removeCallbacksAndMessages(null);
            }
            if (pageStayReported) {
                StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_page_stay_time", "out", System.currentTimeMillis(),
                        getPageParams());
                pageStayReported = false;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        activityHelper.showMessage(msg);
    }

    @Override
    public Viewer bindView(MvpView item) {
        activityHelper.bindView(item);
        return activityHelper;
    }

    @Override
    public Viewer addLifecycleListener(ViewLifecycleListener presenter) {
        activityHelper.addLifecycleListener(presenter);
        return activityHelper;
    }

    /**
     * The default null opts out of page-stay reporting; subclasses return non-empty params to take
     * part.
     */
    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        return null;
    }

    /**
     * Read by onKeyDown for the menu key; subclasses override it to change that handling.
     */
    public boolean isMenuBlocked() {
        return false;
    }

    /**
     * Set by showLoading and cleared by hideLoading; the delayed runnable reads it when it fires,
     * not when it is posted.
     */
    private boolean pendingDialog = false;

    /**
     * The dialog appears only if hideLoading() is not called within 200 ms. A quick operation
     * therefore never flashes it.
     */
    @Override
    public void showLoading(String msg) {
        pendingDialog = true;
        // The Handler binds to the calling thread's looper, so showLoading must be called from a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(() -> {
            if (pendingDialog) {
                activityHelper.showLoading(msg);
            }
        }, 200);
    }

    /**
     * Adds a full-size NoDataView after the existing children so it covers the content. It is
     * ignored while one is already shown, so a second call does not change state or text until
     * removeNoDataView runs.
     */
    public final void showNoData(int state, String text) {
        if (contentRoot != null && noDataView == null) {
            showingNoData = true;
            noDataView = new NoDataView(contentRoot.getContext());
            noDataView.setState(state, text);
            noDataView.setOnNoDataViewListener(this);
            contentRoot.addView(noDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * True from a sent "in" stay report until the matching "out" report.
     */
    public boolean pageStayReported = false;
}
