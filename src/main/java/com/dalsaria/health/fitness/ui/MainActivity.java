/*
 * Hosts the app as a stack of containers held by ContainerManager; each container has a left and a
 * right view, which this activity adds to and removes from two layouts while it shows or hides the
 * home background image. onCreate picks the first root container from the intent action, asks the
 * presenter for user info, and registers three EventBus subscriptions: one refreshes user info,
 * one reports dialog events and one starts payment. onDestroy unregisters the same three. The
 * presenter calls back through the MainView methods with user data, a dialog background URL and
 * member messages, and prompt confirmations become JumpEvents or new containers. The forceLogout
 * flag is carried through saved state, so the follow-up startup work is skipped once after a
 * forced logout, and the destroyed flag stops that work from running after teardown.
 */
package com.dalsaria.health.fitness.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.control.view.FitTextView;
import com.dalsaria.health.fitness.provider.business.event.JumpEvent;
import com.dalsaria.health.fitness.provider.business.event.PayOrderEvent;
import com.dalsaria.health.fitness.provider.business.event.PayResultEvent;
import com.dalsaria.health.fitness.provider.business.event.ShowDialogEvent;
import com.dalsaria.health.fitness.provider.business.event.UserEvent;
import com.dalsaria.health.fitness.provider.business.event.UserRefreshEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.AlertInfo;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.MemberMessageInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.OrderNoInfo;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.AppSchedulers;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.allplan.AllPlanContainer;
import com.dalsaria.health.fitness.ui.base.BaseActivity;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.view.ContainerOverlayView;
import com.dalsaria.health.fitness.ui.base.view.LeftContainerView;
import com.dalsaria.health.fitness.ui.base.view.RightContainerView;
import com.dalsaria.health.fitness.ui.fullscreen.FullScreenContainer;
import com.dalsaria.health.fitness.ui.main.MainContainer;
import com.dalsaria.health.fitness.ui.main.dialog.MainBackgroundDialog;
import com.dalsaria.health.fitness.ui.main.dialog.PromptDialog;
import com.dalsaria.health.fitness.ui.main.util.MessageStyler;
import com.dalsaria.health.fitness.ui.recommend.RecommendContainer;
import com.dalsaria.health.fitness.ui.theme.ThemeContainer;
import com.dalsaria.health.fitness.ui.user.UserInfoDialog;
import com.dalsaria.health.fitness.util.PayHelper;
import com.dalsaria.xlog.XLog;

