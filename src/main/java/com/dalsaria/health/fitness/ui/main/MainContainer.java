/*
 * Runs the main screen: a left navigation view beside one right view chosen by the current tab,
 * swapped in place while this container stays open. initContent builds the views, injects the
 * presenter and subscribes to login, jump, user and refresh events, which onContainerDestroy
 * unregisters. Tab changes go through switchTo, which allows only one switch at a time until the
 * outgoing right view reports that it has left. Right views are held weakly and recreated on
 * demand. Clicks on themes, courses and plans open other containers through ContainerManager, and
 * key interception moves focus between the left and right sides.
 */
package com.dalsaria.health.fitness.ui.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.FitnessApplication;
import com.dalsaria.health.fitness.provider.domain.event.JumpEvent;
import com.dalsaria.health.fitness.provider.domain.event.LoginEvent;
import com.dalsaria.health.fitness.provider.domain.event.RefreshEvent;
import com.dalsaria.health.fitness.provider.domain.event.ShowDialogEvent;
import com.dalsaria.health.fitness.provider.domain.event.UserEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.AppSchedulers;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.CourseBeanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.ThemeInfo;
import com.dalsaria.health.fitness.ui.MainActivity;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.allplan.AllPlanContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.listener.OnInterceptKeyListener;
import com.dalsaria.health.fitness.ui.base.view.ContainerHost;
import com.dalsaria.health.fitness.ui.base.view.RightContainerView;
import com.dalsaria.health.fitness.ui.main.holder.MainRightThemeHolder;
import com.dalsaria.health.fitness.ui.main.view.MainRightThemeView;
import com.dalsaria.health.fitness.ui.main.vm.TabInfoVm;
import com.dalsaria.health.fitness.ui.makeplan.dialog.MakePlanDialog;
import com.dalsaria.health.fitness.ui.makeplan.dialog.MakePlanResultView;
import com.dalsaria.health.fitness.ui.member.MemberRightView;
import com.dalsaria.health.fitness.ui.mycourse.MyCourseContainer;
import com.dalsaria.health.fitness.ui.myplan.MyPlanContainer;
import com.dalsaria.health.fitness.ui.myplan.adapter.MyPlanAdapter;
import com.dalsaria.health.fitness.ui.recommend.RecommendContainer;
import com.dalsaria.health.fitness.ui.schedule.FullScreenContainer;
import com.dalsaria.health.fitness.ui.setting.view.SettingRightView;
import com.dalsaria.health.fitness.ui.theme.ThemeContainer;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import reactive.android.thread.schedulers.MainThreadSchedulers;

public class MainContainer extends FitBaseContainer implements OnInterceptKeyListener, FullScreenContainer.OnScheduleRightViewListener, SettingRightView.SettingRightViewListener, MainRightThemeHolder.OnMainRightThemeHolderListener, MainContract.IMainViewer, MainLeftView.OnMainLeftViewListener, MakePlanResultView.OnMakePlanResultListener, MyPlanAdapter.OnMyPlanItemListener {
    /**
     * Tab ids compared against currentTab, passed to mainView.setSelectTag and received from a
     * JumpEvent.
     */
    public static final int TAB_ALL = 18;
    public static final int TAB_SETTING = 19;
    public static final int TAB_MEMBER = 21;
    public static final int TAB_PLAN = 23;
    @Inject
    MainPresenter presenter;
    private MainLeftView mainView;
    /**
     * Right views are held weakly and recreated in showCurrentTab once collected. The view on
     * screen is also held strongly through currentRightView and the base class.
     */
    private WeakReference<MainRightThemeView> themeViewRef;
    private WeakReference<SettingRightView> settingViewRef = new WeakReference<>(null);
    private WeakReference<MemberRightView> memberViewRef = new WeakReference<>(null);
    private WeakReference<FullScreenContainer> scheduleViewRef = new WeakReference<>(null);
    /**
     * Starts at TAB_ALL to match the theme view that initContent installs as the first right view.
     */
    int currentTab = TAB_ALL;
    RightContainerView currentRightView;
    /**
     * View that had focus before a theme click. onContainerStart focuses it once and then clears
     * it.
     */
    private WeakReference<View> focusedViewRef = new WeakReference<>(null);
    boolean loggedIn;

