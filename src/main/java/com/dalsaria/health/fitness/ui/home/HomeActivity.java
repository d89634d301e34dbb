/*
 * Runs the home screen: a horizontal tab list above a pager whose pages follow the tabs. onCreate
 * injects the presenters, attaches itself as their view, builds the list and pager, subscribes to
 * bus events and requests the tabs, exit recommendation, global links, user and plan. showTabs
 * fills the tab adapter and then the pager adapter, after which selectTabByDefault picks the
 * starting tab. Key and focus callbacks from the tab adapter keep the list selection, pager page
 * and focus in step. onDestroy unregisters the subscriptions and ends the whole process.
 */
package com.dalsaria.health.fitness.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitViewPager;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.base.event.StatusEvent;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.FixedDurationScroller;
import com.dalsaria.health.fitness.ui.home.tab.HomeTabListAdapter;
import com.dalsaria.health.fitness.ui.home.tab.HomeTabPagerAdapter;
import com.dalsaria.health.fitness.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.dalsaria.health.fitness.ui.home.event.HomeUpdateAppEvent;
import com.dalsaria.health.fitness.ui.home.exit.ExitRecommendDialog;
import com.dalsaria.health.fitness.ui.user.UserPresenter;
import com.dalsaria.health.fitness.ui.user.UserView;
import com.dalsaria.health.fitness.utils.ActivityStack;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.PermissionChecker;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.UpdateHelper;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @desc 主页
 */
public class HomeActivity extends BaseActivity2 implements HomeView, UserView {
    /**
     * HomeActivity_MembersInjector fills this during inject in onCreate, so it is null before that
     * call.
     */
    HomePresenter presenter;
    UserPresenter userPresenter;
    private FitHorizontalRecyclerView tabList;
    private HomeTabListAdapter tabAdapter;

    /**
     * Id of the tab to show first. It starts at 1, is overwritten by the tab_id extra, and is
     * overwritten again by any tab whose selected flag is 1.
     */
    private int selectedTabId = 1;
    /**
     * The one delayed tab switch waiting to run. It is kept so that a newer selection can cancel
     * it, and it is null once it has run.
     */
    private Runnable pendingTabSelect;

    /**
     * Adapter position of the default tab. selectTabByDefault sets it, and BACK and ESCAPE on the
     * tab list return to it.
     */
    private int selectedTabIndex = 0;
    private FitViewPager contentPager;
    private HomeTabPagerAdapter pagerAdapter;
    private FitTextView registerInfoView;

    private ExitRecommendInfo exitRecommend;

