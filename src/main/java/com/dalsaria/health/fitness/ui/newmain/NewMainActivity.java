/*
 * Hosts the main screen: a horizontal tab strip bound to a view pager of fragments, an avatar
 * button, background images and a sliding background layout. onCreate injects the three
 * presenters, attaches this view to them, builds the views and asks for splash, user, tab and ad
 * data. The presenters answer through the MainView callbacks such as showTabs, showUser,
 * showSplash and showAlert. Six EventBus subscriptions, registered in onCreate and removed in
 * onDestroy, let other code switch tabs, update the user, open pages, slide the background and
 * jump to the first tab. The current user sits in a static field read through getCurrentUser.
 */
package com.dalsaria.health.fitness.ui.newmain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.a.ag;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.e_2;
import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.FitnessApplication;
import com.dalsaria.health.fitness.application.configuration.glide.GlideConfig;
import com.dalsaria.health.fitness.control.layout.FitLinearLayout;
import com.dalsaria.health.fitness.control.view.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.control.view.FitViewPager;
import com.dalsaria.health.fitness.provider.domain.event.AnimationEvent;
import com.dalsaria.health.fitness.provider.domain.event.LoginEvent;
import com.dalsaria.health.fitness.provider.domain.event.TabEvent;
import com.dalsaria.health.fitness.provider.domain.event.TrackEvent;
import com.dalsaria.health.fitness.provider.domain.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.domain.event.VipTabEvent;
import com.dalsaria.health.fitness.provider.domain.model.notice.TcNotice;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.scheduler.thread.ThreadScheduler;
import com.dalsaria.health.fitness.provider.util.ObjectUtils;
import com.dalsaria.health.fitness.provider.dal.db.model.AlertInfo;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.MemberMessageInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.SplashData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.TabInfo;
import com.dalsaria.health.fitness.ui.account.AccountPresenter;
import com.dalsaria.health.fitness.ui.base.BaseActivity;
import com.dalsaria.health.fitness.ui.base.fragment.BaseFragment;
import com.dalsaria.health.fitness.ui.common.dialog.UpdateDialog;
import com.dalsaria.health.fitness.ui.common.member.MemberStyle;
import com.dalsaria.health.fitness.ui.login.LoginDialog;
import com.dalsaria.health.fitness.ui.newmain.adapter.MainPagerAdapter;
import com.dalsaria.health.fitness.ui.newmain.adapter.TabAdapter;
import com.dalsaria.health.fitness.ui.newmain.dialog.AlertPic2Dialog;
import com.dalsaria.health.fitness.ui.newmain.dialog.AlertPicDialog;
import com.dalsaria.health.fitness.ui.newmain.dialog.AlertTextDialog;
import com.dalsaria.health.fitness.ui.newmain.dialog.PromptDialog;
import com.dalsaria.health.fitness.ui.newmain.fragment.ContentFragment;
import com.dalsaria.health.fitness.ui.newmain.fragment.HomeFragment;
import com.dalsaria.health.fitness.ui.newmain.holder.TabViewHolder;
import com.dalsaria.health.fitness.ui.purchase.PurchaseDialog;
import com.dalsaria.health.fitness.ui.track.TrackPresenter;
import com.dalsaria.health.fitness.ui.usercenter.UserCenterDialog;
import com.dalsaria.health.fitness.util.DimenUtil;
import com.dalsaria.health.fitness.util.ViewInjector;
import com.dalsaria.health.fitness.wxapi.WXEntryActivity;
import com.wangjie.rapidrouter.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as pager listener, avatar click handler, tab adapter listener and the view the presenters
 * call back into.
 */
@c_2(a = "ft://main")
public class NewMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        TabAdapter.Listener, MainContract.MainView {

    /**
     * Set by getUserComponent().inject in onCreate and null before it, so no presenter call may
     * come ahead of that line.
     */
    @Inject SplashPresenter splashPresenter;
    @Inject AccountPresenter userPresenter;
    @Inject TrackPresenter statisticsPresenter;

    FitViewPager              viewPager;
    private FitHorizontalRecyclerView tabRecyclerView;
    private FitImageView              avatarIv;
    private FitImageView              backgroundIv;
    private FitImageView              bottomIv;
    FitLinearLayout backgroundLayout;

    /**
     * Tab strip item view for the page last passed to onPageSelected, used to hand focus back to
     * the tabs; null until a page is selected or when that item isn't laid out.
     */
    View currentTabView;