    /**
     * True from switchTo until onRightViewLeft; while set, further switches are ignored.
     */
    private boolean switching;

    public MainContainer(Context context) {
        super(context);
    }

    @Override
    public void initContent(ContainerHost containerView) {
        // super must run first, because it creates the delegate and stores the host that
        // setContentView uses. The theme view becomes the first right view.
        super.initContent(containerView);

        themeViewRef = new WeakReference<>(new MainRightThemeView(context));
        themeViewRef.get().setOnInterceptKeyListener(this);
        themeViewRef.get().setOnMainRightThemeHolderListener(this);
        themeViewRef.get().setLoginState(loggedIn, false);
        currentRightView = themeViewRef.get();
        mainView = new MainLeftView(context);
        setContentView(mainView, currentRightView);
        mainView.setSelectTag(currentTab);
        mainView.setOnMainLeftViewListener(this);
        mainView.setOnInterceptKeyListener(this);

        // presenter is null until this injection, so it must come after setContentView and before
        // the subscriptions below, whose handlers use it.
        createComponent().inject(this);
        presenter.attachView(this);
        presenter.requestTabInfo();
        presenter.requestUserInfo();

        loginSubscriber = EventBus.getInstance().register(LoginEvent.class);
        // Each handler is observed on the main thread because it updates views.
        loginSubscriber.getObservable().a(MainThreadSchedulers.mainThread()).d(loginSubscriber.new Subscriber<LoginEvent>() {
            @Override
            public void onEvent(LoginEvent event) {
                User user = event.getUser();
                // A token other than "not_login_token" reports a login event. The user is then
                // saved, this container is injected again, and so is the activity when the context
                // is a MainActivity, before the UI and user info are refreshed.
                if (!user.getToken().equals("not_login_token"))
                    presenter.reportEvent(context, "zh_dl");
                // 记录token和用户信息
                FitnessApplication.instance.saveUserInfo(user.getToken(), user);
                createComponent().inject(MainContainer.this);
                //更新主页面UI
                applyUser(user);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).inject();
                }
                presenter.requestUserInfo();
            }
        });

        tabSubscriber = EventBus.getInstance().register(JumpEvent.class);
        tabSubscriber.getObservable().a(AppSchedulers.main()).d(tabSubscriber.new Subscriber<JumpEvent>() {
            @Override
            public void onEvent(JumpEvent event) {
                // A switching jump goes through switchTo, with its guards and animation. Otherwise
                // the tab is set directly and the base class reference is swapped, without calling
                // leave or show and without adding the view to the host.
                if (event.isSwitchTab())
                    switchTo(event.getTab(), event.isAnimate());
                else {
                    currentTab = event.getTab();
                    showCurrentTab();
                    setRightView(currentRightView);
                }
            }
        });

        logoutSubscriber = EventBus.getInstance().register(UserEvent.class);
        logoutSubscriber.getObservable().a(AppSchedulers.main()).d(logoutSubscriber.new Subscriber<UserEvent>() {
            @Override
            public void onEvent(UserEvent event) {
                applyUser(event.getUser());
                presenter.requestUserInfo();
            }
        });

        refreshSubscriber = EventBus.getInstance().register(RefreshEvent.class);
        refreshSubscriber.getObservable().a(AppSchedulers.main()).d(refreshSubscriber.new Subscriber<RefreshEvent>() {
            @Override
            public void onEvent(RefreshEvent event) {
                // Reloads tab data and pushes the current login flag to the right view without
                // animation.
                presenter.requestTabInfo();
                currentRightView.setLoginState(loggedIn, false);
            }
        });
    }

    final void showCurrentTab() {
        // Only points currentRightView at the tab's view, creating that view when its weak
        // reference is empty, and binds its listeners; it does not add or show the view. TAB_ALL,
        // TAB_SETTING and TAB_MEMBER each report an analytics event, while TAB_PLAN reports none.
        // An unknown tab leaves currentRightView unchanged.
        switch (currentTab) {
            case TAB_ALL:
                // Keeps the reference while its view still exists; otherwise a new view with a new
                // reference replaces it.
                themeViewRef = themeViewRef.get() == null ? new WeakReference<>(new MainRightThemeView(context)) : themeViewRef;
                currentRightView = themeViewRef.get();
                themeViewRef.get().setOnInterceptKeyListener(this);
                themeViewRef.get().setOnMainRightThemeHolderListener(this);
                presenter.reportEvent(context, "daohang_quanbu");
                break;
            case TAB_SETTING:
                settingViewRef = settingViewRef.get() == null ? new WeakReference<>(new SettingRightView(context)) : settingViewRef;
                currentRightView = settingViewRef.get();
                settingViewRef.get().setSettingRightViewListener(this);
                settingViewRef.get().setOnInterceptKeyListener(this);
                presenter.reportEvent(context, "daohang_shezhi");
                break;
            case TAB_MEMBER:
                memberViewRef = memberViewRef.get() == null ? new WeakReference<>(new MemberRightView(context)) : memberViewRef;
                currentRightView = memberViewRef.get();
                memberViewRef.get().setOnInterceptKeyListener(this);
                presenter.reportEvent(context, "daohang_huiyuan");
                break;
            case TAB_PLAN:
                scheduleViewRef = scheduleViewRef.get() == null ? new WeakReference<>(new FullScreenContainer(context)) : scheduleViewRef;
                scheduleViewRef.get().setScheduleRightViewListener(this);
                currentRightView = scheduleViewRef.get();
            default:
        }
    }


    private EventBus<LoginEvent> loginSubscriber;
    private EventBus<JumpEvent> tabSubscriber;
    private EventBus<UserEvent> logoutSubscriber;
    private EventBus<RefreshEvent> refreshSubscriber;

    private void applyUser(User user) {
        // A token equal to "not_login_token" means logged out. The left view and the current right
        // view are both updated, the right view without animation.
        loggedIn = !user.getToken().equals("not_login_token");
        mainView.refreshUser(user);
        currentRightView.setLoginState(loggedIn, false);
    }

    @Override
    public boolean requestRightFirstFocus() {
        // Returns false and leaves focus unchanged when the current right view has no first holder
        // view.
        View v = currentRightView.getFirstHolderView();
        if (v != null) {
            v.setFocusable(true);
            v.requestFocus(View.FOCUS_RIGHT);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSettingTabClick() {
        switchTo(TAB_SETTING, false);
    }

    @Override
    public void onRightViewLeft(RightContainerView view) {
        // Called when the outgoing right view has finished leaving. Removing it from the host and
        // clearing switching allows the next switchTo.
        containerView.removeRightView(view);
        switching = false;
    }

    @Override
    public void onMyCourseClick(boolean online) {
        EventBus.getInstance().post(new ShowDialogEvent("kcb_zykc"));
        // Online opens the course container; offline opens the all-plan container with id "0".
        if (online) {
            ContainerManager.getInstance().setAnimate(true).open(containerView, new MyCourseContainer(context));
        } else {
            ContainerManager.getInstance().setAnimate(true).open(containerView, new AllPlanContainer(context, "0"));
        }
    }

    @Override
    public void onCustomPlanClick() {
        //自定义训练计划监听
        EventBus.getInstance().post(new ShowDialogEvent("kcb_zdxljh"));
        // Shows the make-plan dialog; a made plan is opened in onPlanMade.
        new MakePlanDialog(context, this).show();
    }

    @Override
    public void onMyPlanClick(String id) {
        //我的训练计划监听
        EventBus.getInstance().post(new ShowDialogEvent("kcb_xljh"));
        ContainerManager.getInstance().setAnimate(true).open(containerView, new MyPlanContainer(context, id));
    }

    @Override
    public void onActionClick(String id) {
        EventBus.getInstance().post(new ShowDialogEvent("kcb_xljh"));
        ContainerManager.getInstance().setAnimate(true).open(containerView, new ActionContainer(context, id));
    }

    @Override
    public void onRightViewShown(RightContainerView view) {
        super.onRightViewShown(view);
    }

    @Override
    public void onScheduleClick(View v) {
        switchTo(TAB_PLAN, false);
    }

    @Override
    public void onScheduleMoreClick(View v) {
        switchTo(TAB_PLAN, false);
    }

    @Override
    public void onMemberTabClick() {
        switchTo(TAB_MEMBER, false);
    }

    @Override
    public void onAllTabClick() {
        switchTo(TAB_ALL, false);
    }

    @Override
    public void onRequestUserInfo(User user) {
        // Updates only the login flag and the left view. Unlike applyUser, it does not update the
        // right view's login state.
        loggedIn = !user.getToken().equals("not_login_token");
        mainView.setUserInfo(user);
    }

    @Override
    public void onRequestTabInfo(TabInfoVm vm) {
        mainView.setTabInfoVm(vm);
    }

    @Override
    public void onContainerDestroy() {
        // super runs first so the hides begin, then the four subscriptions made in initContent are
        // unregistered by event class name.
        super.onContainerDestroy();
        EventBus.getInstance().unregister(LoginEvent.class.getName(), loginSubscriber);
        EventBus.getInstance().unregister(JumpEvent.class.getName(), tabSubscriber);
        EventBus.getInstance().unregister(UserEvent.class.getName(), logoutSubscriber);
        EventBus.getInstance().unregister(RefreshEvent.class.getName(), refreshSubscriber);
    }

    @Override
    public void onContainerViewsRemoved() {
        // Only the theme view is notified, and only while its weak reference still holds it.
        if (themeViewRef.get() != null) themeViewRef.get().onViewsRemoved();
    }

    @Override
    public void onBeforeContainerStart() {
        // Lets the theme view prepare before the base class adds the views again and shows them.
        if (themeViewRef.get() != null) themeViewRef.get().onBeforeStart();
    }

    @Override
    public boolean onInterceptKey(View view, int keyCode, KeyEvent event) {
        // Returns true to consume the key. DPAD_RIGHT on either user-info view moves focus to the
        // current right view's first holder; if there is none, the key is not consumed. Only
        // ACTION_DOWN is handled, so key-up events are not consumed.
        if (view.getId() == R.id.view_user_info_course_fol
                || view.getId() == R.id.view_user_info_avatar_frame_iv) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        View v = currentRightView.getFirstHolderView();
                        if (v != null) {
                            v.setFocusable(true);
                            v.requestFocus(View.FOCUS_RIGHT);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // DPAD_LEFT from these right-side views sends focus back to the left view's last focused
        // view. The key is consumed even when that view is gone, so focus stays where it was.
        if (view.getId() == R.id.item_main_right_normal_child_root
                || view.getId() == R.id.setting_right_select_player_normal_fol
                || view.getId() == R.id.setting_right_make_plan_ftv
                || view.getId() == R.id.setting_right_cache_rv
                || view.getId() == R.id.right_buy_member_view_lt_experience
                || view.getId() == R.id.right_buy_member_view_lt_monthly
                || view.getId() == R.id.right_buy_member_view_lt_quarter
                || view.getId() == R.id.right_buy_member_view_lt_half_year
                || view.getId() == R.id.right_buy_member_view_lt_year) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mainView.getLastFocusView().get() != null) {
                        ((View) mainView.getLastFocusView().get()).requestFocus();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onContainerStart() {
        // Runs after super, so a view saved by onThemeClick takes focus after the base class's
        // focus request; it is used once and then cleared.
        super.onContainerStart();
        if (focusedViewRef.get() != null) {
            focusedViewRef.get().requestFocus();
            focusedViewRef = new WeakReference<View>(null);
        }
    }

    @Override
    public void onThemeClick(View preFocusView, ThemeInfo data) {
        // ctype picks the destination: 1 switches to the member tab with animation; 0 opens the
        // all-plan container for id "0" and a theme container otherwise; 2 and 3 open a recommend
        // container; 4 opens one without an analytics event. Any other value only saves the focus
        // view.
        focusedViewRef = new WeakReference<View>(preFocusView);
        if (data.getCtype() == 1) {//购买会员
            switchTo(TAB_MEMBER, true);
            presenter.reportEvent(context, "zhuti_" + data.getId());
        } else if (data.getCtype() == 0) {
            if ("0".equals(data.getId())) {
                ContainerManager.getInstance().setAnimate(true).open(containerView, new AllPlanContainer(context, data.getId()));
                presenter.reportEvent(context, "zhuti_quanbu");
            } else {
                ContainerManager.getInstance().setAnimate(true).open(containerView, new ThemeContainer(context, data.getId()));
                presenter.reportEvent(context, "zhuti_" + data.getId());
            }
        } else if (data.getCtype() == 2 || data.getCtype() == 3) {
            ContainerManager.getInstance().setAnimate(true).open(containerView, new RecommendContainer(context, data.getId()));
            presenter.reportEvent(context, "zhuti_" + data.getId());
        } else if (data.getCtype() == 4) {
            ContainerManager.getInstance().setAnimate(true).open(containerView, new RecommendContainer(context, data.getId()));
        }
    }

    /**
     * @return 切回全部tab之前的tab
     */
    public int getCurrentTab() {
        // The tab is read before switchTo changes it. Example: on TAB_SETTING this returns
        // TAB_SETTING and starts an animated switch to TAB_ALL; a second call during that switch
        // returns TAB_ALL and does not switch again.
        int currentTab = this.currentTab;
        if (!switching && currentTab != MainContainer.TAB_ALL) {
            switchTo(MainContainer.TAB_ALL, true);
        }
        return currentTab;
    }

    private void switchTo(int tab, boolean animate) {
        // Ignored when the tab is already current or a switch is pending. The switch time is
        // recorded, and leave is called on the outgoing view while currentRightView still points
        // at it. showCurrentTab then repoints it, and the new view is shown, added to the host,
        // bound to this listener and stored in the base class.
        if (currentTab != tab && !switching) {
            ContainerManager.getInstance().setSwitchTime(System.currentTimeMillis());
            switching = true;
            currentTab = tab;
            mainView.setSelectTag(currentTab);
            currentRightView.leave();

            showCurrentTab();
            currentRightView.setLoginState(loggedIn, animate);
            currentRightView.show();

            containerView.addRightView(currentRightView);

            currentRightView.setOnBaseRightViewListener(this);
            setRightView(currentRightView);
        }
    }

    @Override
    public void onCourseClick(CourseBeanInfo beanInfo, BaseViewHolder itemHolder) {
        presenter.reportEvent(context, "kc_kcb_ok");
        // Opens the action container for the clicked course after reporting the click.
        ContainerManager.getInstance().setAnimate(true).open(containerView, new ActionContainer(context, beanInfo.getId()));
    }

    @Override
    public void onScheduleTabClick() {
        switchTo(TAB_PLAN, false);
    }

    @Override
    public void onMakePlanClick() {
        EventBus.getInstance().post(new ShowDialogEvent("kcb_zdxljh"));
        new MakePlanDialog(context, this).show();
    }

    @Override
    public void onPlanMade(String id) {
        // Opens the newly made plan in an animated plan container.
        ContainerManager.getInstance().setAnimate(true).open(containerView, new MyPlanContainer(context, id));
    }

    @Override
    public void onMakePlanCancel() {

    }
}