    /**
     * A null context does nothing. tab_id is added only when it is non-empty, so otherwise
     * onCreate keeps selectedTabId at 1. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity.
     */
    public static void start(Context context, String tabId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        if (tabId != null && tabId.length() > 0) {
            intent.putExtra("tab_id", tabId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Moves the pager without animation, then the list selection, then focus. getChildAt takes a
     * child index, so this expects the tab at that position to be a laid-out child at the same
     * index.
     */
    private void selectTab(int position) {
        contentPager.setCurrentItem(position, false);
        tabList.setSelectedPosition(position);
        tabList.getChildAt(position).requestFocus();
    }

    private SubscriptionManager<HomeTopRecommendKeyUpEvent> topRecommendKeyUpSubscription;
    private SubscriptionManager<HomeUpdateAppEvent> updateAppSubscription;
    private SubscriptionManager<StatusEvent> baseEventSubscription;
    private SubscriptionManager<MyPlanChangeEvent> myPlanSubscription;
    private SubscriptionManager<SwitchUserEvent> switchUserSubscription;

    /**
     * Time of the last BACK press that showed the exit hint. 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Order matters. Injection comes before attachView. initViews creates the adapters that the
     * load callbacks (showTabs) fill, so it must run before loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getViewerComponent().inject(this);
        presenter.attachView(this);
        userPresenter.attachView(this);
        // parseInt throws on a non-numeric extra, so the extra must be a decimal integer string,
        // as start passes it.
        String tabId = getIntent().getStringExtra("tab_id");
        if (tabId != null) {
            selectedTabId = Integer.parseInt(tabId);
        }
        initViews();

        loadData();
        checkUpdate();

        // Analytics setup runs on its own thread so that onCreate does not wait for it.
        new Thread(AnalyticsHelper::initAnalytics).start();
        StatisticsHttpManagerOut.getInstance().init();
    }

    /**
     * The user is loaded only when the stored token differs from the literal "not_login_token".
     * The plan is loaded only for a logged-in current user, with the arguments 1 and 18 that every
     * plan reload here uses.
     */
    private void loadData() {
        presenter.loadHomeTabs();
        presenter.loadExitRecommend();
        presenter.loadGlobalLink();
        if (!"not_login_token".equals(userPresenter.getToken())) {
            userPresenter.loadUser(true);
        }
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user != null && user.isLogin()) {
            presenter.loadMyPlan(1, 18);
        }
    }


    /**
     * Each subscription subscribes on the database scheduler but delivers on the main thread, so
     * the handlers may touch views. Each one is kept in a field so that onDestroy can unregister
     * it.
     */
    private void subscribeEvents() {
        tabAdapter.setItemListener(this);

        topRecommendKeyUpSubscription = EventBus.getInstance().register(HomeTopRecommendKeyUpEvent.class);
        topRecommendKeyUpSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<HomeTopRecommendKeyUpEvent>() {
                    @Override
                    public void handleNext(HomeTopRecommendKeyUpEvent event) {
                        tabList.requestFocus();
                    }
                });

        updateAppSubscription = EventBus.getInstance().register(HomeUpdateAppEvent.class);
        updateAppSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<HomeUpdateAppEvent>() {
                    @Override
                    public void handleNext(HomeUpdateAppEvent event) {
                    }
                });

        baseEventSubscription = EventBus.getInstance().register(StatusEvent.class);
        baseEventSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<StatusEvent>() {
                    // When a StatusEvent reports enabled, loading is retried only for what is
                    // still missing. Tabs are reloaded when the adapter is empty and the no-data
                    // view is shown, and the exit recommendation is reloaded while it is null.
                    @Override
                    public void handleNext(StatusEvent baseEvent) {
                        if (baseEvent.isEnabled()) {
                            if (tabAdapter != null && tabAdapter.getItemCount() == 0 && showingNoData) {
                                // 之前没数据，再次尝试去加载数据
                                removeNoDataView();
                                presenter.loadHomeTabs(); // 重新加载
                            }
                            if (exitRecommend == null) {
                                presenter.loadExitRecommend();
                            }
                        }
                    }
                });
        switchUserSubscription = EventBus.getInstance().register(SwitchUserEvent.class);
        switchUserSubscription
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<SwitchUserEvent>() {
                    // A logged-in user reloads the plan. Otherwise the shared plan data is cleared
                    // and a type 2 change event is posted so that other listeners can react.
                    @Override
                    public void handleNext(SwitchUserEvent event) {
                        User user = event.getUser();
                        if (user != null && user.isLogin()) {
                            presenter.loadMyPlan(1, 18);// 重新加载
                        } else {
                            FitnessApplication.getInstance().myPlanData = null;
                            EventBus.getInstance().post(new MyPlanChangeEvent(2));
                        }
                    }
                });

        myPlanSubscription = EventBus.getInstance().register(MyPlanChangeEvent.class);
        myPlanSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<MyPlanChangeEvent>() {
                    // Only type 1 triggers a reload. showMyPlan and the logout path post type 2,
                    // which this handler ignores, so its own posts do not start another reload
                    // here.
                    @Override
                    public void handleNext(MyPlanChangeEvent event) {
                        if (event.getEventType() == 1) {
                            presenter.loadMyPlan(1, 18);  // 重新加载
                        }
                    }
                });
    }


    /**
     * Debounces tab selection by 200 ms: each new child selection cancels the pending runnable and
     * posts a new one. For example, moving across tabs 1, 2 and 3 within 200 ms lets only the
     * runnable for 3 run. The pager moves only if that position is still selected and is not
     * already shown. The selection is reported whenever the tab item exists, whether or not the
     * pager moved.
     */
    private void initTabs() {
        tabList.setOnChildSelectedListener((parent, child, position, id) -> {
            if (pendingTabSelect != null) {
                tabList.removeCallbacks(pendingTabSelect);
            }
            tabList.postDelayed(pendingTabSelect = () -> {
                if (position == tabList.getSelectedPosition() && position != contentPager.getCurrentItem()) {
                    contentPager.setCurrentItem(position, true);
                }
                pendingTabSelect = null;
                HomeTabItemEntity tabItem = CollectionUtils.get(tabAdapter.getItems(), position);
                if (tabItem != null) {
                    StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_home_nav", "select", System.currentTimeMillis(), buildStatisticsParams(tabItem));
                }
            }, 200);
        });

        tabAdapter = new HomeTabListAdapter();
        tabList.setAdapter(tabAdapter);

        //直接获取设置了背景图片的drawable
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.main_bg_general);
        if (null != drawable) {
            backgroundImage.setImageBitmap(drawable.getBitmap());
        }

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // pageScrolling is true from the start of a drag or settle until the pager is idle
            // again. DPAD_DOWN reads it.
            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrolling = state != ViewPager.SCROLL_STATE_IDLE;
            }
        });
    }

    /**
     * Checks for updates only when no storage permission is missing and the channel is not a known
     * one.
     */
    private void checkUpdate() {
        if (CollectionUtils.isEmpty(PermissionChecker.getMissingStoragePermissions())) {
            if (!ChannelUtils.isKnownChannel()) {
                UpdateHelper.checkUpdate(this);
            }
        }
    }

    /**
     * initTabs must run before subscribeEvents, which calls tabAdapter.setHomeTabItemListener.
     */
    private void initViews() {
        tabList = (FitHorizontalRecyclerView) findViewById(R.id.activity_home_tab_list);
        contentPager = (FitViewPager) findViewById(R.id.activity_home_tab_content_pager);
        registerInfoView = (FitTextView) findViewById(R.id.activity_home_tab_register_info);

        // Uses the stored registration text, or the default resource string when none is stored.
        String registerInfo = SpUtil.getString(SpUtil.SpKey.SP_KEY_REGISTER_INFO, ResourceUtil.getString(R.string.home_register_info_default_text));// 注册信息
        registerInfoView.setText(registerInfo);

        tabList.setBackground(
                ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(this, R.color.color_1a1c1b), ResourceUtil.dpToPx(36.0F))
        );

        // initContentPager must also run before any load callback, because showTabs and
        // refreshContent use pagerAdapter.
        initTabs();
        initContentPager();
        subscribeEvents();

        // 设置viewpager的滑动时间
        try {
            // Replaces ViewPager's private mScroller through reflection with a
            // FixedDurationScroller that uses an accelerate interpolator, so animated page changes
            // go through that scroller. On any failure the trace is printed and the pager keeps
            // its own scroller.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(contentPager.getContext(), new AccelerateInterpolator());
            mScroller.set(contentPager, scroller);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one page on each side alive and starts with an empty tab list. showTabs supplies the
     * real tabs later.
     */
    private void initContentPager() {
        contentPager.setOffscreenPageLimit(1);
        pagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTabItems(new ArrayList<>());
        pagerAdapter.notifyDataSetChanged();
        contentPager.setAdapter(pagerAdapter);
    }

    /**
     * Copies the tab list into the pager adapter, then selects the default tab. An exception in
     * any of these steps is caught and ignored.
     */
    private void refreshContent() {
        try {
            pagerAdapter.setTabItems(tabAdapter.getItems());
            pagerAdapter.notifyDataSetChanged();
            selectTabByDefault();
        } catch (Exception e) {

        }
    }

    /**
     * The adapter's selection moves if either condition is true. It is skipped only when the list
     * is both scrolling and computing layout.
     */
    public void setTabSelected(int position) {
        // The adapter's selection changes only when the scroll state is idle or tabList.p() returns
        // false.
        if (tabList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || !tabList.isComputingLayout()) {
            tabAdapter.setSelectedPosition(position);
        }
    }

    /**
     * True while the pager is dragging or settling. While it is true, DPAD_DOWN does not touch the
     * current fragment.
     */
    private boolean pageScrolling = false;

    /**
     * Unregisters each subscription that was created, then finishes every activity in the stack
     * and kills the process, so leaving this screen ends the app. Exceptions during these shutdown
     * steps are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topRecommendKeyUpSubscription != null) {
            EventBus.getInstance().unregister(HomeTopRecommendKeyUpEvent.class, topRecommendKeyUpSubscription);
        }
        if (updateAppSubscription != null) {
            EventBus.getInstance().unregister(HomeUpdateAppEvent.class, updateAppSubscription);
        }
        if (baseEventSubscription != null) {
            EventBus.getInstance().unregister(StatusEvent.class, baseEventSubscription);
        }
        if (switchUserSubscription != null) {
            EventBus.getInstance().unregister(SwitchUserEvent.class, switchUserSubscription);
        }

        if (myPlanSubscription != null) {
            EventBus.getInstance().unregister(MyPlanChangeEvent.class, myPlanSubscription);
        }
        try {
            ActivityStack.getInstance().finishAll();
            AnalyticsHelper.onProcessKill();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void showEmpty() {

    }

    /**
     * A tab with a link routes there and reports a click. Any other tab sends focus into the
     * current page. The pager moves only when position is not NO_POSITION.
     */
    @Override
    public void onHomeTabItemClick(View view) {
        int position = tabList.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            contentPager.setCurrentItem(position, true);
        }
        HomeTabItemEntity tabItem = CollectionUtils.get(tabAdapter.getItems(), position);
        if (tabItem != null) {
            JumpConfig jumpConfig = tabItem.getJumpConfig();
            if (jumpConfig != null && !StringUtils.isEmpty(jumpConfig.getLink())) {
                DeepLinkRouter.routeTo(this, jumpConfig.getLink());
                StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", buildStatisticsParams(tabItem));
            } else {
                if (pagerAdapter.getCurrentFragment() != null) {
                    pagerAdapter.getCurrentFragment().isTrackingEnabled();
                }
                setTabSelected(position);
            }
        }
    }

    /**
     * Acts only on the tab text layout. Gaining focus makes the title white and bold, shows the
     * shadow and activated indicator, and moves the adapter selection to this tab. Losing focus
     * keeps the text bold but switches it to the dimmer color. The shadow and indicator state
     * change only when the holder has a shadow layout.
     */
    @Override
    public void onTabFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.widget_home_tab_item_text_layout) {
            HomeTabListAdapter.TabViewHolder holder = (HomeTabListAdapter.TabViewHolder) tabList.getChildViewHolder(view);
            if (holder == null) {
                return;
            }
            if (holder.shadowLayout != null) {
                holder.shadowLayout.showShadow(hasFocus);
                holder.indicator.setActivated(hasFocus);
            }
            holder.indicator.setBackgroundResource(R.drawable.corner_underline);
            if (hasFocus) {
                holder.setTitleSelected(true);
                if (holder.titleView != null) {
                    TextPaint titleLeftPaint = holder.titleView.getPaint();
                    holder.titleView.setTextColor(ResourceUtil.getColorSafe(this, R.color.color_ffffff));
                    tabAdapter.updateIndicator(holder.underline, false);
                    titleLeftPaint.setFakeBoldText(true);
                }
                setTabSelected(holder.getAdapterPosition());

            } else {
                if (holder.titleView != null) {
                    tabAdapter.updateIndicator(holder.underline, true);
                    TextPaint titleLeftPaint = holder.titleView.getPaint();
                    titleLeftPaint.setFakeBoldText(true);
                    holder.titleView.setTextColor(ResourceUtil.getColorSafe(this, R.color.color_9cffffff));
                }
            }
        }
    }

    /**
     * Acts only on key-down events, and returning true consumes the key. LEFT on the first tab
     * wraps to the last tab, and RIGHT on the last wraps to the first, moving the list, pager and
     * focus together. For example, with 5 tabs, LEFT on position 0 goes to position 4.
     */
    @Override
    public boolean onTabKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int tabPosition = tabList.getChildAdapterPosition(view);
            switch (keyCode) {
                // UP is always consumed, even when the view has no adapter position.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (tabPosition != RecyclerView.NO_POSITION) {
                        setTabSelected(tabPosition);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (tabPosition != RecyclerView.NO_POSITION) {
                        if (pagerAdapter.getCurrentFragment() != null && !pageScrolling) {
                            pagerAdapter.getCurrentFragment().isTrackingEnabled();
                        }
                        setTabSelected(tabPosition);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (tabPosition == 0 && tabList.getChildCount() > 0) {
                        tabList.setSelectedPosition(tabAdapter.getItemCount() - 1);
                        contentPager.setCurrentItem(tabAdapter.getItemCount() - 1, true);
                        tabList.getChildAt(tabAdapter.getItemCount() - 1).requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (tabPosition == tabAdapter.getItemCount() - 1 && tabList.getChildCount() > 0) {
                        tabList.setSelectedPosition(0);
                        contentPager.setCurrentItem(0, true);
                        tabList.getChildAt(0).requestFocus();
                        return true;
                    }
                    break;
                // BACK or ESCAPE on any tab other than the default one returns to the default tab
                // and consumes the key. On the default tab the case falls through, and false is
                // returned, so the key is not consumed here.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    if (tabPosition != selectedTabIndex) {
                        tabList.setSelectedPosition(selectedTabIndex);
                        contentPager.setCurrentItem(selectedTabIndex, true);
                        tabList.getChildAt(selectedTabIndex).requestFocus();
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * When an exit recommendation is loaded, BACK opens its dialog instead of leaving. Otherwise
     * the first BACK shows a hint and records the time, and a second press within 2000 ms goes to
     * the superclass. For example, presses at 0 ms and 1500 ms reach the superclass on the second
     * press, while presses at 0 ms and 2500 ms both show the hint.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && exitRecommend != null) {
                ExitRecommendDialog.newInstance(this, exitRecommend).show();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil2.showShortToast(ResourceUtil.getString(R.string.dialog_choose_vip_exit_app_tips));
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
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
     * The first tab flagged as selected overrides any earlier selectedTabId, and the matching id
     * then gives the index. For example, with ids 4, 7 and 9, no flag and selectedTabId 7, index 1
     * is selected. With no match, tab 0 is shown but selectedTabIndex keeps its earlier value.
     */
    public void selectTabByDefault() {
        for (int i = 0; i < tabAdapter.getItemCount(); i++) {
            if (tabAdapter.getItems().get(i).getSelected() == 1) {
                // 默认选中的tab
                selectedTabId = tabAdapter.getItems().get(i).getId();
                break;
            }
        }
        for (int i = 0; i < tabAdapter.getItemCount(); i++) {
            if (tabAdapter.getItems().get(i).getId() == selectedTabId) {
                selectedTabIndex = i;
                selectTab(i);
                return;
            }
        }
        // 选中第一个
        selectTab(0);
    }

    /**
     * Null or empty data is ignored, which leaves the current tabs in place. The list width is set
     * at 208 per tab, so 5 tabs give 1040. The pager is first given an empty list and notified,
     * and then refreshContent gives it the new tabs.
     */
    @Override
    public void showTabs(HomeTabData data) {
        if (data != null && !CollectionUtils.isEmpty(data.getList())) {
            tabAdapter.getItems().clear();
            tabAdapter.getItems().addAll(data.getList());
            tabAdapter.notifyDataSetChanged();
            tabList.setGonWidth(data.getList().size() * 208);
            tabList.requestFocus();
            // 加载内容
            pagerAdapter.setTabItems(new ArrayList<>());
            pagerAdapter.notifyDataSetChanged();
            refreshContent();
        }
    }

    @Override
    public void showExitRecommend(ExitRecommendInfo info) {
        this.exitRecommend = info;
    }

    /**
     * Stores the plan in the application-wide field before posting, so listeners to the type 2
     * event read the new data.
     */
    @Override
    public void showMyPlan(MyPlanResponse.MyPlanData myPlan) {
        FitnessApplication.getInstance().myPlanData = myPlan;

        // 通知其他地方
        EventBus.getInstance().post(new MyPlanChangeEvent(2));
    }

    /**
     * Saves both links to shared preferences. Null data leaves the stored values unchanged.
     */
    @Override
    public void showLinks(GlobalLinkResponse.Data.LinkData data) {
        if (data == null) {
            return;
        }

        String huaweiLink = data.getHuawei();
        String wechatLink = data.getWeChatQRUrl();
        SpUtil.putString(SpUtil.SpKey.SP_KEY_HUAWEI_LINK, huaweiLink);
        SpUtil.putString(SpUtil.SpKey.SP_KEY_WECHAT_LINK, wechatLink);
    }

    /**
     * Shows the no-data view when the load came back empty and removes it otherwise. The
     * StatusEvent handler retries the tab load only while that view is shown.
     */
    @Override
    public void onLoadResult(boolean showEmpty) {
        if (showEmpty) {
            showNoData(0, "");
        } else {
            removeNoDataView();
        }
    }

    @Override
    public void onLoadFailed(RxCompatException exception) {

    }

    /**
     * function is always nav_tab. The id, title and position are added only for a non-null item.
     * Both selection reports and click reports use these parameters.
     */
    private android.support.v4.util.ArrayMap<String, String> buildStatisticsParams(HomeTabItemEntity tabItem) {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("function", "nav_tab");
        if (tabItem != null) {
            params.put("nav_id", String.valueOf(tabItem.getId()));
            params.put("nav_name", tabItem.getTitle());
            params.put("nav_position", tabItem.getPosition());
        }
        return params;
    }
}