    private TabAdapter      tabAdapter;
    private MainPagerAdapter     pagerAdapter;

    private BaseSubscriber<UserInfoEvent>        userSubscription;
    private BaseSubscriber<LoginEvent>           userInfoSubscription;
    private BaseSubscriber<TabEvent>             tabSwitchSubscription;
    private BaseSubscriber<TrackEvent>           tcSubscription;
    private BaseSubscriber<AnimationEvent>       animationSubscription;
    private BaseSubscriber<VipTabEvent> dialogSubscription;

    private View vipView;
    private String               pageTag;
    private FitImageView memberExpiredIv;
    /**
     * Set while a background slide runs and cleared in the animator's end callback;
     * AnimationEvents arriving meanwhile are dropped, not queued.
     */
    boolean animating;
    /**
     * Static, so it outlives this instance and is what getCurrentUser returns; written by showUser
     * and by both user event handlers.
     */
    static User currentUser;
    private UpdateDialog exitDialog;
    private String apkMd5;
    private String apkUrl;
    /**
     * Becomes true once showTabs sees the fixed title on the fifth tab, and is passed to
     * UserCenterDialog from onClick.
     */
    private boolean hasAlertTab;
    /**
     * Last alert given to showAlert, kept so the UserInfoEvent handler can offer it again after
     * the user logs in.
     */
    AlertInfo alertInfo;