import d.a.y;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Also acts as the PromptDialog listener, so every prompt dialog it builds reports confirmation
 * back to onPromptConfirm.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView, PromptDialog.PromptDialogListener {

    private final static String TAG = MainActivity.class.getSimpleName();
    // 右侧容器
    protected RelativeLayout rightContainerView;
    // 左侧容器
    protected RelativeLayout leftContainerView;

    /**
     * Shows the member prompt text when the prompt is visible with ctype 0; MessageStyler styles
     * it after each text change.
     */
    private FitTextView messageView;
    // 首页背景
    private FitImageView backgroundView;
    /**
     * Created lazily by whichever of showMainDialog or onMainDialogBackground runs first, then
     * reused, so a background URL set before the first show is kept.
     */
    private MainBackgroundDialog backgroundDialog;

    @Inject
    MainPresenter presenter;

    /**
     * Kept as fields so onDestroy can unregister exactly the instances registered in onCreate.
     */
    private EventBus<UserRefreshEvent> userRefreshSubscription;
    private EventBus<ShowDialogEvent> dialogSubscription;
    EventBus<PayOrderEvent> payOrderSubscription;
    // 是否为强制退出
    boolean forceLogout;
    /**
     * Set in onDestroy and read by the startup lambdas before they touch the presenter.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // 注入
        getActivityComponent().inject(this);
        // 右侧
        rightContainerView = findViewById(R.id.activity_main_right_view);
        // 左侧
        leftContainerView = findViewById(R.id.activity_main_left_view);
        // 背景
        backgroundView = findViewById(R.id.activity_main_bg);
        // 消息
        messageView = findViewById(R.id.activity_main_message_ftv);


        // 打开跳转目标容器
        openContainerForIntent();
        // Uses the false flag; after a successful payment onActivityResult calls it with true
        // instead.
        presenter.requestUserInfo(false);

        // Each UserRefreshEvent repeats the startup user info request with the same false flag.
        userRefreshSubscription = EventBus.getInstance().register(UserRefreshEvent.class);
        userRefreshSubscription.observe()
                .a(AppSchedulers.mainThread())
                .d(userRefreshSubscription.new Subscriber<UserRefreshEvent>() {
                    @Override
                    public void onEvent(UserRefreshEvent userRefreshEvent) {
                        presenter.requestUserInfo(false);
                    }
                });

        // Reports the event id carried by each ShowDialogEvent; showMainDialog posts one with
        // "tc_tc", so the exit dialog is reported through this path.
        dialogSubscription = EventBus.getInstance().register(ShowDialogEvent.class);
        dialogSubscription.observe()
                .a(AppSchedulers.mainThread())
                .d(dialogSubscription.new Subscriber<ShowDialogEvent>() {
                    @Override
                    public void onEvent(ShowDialogEvent showDialogEvent) {
                        presenter.reportEvent(MainActivity.this, showDialogEvent.getEventId());
                    }
                });

        // Passes the order fields in the order pid, name, price, description, order number;
        // onActivityResult hands the returned result to PayHelper.handlePayResult.
        payOrderSubscription = EventBus.getInstance().register(PayOrderEvent.class);
        payOrderSubscription.observe()
                .a(AppSchedulers.mainThread())
                .d(payOrderSubscription.new Subscriber<PayOrderEvent>() {
                    @Override
                    public void onEvent(PayOrderEvent payOrderEvent) {
                        OrderNoInfo info = payOrderEvent.getOrderNoInfo();
                        PayHelper.startPay(MainActivity.this, info.getPid(), info.getPname(), info.getPrice(), info.getPdesc(), info.getOrderno());
                    }
                });

        // A fresh launch has no bundle, so the flag keeps its false default; after a force_logout
        // recreate it comes back true from onSaveInstanceState.
        if (savedInstanceState != null) forceLogout = savedInstanceState.getBoolean("forceLogout");
        // 强制退出后重建时不执行以下延时任务
        if (!forceLogout) {
            presenter.checkUpdate();
            // Returns early if the activity was destroyed first; "shoujiyonghu" is reported only
            // while the right layout is in touch mode.
            y.b(1500L, TimeUnit.MILLISECONDS).a(AppSchedulers.mainThread()).j(l -> {
                if (destroyed) return;
                presenter.loadHomeData();
                presenter.loadMemberMessage();
                if (rightContainerView.isInTouchMode()) {
                    presenter.reportEvent(this, "shoujiyonghu");
                }
            });
            // Same destroyed guard as above, then hands the activity to checkJump.
            y.b(3000L, TimeUnit.MILLISECONDS)
                    .a(AppSchedulers.mainThread())
                    .j(
                            l -> { if (!destroyed) presenter.checkJump((Activity) this); }
                    );
        }
        // only the one recreation after a forced logout skips them
        forceLogout = false;
    }

    /**
     * 解析Intent，打开容器
     */
    private void openContainerForIntent() {
        // Every branch opens its container with setAsRoot(true); a null or unknown action falls to
        // the last branch and opens MainContainer, the same as the main action.
        Intent intent = getIntent();
        String action = intent.getAction();
        XLog.log(TAG, "action:" + action);
        // Comparing with the literal on the left lets a null action reach the else branch without
        // calling a method on null.
        if ("fitness.action.action.main".equals(action)) {
            // 首页
            ContainerManager
                    .getInstance()
                    .setAsRoot(true)
                    .open(this, new MainContainer(this));

        } else if ("fitness.action.action.theme".equals(action)) {
            // 主题
            // 主题id
            String themeId = intent.getStringExtra("themeId");
            // Example: themeId "0" opens AllPlanContainer with "0"; any other value, including a
            // null extra, opens ThemeContainer with that value.
            if ("0".equals(themeId)) {
                //全部训练计划
                ContainerManager
                        .getInstance()
                        .setAsRoot(true)
                        .open(this, new AllPlanContainer(this, themeId));
            } else {
                // 详情
                ContainerManager
                        .getInstance()
                        .setAsRoot(true)
                        .open(this, new ThemeContainer(this, themeId));
            }

        } else if ("fitness.action.action.train".equals(action)) {
            // 训练
            String trainId = intent.getStringExtra("trainId");
            // A missing extra passes a null trainId straight to ActionContainer.
            ContainerManager
                    .getInstance()
                    .setAsRoot(true)
                    .open(this, new ActionContainer(this, trainId));
        } else {
            ContainerManager
                    .getInstance()
                    .setAsRoot(true)
                    .open(this, new MainContainer(this));
        }
    }

    /**
     * Repeats the component injection done in onCreate.
     */
    public void inject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the force_logout action reacts; setIntent is never called, so the recreated
        // activity's openContainerForIntent still reads the original launch intent.
        if ("force_logout".equals(intent.getAction())) {
            // The flag is set before recreate so onSaveInstanceState writes it into the bundle
            // that the new instance reads in onCreate.
            forceLogout = true;
            this.recreate();
        }
    }

    @Override
    public void addContainerViews(FitBaseContainer container, LeftContainerView leftView, RightContainerView rightView) {
        // The background shows only for a MainContainer whose right view is not a
        // FullScreenContainer; every other container hides it.
        backgroundView.setVisibility(container instanceof MainContainer && !(rightView instanceof FullScreenContainer) ? View.VISIBLE : View.GONE);
        rightContainerView.addView(rightView);
        leftContainerView.addView(leftView);
        super.addContainerViews(container, leftView, rightView);
    }

    @Override
    public void removeContainerViews(FitBaseContainer container, LeftContainerView leftView, RightContainerView rightView) {
        // Views are removed in the reverse order they were added, before the base class updates
        // its own state.
        leftContainerView.removeView(leftView);
        rightContainerView.removeView(rightView);
        super.removeContainerViews(container, leftView, rightView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // The back key is always consumed here; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with one MainContainer whose selected type is 18, the dialog shows; with
            // any other selected type nothing happens; with one non-main container it is closed
            // and replaced by a root MainContainer; with two or more, only the top one is closed.
            if (ContainerManager.getInstance().getContainerCount() == 1) {
                // 当前的顶层容器不是主页，跳到主页，否则弹出对话框
                FitBaseContainer foregroundContainer = ContainerManager.getInstance().getForegroundContainer(this);
                // A null foreground also falls to the else branch, so a MainContainer is opened as
                // root.
                if (null != foregroundContainer && foregroundContainer instanceof MainContainer) {
                    if (((MainContainer) foregroundContainer).getSelectedType() == 18) {
                        showMainDialog();
                    }
                } else {
                    ContainerManager.getInstance().closeForeground();
                    ContainerManager
                            .getInstance()
                            .setAsRoot(true)
                            .open(this, new MainContainer(this));
                }
            } else {
                // 关闭顶层容器
                ContainerManager.getInstance().closeForeground();
            }

            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    public void showMainDialog() {
        // Posted before showing, so this activity's own dialog subscription reports "tc_tc".
        EventBus.getInstance().post(new ShowDialogEvent("tc_tc"));
        if (backgroundDialog == null) backgroundDialog = new MainBackgroundDialog(this);
        backgroundDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes through PayHelper, and its boolean is broadcast as a
        // PayResultEvent before the branch below.
        final boolean result = PayHelper.handlePayResult(requestCode, resultCode, data);
        EventBus.getInstance().post(new PayResultEvent(result));
        if (result) {
            // Injection runs again before the presenter reports the purchase and refreshes user
            // info with the true flag.
            getActivityComponent().inject(this);
            presenter.reportEvent(this, "hy_gm_cg");
            presenter.requestUserInfo(true);
        } else {
            showToast(getString(R.string.main_actiivty_no_pay));
        }

    }

    @Override
    public void onUserInfo(User user) {
        // Other parts of the app get the user through this UserEvent rather than through this
        // activity.
        EventBus.getInstance().post(new UserEvent(user));
    }

    @Override
    public void showUserInfoDialog(User user) {
        new UserInfoDialog(this, user).show();
    }

    @Override
    public void onMainDialogBackground(String backgroundUrl) {
        XLog.log(TAG, "backgroundUrl:" + backgroundUrl);
        if (backgroundDialog == null) {
            backgroundDialog = new MainBackgroundDialog(this);
        }
        // Only stores the URL; the dialog is displayed later by showMainDialog.
        backgroundDialog.setBackgroundUrl(backgroundUrl);
    }

    @Override
    public void onMemberMessage(MemberMessageInfo effectiveDays) {
        // A visible prompt (1) takes priority: ctype 0 fills messageView, ctype 1 opens a
        // text-only PromptDialog, and any other ctype does nothing. When the prompt is not
        // visible, the alert branch runs instead.
        if (effectiveDays.getPrompt().getVisible() == 1) {
            if (effectiveDays.getPrompt().getCtype() == 0) {
                messageView.setText(effectiveDays.getPrompt().getInfo());
                MessageStyler.apply(messageView);
                presenter.reportEvent(this, "hy_xf_ts");
            } else if (effectiveDays.getPrompt().getCtype() == 1) {
                PromptDialog dialog = new PromptDialog(this);
                dialog.setInfo(effectiveDays.getPrompt().getInfo());
                dialog.setListener(this);
                dialog.show();
                presenter.reportEvent(this, "hy_xf_tc");
            }
        } else {
            // A null or empty alert id skips the alert, and isAllowAlet must also be true before
            // the dialog is shown.
            if (!TextUtils.isEmpty(effectiveDays.getAlert().getId())) {
                AlertInfo alert = effectiveDays.getAlert();
                if (alert.isAllowAlet()) {
                    PromptDialog dialog = new PromptDialog(this);
                    dialog.setAlertInfo(alert);
                    dialog.setListener(this);
                    dialog.show();
                    // The alert is recorded only after the dialog has been shown.
                    presenter.recordAlertShown(alert);
                    presenter.reportEvent(this, "qdtc_xianshi");
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the foreground container is told about pause and resume; containers beneath it are
        // not.
        FitBaseContainer foregroundContainer = ContainerManager.getInstance().getForegroundContainer(this);
        if (foregroundContainer != null) {
            foregroundContainer.onContainerPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FitBaseContainer foregroundContainer = ContainerManager.getInstance().getForegroundContainer(this);
        if (foregroundContainer != null) {
            foregroundContainer.onContainerResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the recreate triggered by force_logout carry the flag into the new instance.
        outState.putBoolean("forceLogout", forceLogout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unsubscribing, so a startup lambda that fires after this point returns
        // without calling the presenter.
        destroyed = true;
        EventBus.getInstance().unregister(UserRefreshEvent.class, userRefreshSubscription);
        EventBus.getInstance().unregister(ShowDialogEvent.class, dialogSubscription);
        EventBus.getInstance().unregister(PayOrderEvent.class, payOrderSubscription);
    }

    @Override
    public void addOverlayView(ContainerOverlayView view) {
        // Overlays go only into the right layout, stacked above the right views already there.
        rightContainerView.addView(view);
        super.addOverlayView(view);
    }

    @Override
    public void removeOverlayView(ContainerOverlayView view) {
        rightContainerView.removeView(view);
        super.removeOverlayView(view);
    }

    @Override
    public void removeRightView(RightContainerView rightView) {
        rightContainerView.removeView(rightView);
        super.removeRightView(rightView);
    }

    @Override
    public void addRightView(RightContainerView rightView) {
        // Unlike addContainerViews, the background hides only for a FullScreenContainer over a
        // MainContainer foreground; for example, a normal right view over a ThemeContainer makes
        // it visible.
        backgroundView.setVisibility(rightView instanceof FullScreenContainer
                && (ContainerManager.getInstance().getForegroundContainer(this) instanceof MainContainer) ? View.GONE : View.VISIBLE);
        rightContainerView.addView(rightView);
        super.addRightView(rightView);
    }

    @Override
    public void onPromptConfirm(AlertInfo dialogInfo) {
        // A null AlertInfo is the text-only prompt case and reports "hy_xf_tc_ok"; otherwise the
        // page string picks the target, and "qdtc_ok" is reported even when no page matches, such
        // as "2" or null.
        if (dialogInfo == null) {
            EventBus.getInstance().post(new JumpEvent(21, true));
            presenter.reportEvent(this, "hy_xf_tc_ok");
        } else {
            if ("0".equals(dialogInfo.getPage())) {
                // Page "0" posts its JumpEvent without the true flag that pages "3", "1" and "4"
                // pass.
                EventBus.getInstance().post(new JumpEvent(18));
            } else if ("3".equals(dialogInfo.getPage())) {
                EventBus.getInstance().post(new JumpEvent(21, true));
            } else if ("1".equals(dialogInfo.getPage())) {
                EventBus.getInstance().post(new JumpEvent(23, true));
            } else if ("4".equals(dialogInfo.getPage())) {
                EventBus.getInstance().post(new JumpEvent(19, true));

            } else if ("5".equals(dialogInfo.getPage())) {
                // Pages "5", "6" and "8" open a container built from pageid without the
                // setAsRoot(true) call used in openContainerForIntent.
                ContainerManager.getInstance().open(this, new RecommendContainer(this, dialogInfo.getPageid()));

            } else if ("6".equals(dialogInfo.getPage())) {
                ContainerManager.getInstance().open(this, new ThemeContainer(this, dialogInfo.getPageid()));
            } else if ("7".equals(dialogInfo.getPage())) {
                //全部训练计划
                ContainerManager.getInstance().open(this, new AllPlanContainer(this, "0"));
            } else if ("8".equals(dialogInfo.getPage())) {
                // Page "7" matches the themeId "0" route of openContainerForIntent, while "8"
                // passes pageid as the ActionContainer id.
                ContainerManager.getInstance().open(this, new ActionContainer(this, dialogInfo.getPageid()));
            }
            presenter.reportEvent(this, "qdtc_ok");
        }
    }
}
