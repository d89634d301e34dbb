/*
 * Hosts the list page built by MineAdapter and keeps its user and recommendation state in step
 * with the presenters and the app event bus. onCreate injects the two presenters and attaches
 * itself to both. Only when arguments are present does it subscribe to user, collect and record
 * events and start loading the user and the cache size. Results arrive through the MineView and
 * UserView callbacks, which store the user in the user field and push it to the adapter.
 * Logged-out users also get recommendation data, which is fetched once and then reused. Settings
 * clicks open one shared confirm dialog whose left button either logs out or clears the cache,
 * chosen by isLogoutMode.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BaseFragment;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UpdateUserInfoEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.home.mine.view.MineSettingRowView;
import com.dalsaria.health.fitness.ui.home.mine.view.MineUserInfoView;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.ui.home.presenter.dialog.PlayerDecodeDialog;
import com.dalsaria.health.fitness.ui.user.UserPresenter;
import com.dalsaria.health.fitness.ui.user.UserView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MineFragment extends BaseFragment implements MineView, UserView,
        MineUserInfoView.OnLoginViewListener, MineSettingRowView.MineSettingItemClickListener,
        ConfirmDialog.ConfirmDialogListener {

    /**
     * Set by the members injector in onCreate; null before that.
     */
    HomeMinePresenter presenter;

    UserPresenter userPresenter;

    private View rootView;
    private MineAdapter adapter;
    private FitVerticalRecyclerView recyclerView;
    /**
     * needRefresh is set by onPause and pendingRefresh by the first inflation; both are consumed in setUserVisibleHint
     * once the page is visible.
     */
    private boolean needRefresh, pendingRefresh;
    // 退出登录与清理缓存共用的确认框
    private ConfirmDialog logoutDialog;
    private PlayerDecodeDialog decodeDialog;

    /**
     * Current user shared by every event handler and callback. It is the same object handed to the
     * adapter, so in-place list edits show after adapter.setUser.
     */
    private User user;
    /**
     * Cached so later logouts reuse it through showRecommendData instead of asking the presenter
     * again.
     */
    private HomeMineRecommendResponse.RecommendData recommendData;

    private SubscriptionManager<SwitchUserEvent> switchUserSubscriber;
    private SubscriptionManager<CollectCourseEvent> collectCourseSubscriber;
    private SubscriptionManager<UpdateUserInfoEvent> updateUserSubscriber;
    private SubscriptionManager<RecordSaveSuccessEvent> recordSaveSubscriber;

    /**
     * Size in MB, rounded to two decimals by setCacheSize.
     */
    private double cacheSize;
    /**
     * Chooses what onLeftClick runs: true after onLogoutClick, false after onClearCacheClick.
     */
    private boolean isLogoutMode = false;


    // 初始化列表
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.fragment_mine_list);
        recyclerView.setNumColumns(1);
        recyclerView.setItemSpacing(DimenUtil.scale(60));
        recyclerView.setTopSpace(40);
        // The fragment serves as the adapter's listener source and also as the list's key
        // interceptor.
        adapter = new MineAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnKeyInterceptListener(this);
    }

    // 相关事件监听
    private void subscribeEvents() {
        switchUserSubscriber = EventBus.getInstance().register(SwitchUserEvent.class);
        // Each subscription works on the database scheduler and delivers to the main thread, where
        // the handlers touch the adapter and views.
        switchUserSubscriber.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<SwitchUserEvent>() {
                    @Override
                    public void handleNext(SwitchUserEvent users) {
                        // Switch events that arrive while ignoreUserUpdate is set are dropped, not
                        // queued.
                        if (!ignoreUserUpdate) {
                            user = users.getUser();
                            adapter.setUser(user);
                        }
                    }
                });

        updateUserSubscriber = EventBus.getInstance().register(UpdateUserInfoEvent.class);
        updateUserSubscriber.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<UpdateUserInfoEvent>() {
                    @Override
                    public void handleNext(UpdateUserInfoEvent updateUserInfoEvent) {
                        user = updateUserInfoEvent.getUser();
                        adapter.setUser(user);
                        // 300ms 内忽略切换用户事件
                        ignoreUserUpdate = true;
                        // The timer flips the flag back on the database scheduler; nothing else
                        // resets it.
                        Observable.timer(300, TimeUnit.MILLISECONDS)
                                .doOnNext(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        ignoreUserUpdate = false;
                                    }
                                }).subscribeOn(RxSchedulers.getDbScheduler())
                                .subscribe();
                    }
                });

        recordSaveSubscriber = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        recordSaveSubscriber.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
                    @Override
                    public void handleNext(RecordSaveSuccessEvent recordSaveSuccessEvent) {
                        // A saved record triggers a user reload, whose result arrives in
                        // onUserLoaded.
                        userPresenter.loadUser(false);
                    }
                });

        collectCourseSubscriber = EventBus.getInstance().register(CollectCourseEvent.class);
        collectCourseSubscriber.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<CollectCourseEvent>() {
                    @Override
                    public void handleNext(CollectCourseEvent event) {

                        // Edits the current user's list in place, then refreshes the adapter.
                        List<CollectCourseEntity> list = user.getCollectCourseList();

                        if (event.isOptCollect()) {
                            if (list == null) {
                                list = new ArrayList<>();
                                user.setCollectCourseList(list);
                            }
                            CollectCourseEntity source = event.getCollectCourseEntity();
                            // A newly collected course goes to the front, and the contains check
                            // keeps it from being added twice.
                            if (!list.contains(source)) {
                                list.add(0, source);
                            }
                        } else {
                            // With more than three collected courses, the matching course is
                            // removed locally. With three or fewer, or none, the presenter reloads
                            // collected courses using 20 and the course id. For example, five
                            // items and an uncollect leave four without a reload, while three
                            // items trigger the reload.
                            if (!CollectionUtils.isEmpty(list) && list.size() > 3) {
                                // 不是全部刷新
                                Iterator<CollectCourseEntity> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    CollectCourseEntity next = iterator.next();
                                    if (next.getCourseId().equals(event.getCourseId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            } else {
                                // 刷新列表
                                presenter.loadCollectCourses(20, event.getCourseId());
                            }
                        }

                        adapter.setUser(user);
                    }
                });
    }

    /**
     * Reuses cached recommendation data when present; otherwise asks the presenter, which answers
     * through setRecommendData.
     */
    private void showRecommendData() {
        if (recommendData != null) {
            adapter.setRecommendData(recommendData);
        } else {
            presenter.loadRecommend();
        }
    }

    /**
     * Unregisters all four event subscriptions. Each may be null, because onCreate returns before
     * subscribing when there are no arguments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (switchUserSubscriber != null) {
            EventBus.getInstance().unregister(SwitchUserEvent.class, switchUserSubscriber);
        }
        if (updateUserSubscriber != null) {
            EventBus.getInstance().unregister(UpdateUserInfoEvent.class, updateUserSubscriber);
        }
        if (recordSaveSubscriber != null) {
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, recordSaveSubscriber);
        }
        if (collectCourseSubscriber != null) {
            EventBus.getInstance().unregister(CollectCourseEvent.class, collectCourseSubscriber);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page for refresh the next time setUserVisibleHint reports it visible.
        needRefresh = true;
    }

    @Override
    public void onLogoutSuccess(boolean success) {
        ToastUtil2.showToastIfNotEmpty("退出登录成功");
        // Switches the app to the not-logged-in tokens before announcing the change. The posted
        // SwitchUserEvent also reaches this fragment's own subscriber, which updates the adapter
        // unless ignoreUserUpdate is set.
        FitnessApplication.getInstance().switchUser("not_login_token", "not_login_token", null);
        EventBus.getInstance().post(new SwitchUserEvent(User.USER_NOT_LOGIN));
        recyclerView.setSelectedPosition(0);
        // userInfoView is non-null only after the adapter has created row 0.
        adapter.userInfoView.requestButtonFocus();
        showRecommendData();
    }


    @Override
    public void setCacheSize(double cacheSize) {
        // Rounds half-up to two decimals from the exact binary value. So 3.14159 gives 3.14, and
        // 0.995 gives 0.99, which onClearCacheClick then treats as nothing to clear.
        this.cacheSize = new BigDecimal(cacheSize).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onDecoderClick() {
        if (null == decodeDialog) {
            decodeDialog = new PlayerDecodeDialog(getContext());
        }
        decodeDialog.show();
    }

    @Override
    public void onLogoutClick() {
        // The dialog may already exist from a clear-cache prompt with different text, so the
        // logout text is set on both paths.
        if (null == logoutDialog) {
            logoutDialog = new ConfirmDialog(getContext());
            logoutDialog.setContent("确定要退出登录吗？", "确定", "取消");
            logoutDialog.setListener(this);
        } else {
            logoutDialog.setContent("确定要退出登录吗？", "确定", "取消");
        }
        logoutDialog.show();
        // onLeftClick reads this flag when a dialog button is pressed.
        isLogoutMode = true;
    }

    @Override
    public void onFeedbackClick() {
        DeepLinkRouter.routeTo(getContext(), DeepLinkRouter.FEEDBACK_ROUTE);
    }

    @Override
    public void onClearCacheClick() {
        // Below 1 MB nothing is offered to clear.
        if (cacheSize < 1.0) {
            showMessage("当前无可清理的缓存...");
            return;
        }
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog(getContext());
            // The listener is set only when the dialog is created; an existing dialog already got
            // it on whichever path created it.
            logoutDialog.setListener(this);
        }
        // The text is rebuilt each time because the shared dialog may last have shown the logout
        // prompt.
        logoutDialog.setContent("当前缓存为" + cacheSize + "MB，清理后需重新下载，确定清理吗？", "确定", "取消");
        logoutDialog.show();
        isLogoutMode = false;
    }

    @Override
    public void setRecommendData(HomeMineRecommendResponse.RecommendData recommendData) {
        // Cached so that later showRecommendData calls skip the request.
        this.recommendData = recommendData;
        adapter.setRecommendData(recommendData);
    }

    @Override
    public void onAiTokenReady() {

    }

    @Override
    public void onAiTokenFailed() {

    }

    @Override
    public void onCacheCleared() {
        ToastUtil2.showToastIfNotEmpty("缓存清理完成");
    }

    @Override
    public void onAgreementClick() {
        // ApiUrls.PublicApi.agreement is the default passed to SpUtil; index=0 is appended either way.
        String agreementUrl = SpUtil.getString(SpUtil.SpKey.SP_KEY_AGREEMENT_URL, ApiUrls.PublicApi.agreement);
        DeepLinkRouter.routeTo(getContext(), agreementUrl + "?index=0");
    }

    @Override
    public void onActionClick(boolean isRenew) {
        // Logged-out or missing users go to login instead of the purchase route.
        if (user == null || !user.isLogin()) {
            LoginActivity.start(getContext());
        } else {
            // isRenew picks the page tag that fills the route's second placeholder.
            DeepLinkRouter.routeTo(getContext(), String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "aijs,dbjs",
                    isRenew ? "page_own_renew" : "page_own_vip"));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must come before attachView, because the presenter fields are null until then.
        buildComponent().inject(this);
        presenter.attachView(this);
        userPresenter.attachView(this);
        // Without arguments the fragment still has attached presenters, but it never subscribes or
        // loads anything.
        if (getArguments() == null) return;
        tabEntity = (HomeTabItemEntity) getArguments().getSerializable("tabBean");
        subscribeEvents();
        userPresenter.loadUser(false);
        presenter.loadCacheSize();
    }

    private HomeTabItemEntity tabEntity;

    @Override
    public void onExtraClick() {
        // Falls back to a page on the web host when no link is stored.
        String huaweiUrl = SpUtil.getString(SpUtil.SpKey.SP_KEY_HUAWEI_LINK, ApiHost.getHttpWebHost() + "/huawei/data.html");
        DeepLinkRouter.routeTo(getContext(), huaweiUrl);
    }

    private boolean ignoreUserUpdate = false;

    @Override
    public void onLeftClick() {
        // Runs the action for whichever prompt last opened the shared dialog.
        if (isLogoutMode) {
            presenter.logout();
        } else {
            presenter.clearCache();
        }
    }

    /**
     * The right button triggers no action here.
     */
    @Override
    public void onRightClick() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // rootView survives view recreation, so the layout, list and adapter are built only once
        // and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_list, container, false);
            initRecyclerView();
            pendingRefresh = true;
        }
        return rootView;
    }

    @Override
    public void setCollectCourses(List<CollectCourseEntity> result) {
        // The result is stored only for a logged-in user, but the adapter is refreshed either way.
        if (user != null && user.isLogin()) {
            user.setCollectCourseList(result);
        }
        adapter.setUser(user);
    }

    @Override
    public void removeCollectCourse(String courseId) {
        // Removes only the first course whose id matches; a null or empty list just refreshes the
        // adapter.
        List<CollectCourseEntity> list = user.getCollectCourseList();
        // 不是全部刷新
        if (!CollectionUtils.isEmpty(list)) {
            Iterator<CollectCourseEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                CollectCourseEntity next = iterator.next();
                if (next.getCourseId().equals(courseId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        adapter.setUser(user);
    }

    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        adapter.setUser(user);
        // A null user skips recommendations and leaves the adapter at its 3-row layout.
        if (user != null && !user.isLogin()) {
            showRecommendData();
        }
    }

    @Override
    public void onLoadFailed(RxCompatException e) {
        // Falls back to the not-logged-in user so the page still renders, then fetches
        // recommendations as onUserLoaded does.
        user = User.USER_NOT_LOGIN;
        adapter.setUser(user);
        if (user != null && !user.isLogin()) {
            showRecommendData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!visible) return; // 不可见时不刷新
        // needRefresh is cleared at once, but pendingRefresh is cleared only when the runnable
        // runs 400 ms later. A second visible call inside that window therefore still enters this
        // branch.
        if (pendingRefresh || needRefresh) {
            needRefresh = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        boolean refresh = pendingRefresh;
                    }
                    pendingRefresh = false;
                }
            }, 400);
        }
    }

    @Override
    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        // pageId comes from the base class; without it or a tab entity the map is returned empty.
        if (tabEntity != null && pageId != null) {
            params.put("function", "page_nav_home");
            params.put("nav_id", String.valueOf(tabEntity.getId()));
            params.put("nav_name", tabEntity.getTitle());
            params.put("action_id", pageId);
        }
        return params;
    }

    public static MineFragment newInstance(HomeTabItemEntity item) {
        // tabBean is the key onCreate reads the tab entity from.
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabBean", item);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isTrackingEnabled() {
        // The base result is not used. The return value reports only whether the list had rows to
        // focus, after selecting row 0.
        super.isTrackingEnabled();
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.setSelectedPosition(0);
            recyclerView.requestFocus();
            return true;
        }
        return false;
    }


    // 拦截返回键，回到列表顶部
    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // if back
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // The event is posted on every back press, including when the list is already at
                // the top.
                EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                if (recyclerView.getSelectedPosition() > 0) {
                    recyclerView.setSelectedPosition(0);
                }
                // Back key-down is always consumed; key-up and other keys fall through.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEmptyState() {

    }
}