    @Override
    protected void onCreate(@ag Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Injection has to come before attachView, because the presenters are injected fields.
        getUserComponent().inject(this);
        splashPresenter.attachView(this);
        userPresenter.attachView(this);
        statisticsPresenter.attachView(this);
        // Views are built before any load call so presenter callbacks find the tab adapter, pager
        // and image views in place.
        initViews();
        splashPresenter.loadSplash();
        userPresenter.loadUser();
        splashPresenter.loadTabs();
        splashPresenter.loadAds();
        statisticsPresenter.trackPage("1");
        userSubscription = EventBus.getInstance().register(UserInfoEvent.class);
        userSubscription.asObservable().a(d.a.a.b.a_2.a()).d(userSubscription.new EventSubscriber<UserInfoEvent>() {
            @Override
            public void onEvent(UserInfoEvent event) {
                currentUser = event.getUser();
                // Logs the application in with the event's user and token, then repeats injection
                // so injected fields come from whatever component getUserComponent returns after
                // that login.
                FitnessApplication.instance.login(currentUser.getToken(), currentUser);
                getUserComponent().inject(NewMainActivity.this);
                loadAvatar(currentUser);
                // The purchase dialog opens only when the expire flag is "1" and the event's tag
                // names this class, so events tagged by other screens don't open it here.
                if (ObjectUtils.equals(currentUser.getExpire(), "1") && ObjectUtils.equals(NewMainActivity.class.getSimpleName(), event.getTag())) {
                    new PurchaseDialog(NewMainActivity.this, NewMainActivity.class.getSimpleName()).show();
                }
                statisticsPresenter.trackPage("1");
                // Replays the saved alert after login with the same page "18" and "19" rules as
                // showAlert, but without its text-dialog fallback: any other page shows nothing
                // here.
                if (currentUser.isLogin() && alertInfo != null && alertInfo.getNum() != null) {
                    switch (alertInfo.getPage()) {
                        case "18":
                            if (!ObjectUtils.isEmpty(alertInfo.getPic2())) {
                                userPresenter.requestUser(u -> {
                                    if (u.isLogin() && !u.isMember()) {
                                        splashPresenter.checkAlert(alertInfo.getNum(), u, () -> new AlertPic2Dialog(NewMainActivity.this, alertInfo).show());
                                    }
                                });
                            }
                            break;
                        case "19":
                            if (!ObjectUtils.isEmpty(alertInfo.getPic())) {
                                userPresenter.requestUser(u -> {
                                    if (u.isLogin() && (ObjectUtils.equals(u.getVtype(), "3") || ObjectUtils.equals(u.getVtype(), "6") || ObjectUtils.equals(u.getVtype(), "10"))) {
                                        splashPresenter.checkAlertVip(alertInfo.getNum(), u, () -> {
                                            AlertPicDialog alertPicDialog = new AlertPicDialog(NewMainActivity.this, alertInfo);
                                            alertPicDialog.setOnAction(s -> splashPresenter.onAlertAction(s));
                                            alertPicDialog.show();
                                        });
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        });
        userInfoSubscription = EventBus.getInstance().register(LoginEvent.class);
        userInfoSubscription.asObservable().a(d.a.a.b.a_2.a()).d(userInfoSubscription.new EventSubscriber<LoginEvent>() {
            @Override
            public void onEvent(LoginEvent event) {
                currentUser = event.getUser();
                loadAvatar(currentUser);
            }
        });
        // Setting an index that is already current may not make the pager fire its listener, so
        // onPageSelected is also called directly to refresh backgrounds, tracking and
        // currentTabView before focus moves.
        tabSwitchSubscription = EventBus.getInstance().register(TabEvent.class);
        tabSwitchSubscription.asObservable().a(d.a.a.b.a_2.a()).d(tabSwitchSubscription.new EventSubscriber<TabEvent>() {
            @Override
            public void onEvent(TabEvent tabEvent) {
                viewPager.setCurrentItem(tabEvent.getIndex());
                onPageSelected(tabEvent.getIndex());
                if (currentTabView != null) currentTabView.requestFocus();
            }
        });
        // Unlike the other subscriptions this one is observed on ThreadScheduler.io(), so openPage
        // runs on that scheduler rather than alongside the UI handlers.
        tcSubscription = EventBus.getInstance().register(TrackEvent.class);
        tcSubscription.asObservable().a(ThreadScheduler.io()).d(tcSubscription.new EventSubscriber<TrackEvent>() {
            @Override
            public void onEvent(TrackEvent event) {
                splashPresenter.openPage(NewMainActivity.this, event.getPage());
            }
        });
        animationSubscription = EventBus.getInstance().register(AnimationEvent.class);
        animationSubscription.asObservable().a(d.a.a.b.a_2.a()).d(animationSubscription.new EventSubscriber<AnimationEvent>() {
            @Override
            public void onEvent(AnimationEvent event) {
                // A hide request while the layout already sits at 0 does nothing, and any request
                // during a running slide is ignored. A show request always starts from 0 whatever
                // the current offset.
                if (backgroundLayout.getTranslationY() == 0 && !event.isShow()) return;
                if (animating) return;
                animating = true;
                // A show event slides the background layout from 0 up to minus the
                // ScreenAdapter-scaled 1080 height, and a hide event slides it back to 0. If
                // scaleHeight(1080) returns 1080, a show ends at -1080 px.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(backgroundLayout, "translationY",
                        event.isShow() ? 0 : -ScreenAdapter.getInstance().scaleY(1080),
                        event.isShow() ? -ScreenAdapter.getInstance().scaleY(1080) : 0);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }
                });
                // A negative duration falls back to 300 ms; zero is kept and makes the slide jump
                // straight to its end value.
                objectAnimator.setDuration(event.getDuration() >= 0 ? event.getDuration() : 300);
                objectAnimator.start();
            }
        });
        // VipTabEvent moves to the first tab with a null tip.
        dialogSubscription = EventBus.getInstance().register(VipTabEvent.class);
        dialogSubscription.asObservable().a(d.a.a.b.a_2.a()).d(dialogSubscription.new EventSubscriber<VipTabEvent>() {
            @Override
            public void onEvent(VipTabEvent event) {
                selectVipTab(null);
            }
        });
        ViewInjector.inject(this);
    }


    /**
     * Wraps the single TabAdapter in the seize recycler adapter, with this activity as its
     * listener; setFocusable(false) keeps the pager itself out of focus search.
     */
    private void initViews() {
        backgroundIv = findViewById(R.id.activity_new_main_background_iv);
        bottomIv = findViewById(R.id.activity_new_main_bottom_iv);
        backgroundLayout = findViewById(R.id.activity_new_main_background_frl);
        avatarIv = findViewById(R.id.activity_new_main_avatar_iv);
        avatarIv.setOnClickListener(this);
        // The avatar takes initial focus, since no tab exists yet.
        avatarIv.requestFocus();
        vipView = findViewById(R.id.activity_new_main_vip_view);
        tabRecyclerView = findViewById(R.id.activity_new_main_tab_recycler_view);
        com.wangjie.seizerecyclerview.a seizeRecyclerViewAdapter = new com.wangjie.seizerecyclerview.a();
        tabAdapter = new TabAdapter();
        tabAdapter.setListener(this);
        seizeRecyclerViewAdapter.setSeizeAdapters(new com.wangjie.seizerecyclerview.e_2[]{tabAdapter});
        tabRecyclerView.setAdapter(seizeRecyclerViewAdapter);
        viewPager = findViewById(R.id.activity_new_main_view_pager);
        viewPager.setFocusable(false);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        memberExpiredIv = findViewById(R.id.activity_new_main_member_expired_iv);
    }

    @Override
    public void showTabs(List<TabInfo> tabs) {
        // Only the fifth tab (index 4) is checked against the fixed title; a null list or fewer
        // than five tabs leaves hasAlertTab unchanged.
        if (tabs != null && tabs.size() >= 5 && "健身周边".equals(tabs.get(4).getTitle())) {
            hasAlertTab = true;
        }
        tabAdapter.setTabs(tabs);
        tabAdapter.notifyDataSetChanged();
        List<BaseFragment> fragments = new ArrayList<>();
        // Index 0 always gets a HomeFragment, which selectVipTab later casts to; every other index
        // gets a ContentFragment. Each fragment receives its tab id under EXTRA_MAIN_TAB_ID, and a
        // null list yields no fragments.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MAIN_TAB_ID", tabs.get(i).getTabId());
            BaseFragment fragment;
            if (i == 0) fragment = new HomeFragment();
            else if (ObjectUtils.equals("2", tabs.get(i).getTabId())) {
                fragment = new ContentFragment();
            } else fragment = new ContentFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // Posted so the move to page 1 runs after this call returns and the adapter change is
        // handled; with a single tab ViewPager clamps 1 down to 0.
        viewPager.post(() -> viewPager.setCurrentItem(1));
    }


    @Override
    protected void onRefresh() {
        // Acts only while the refresh flag is set and clears it first, so a repeat call does
        // nothing until it is set again; the track id joins "hyzx_cg_" with the inherited
        // pageInfo's pid.
        if (isRefreshing()) {
            setRefreshing(false);
            userPresenter.refreshUser();
            if (pageInfo != null) {
                EventBus.getInstance().post(new TrackEvent("hyzx_cg_" + pageInfo.getPid()));
            }
        }
    }

    @Override
    public void showUser(User user) {
        currentUser = user;
        loadAvatar(user);
        // The member prompt is fetched only for logged-in users.
        if (user.isLogin()) splashPresenter.loadMemberPrompt();
    }

    @Override
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    public void showTcNotice(TcNotice tcNotice) {
        // Needs non-empty content and a logged-in current user whose expire flag is "1"; the
        // content then becomes the tip handed to the first tab.
        if (!ObjectUtils.isEmpty(tcNotice.getContent()) && NewMainActivity.currentUser != null && NewMainActivity.currentUser.isLogin() && ObjectUtils.equals("1", NewMainActivity.currentUser.getExpire())) {
            EventBus.getInstance().post(new TrackEvent("tc_gm"));
            selectVipTab(tcNotice.getContent());
        }
    }

    /**
     * If the current tab view is not the strip's first item, its holder is deselected and the
     * pager moves to page 0. The tip, which may be null, goes to the HomeFragment at index 0, and
     * the first tab's holder, if laid out, is marked selected.
     */
    private void selectVipTab(String tip) {
        if (currentTabView != tabRecyclerView.getLayoutManager().findViewByPosition(0)) {
            TabViewHolder currentTabViewHolder = (TabViewHolder) tabRecyclerView.getChildViewHolder(currentTabView);
            if (currentTabViewHolder != null)
                currentTabViewHolder.setSelectedState(false);
            viewPager.setCurrentItem(0);
        }
        ((HomeFragment) pagerAdapter.getItem(0)).setVipTag(tip);
        TabViewHolder tabViewHolder = (TabViewHolder) tabRecyclerView.findViewHolderForAdapterPosition(0);
        if (tabViewHolder != null) tabViewHolder.setSelectedState(true);
    }

    @Override
    public void showMemberPrompt(MemberMessageInfo.PromptBean prompt) {
        // The overlay is filled and shown only when visible is "1" and info is non-empty; its
        // visibility then makes dispatchKeyEvent capture keys.
        if (ObjectUtils.equals("1", prompt.getVisible()) && !ObjectUtils.isEmpty(prompt.getInfo())) {
            EventBus.getInstance().post(new TrackEvent("xf_tc"));
            Glide.with(this).load(prompt.getInfo()).into(memberExpiredIv);
            memberExpiredIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSplash(SplashData data) {
        // The apk address and checksum are kept for the exit dialog, which reads them only when it
        // is first built.
        apkMd5 = data.getApkmd5();
        apkUrl = data.getApkurl();
        splashPresenter.loadBootPic(data.getBootpic());
    }

    @Override
    public void showAlert(AlertInfo alertInfo) {
        if (alertInfo == null) return;
        this.alertInfo = alertInfo;
        // Runs later on the tab strip's queue. Page "18" with pic2 needs a logged-in non-member,
        // page "19" with pic needs a logged-in user whose vtype is "3", "6" or "10", and in both
        // the presenter's check receives the dialog as a callback. Anything else, including a null
        // num, shows the text dialog.
        tabRecyclerView.post(() -> {
            if (alertInfo.getNum() != null && ObjectUtils.equals(alertInfo.getPage(), "18") && !ObjectUtils.isEmpty(alertInfo.getPic2())) {
                userPresenter.requestUser(u -> {
                    if (u.isLogin() && !u.isMember()) {
                        splashPresenter.checkAlert(alertInfo.getNum(), u, () -> new AlertPic2Dialog(NewMainActivity.this, alertInfo).show());
                    }
                });
            } else if (alertInfo.getNum() != null && ObjectUtils.equals(alertInfo.getPage(), "19") && !ObjectUtils.isEmpty(alertInfo.getPic())) {
                userPresenter.requestUser(u -> {
                    if (u.isLogin() && (ObjectUtils.equals(u.getVtype(), "3") || ObjectUtils.equals(u.getVtype(), "6") || ObjectUtils.equals(u.getVtype(), "10"))) {
                        splashPresenter.checkAlertVip(alertInfo.getNum(), u, () -> {
                            AlertPicDialog alertPicDialog = new AlertPicDialog(NewMainActivity.this, alertInfo);
                            alertPicDialog.setOnAction(s -> splashPresenter.onAlertAction(s));
                            alertPicDialog.show();
                        });
                    }
                });
            } else {
                new AlertTextDialog(NewMainActivity.this, alertInfo).show();
            }
        });
    }

    @Override
    public void showPrompt(String prompt) {
        PromptDialog dialog = new PromptDialog(this, prompt);
        // The dialog's callback moves to the first tab with a null tip.
        dialog.setCallback(() -> selectVipTab(null));
        dialog.show();
    }


    /**
     * Logged-in users get their logo URL and others the bundled default drawable, both through the
     * avatar transformation; the VIP view gets the member style's background only for VIP users
     * and is cleared otherwise.
     */
    private void loadAvatar(User user) {
        Glide.with(this)
                .load(user.isLogin() ? user.getLogo() : R.drawable.avatar_default)
                .a(new e_2[]{GlideConfig.avatarTransformation}).into(avatarIv);
        MemberStyle style = new MemberStyle(user);
        vipView.setBackground(style.isVip() ? DimenUtil.getDrawable(style.getBackgroundUrl()) : null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Track ids by position: 0 posts "dh_4", 1 to 3 post "dh_1" to "dh_3", and 4 posts "dh_5".
        if (position != 4) {
            EventBus.getInstance().post(new TrackEvent("dh_" + (position != 0 ? position : 4)));
        } else {
            EventBus.getInstance().post(new TrackEvent("dh_5"));
        }
        // Backgrounds change only for positions the tab adapter holds. Page 0 always shows the
        // bundled vip drawable, others load the tab's bgPic. The bottom image is loaded and shown
        // only when bgPic1 is non-empty; an empty value leaves the previous bottom image as it
        // was.
        if (tabAdapter.getItemCount() > position) {
            String bgPic = tabAdapter.getTab(position).getBgPic();
            if (position == 0) {
                Glide.with(this)
                        .load(R.drawable.vip)
                        .d()
                        .d(R.color.general_background)
                        .j(R.color.general_background)
                        .into(backgroundIv);
            } else
                Glide
                        .with(this)
                        .load(bgPic)
                        .d()
                        .d(R.color.general_background)
                        .j(R.color.general_background)
                        .into(backgroundIv);

            if (!TextUtils.isEmpty(tabAdapter.getTab(position).getBgPic1())) {
                Glide
                        .with(this)
                        .load(tabAdapter.getTab(position).getBgPic1())
                        .d()
                        .d(R.color.general_background)
                        .j(R.color.general_background)
                        .into(bottomIv);
                bottomIv.setVisibility(View.VISIBLE);
            }
        }
        // Null when the tab for this position isn't laid out, which the focus helpers check for.
        currentTabView = tabRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the pager only; when the page actually changes, the pager's listener runs
     * onPageSelected.
     */
    @Override
    public void scrollToPage(int position) {
        viewPager.setCurrentItem(position);
    }


    @Override
    public void requestAvatarFocus() {
        avatarIv.requestFocus();
    }

    @Override
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        onPageSelected(index);
        // Clears selection on every tab holder that is laid out (findViewHolderForAdapterPosition
        // returns null for the rest), then marks the requested index selected.
        for (int i = 0; tabRecyclerView.getLayoutManager().getItemCount() > i; i++) {
            TabViewHolder tabViewHolder = (TabViewHolder) tabRecyclerView.findViewHolderForAdapterPosition(i);
            if (tabViewHolder != null)
                tabViewHolder.setSelectedState(false);
        }
        TabViewHolder tabViewHolder = (TabViewHolder) tabRecyclerView
                .findViewHolderForAdapterPosition(index);
        if (tabViewHolder != null)
            tabViewHolder.setSelectedState(true);
    }

    public void requestTabFocus() {
        if (currentTabView != null) {
            currentTabView.requestFocus();
        }
    }


    @Override
    public void onClick(View v) {
        // Logged-in users open the user center; others log in through WXEntryActivity in touch
        // mode, or through a LoginDialog when navigating by keys.
        if (currentUser != null && currentUser.isLogin()) {
            new UserCenterDialog(this, currentUser, hasAlertTab).show();
        } else {
            if (avatarIv.isInTouchMode()) {
                WXEntryActivity.startLogin(this);
            } else {
                new LoginDialog(this).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first returns focus to the current tab when focus is elsewhere in key mode,
            // refreshing a ContentFragment page; with no tab view, in touch mode, or with the tab
            // already focused it opens the exit dialog. Back is always consumed, so
            // super.onKeyDown never sees it.
            if (currentTabView != null && !currentTabView.isInTouchMode() && !currentTabView.hasFocus()) {
                currentTabView.requestFocus();
                BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof ContentFragment) {
                    ((ContentFragment) fragment).refresh();
                }
            } else {
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the membership-expired overlay is shown, it consumes every key press
        if (event.getAction() == KeyEvent.ACTION_DOWN && memberExpiredIv.getVisibility() == View.VISIBLE) {
            // Back only hides the overlay; Enter or D-pad center also tracks and opens the
            // purchase dialog. Other keys do nothing, and key-up events pass through to super.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    memberExpiredIv.setVisibility(View.GONE);
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    EventBus.getInstance().post(new TrackEvent("xf_ok"));
                    memberExpiredIv.setVisibility(View.GONE);
                    new PurchaseDialog(this, NewMainActivity.class.getSimpleName()).show();
                    break;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The dialog is built once and reused, so its page tag, dismiss listener and apk fields are
     * fixed at the first call; apk fields are set only when both url and checksum are non-empty.
     */
    public void showExitDialog() {
        EventBus.getInstance().post(new TrackEvent("tc_tc"));
        if (exitDialog == null) {
            exitDialog = new UpdateDialog(this, pageTag);
            exitDialog.setOnDismissListener(dialog -> splashPresenter.onExitDismissed());
            if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(apkMd5)) {
                exitDialog.setApkUrl(apkUrl);
                exitDialog.setApkMd5(apkMd5);
            }
        }
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Each subscription registered in onCreate is removed before super.onDestroy.
        EventBus.getInstance().unregister(TrackEvent.class, tcSubscription);
        EventBus.getInstance().unregister(TabEvent.class.getName(), tabSwitchSubscription);
        EventBus.getInstance().unregister(UserInfoEvent.class.getName(), userSubscription);
        EventBus.getInstance().unregister(LoginEvent.class.getName(), userInfoSubscription);
        EventBus.getInstance().unregister(VipTabEvent.class.getName(), dialogSubscription);
        EventBus.getInstance().unregister(AnimationEvent.class.getName(), animationSubscription);
        super.onDestroy();
    }

    public static User getCurrentUser() {
        return currentUser;
    }
}
