/*
 * Fragment for one home tab that shows the tab's rows in a vertical recycler and applies newly
 * loaded rows only while the tab is visible. onCreate injects the presenter, reads the tab entity
 * that newInstance stored in the arguments, and asks the presenter for the tab's rows.
 * setUserVisibleHint requests the home rows on each visible hint until rows have been applied
 * once. Rows reach the screen directly through showRows, or through updatePendingRows, which
 * stores them and may leave setUserVisibleHint to apply them after a 500 ms delay. The back key,
 * an up press at the top, and a back-click event seen by the visible tab all post
 * HomeTopRecommendKeyUpEvent.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.config.glide.GlideHelper;
import com.dalsaria.health.fitness.application.config.glide.GlobalGlideConfig;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.activity.BaseFragment;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.base.BaseTextView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.event.HomeFootBackClickEvent;
import com.dalsaria.health.fitness.ui.home.event.HomeTopRecommendKeyUpEvent;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.dalsaria.health.fitness.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc tab 页
 */
public class HomeTabFragment extends BaseFragment implements HomeRowsView {
    /**
     * Set by HomeTabFragmentMembersInjector in onCreate(Bundle). It is null before that, which setUserVisibleHint(boolean)
     * checks.
     */
    HomeRowPresenter tabPresenter;

    /**
     * Created in initRecyclerView, so it is null until the first onCreateView; applyRows checks
     * for that.
     */
    private HomeRowAdapter rowAdapter;
    private FitVerticalRecyclerView recyclerView;
    /**
     * Starts as an empty list so initRecyclerView has something to bind. It is later replaced by
     * the list passed to showRows or applyRows, which is stored as is, not copied.
     */
    private List<HomeCommonRowVM> rows = new ArrayList<>();
    /**
     * Latest visibility passed to setUserVisibleHint(boolean). It gates applying loaded rows and reacting to
     * back-click events.
     */
    private boolean visibleToUser;


    private HomeTabItemEntity tabItem;


    private void loadTabData() {
        if (null != tabItem) {
            tabPresenter.loadTabRows(tabItem);
        }
    }


    /**
     * Runs the delayed row apply on the thread that called onCreate, which for a fragment is the
     * main thread.
     */
    private Handler handler;
    //是否已经展示阵列
    private boolean rowsShown;
    /**
     * rowsLoaded turns true on the first updatePendingRows and never resets. pendingRows keeps the
     * latest list for the delayed apply in setUserVisibleHint(boolean).
     */
    private List<HomeCommonRowVM> pendingRows;
    private boolean rowsLoaded;

    private SubscriptionManager<HomeFootBackClickEvent> backClickSubscription;

    /**
     * Registered in onCreate(Bundle) and unregistered in onDestroy(). Only a tab that is currently visible
     * reacts to the event.
     */
    private void subscribeBackClicks() {
        backClickSubscription = EventBus.getInstance().register(HomeFootBackClickEvent.class);
        // Events are delivered on the main thread, because the handler below touches recyclerView.
        backClickSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<HomeFootBackClickEvent>() {
                    @Override
                    public void handleNext(HomeFootBackClickEvent homeFootBackClickEvent) {
                        if (visibleToUser) {
                            if (recyclerView != null) {
                                // Selects the first row and then posts HomeTopRecommendKeyUpEvent,
                                // the same two steps the back key takes in onInterceptKeyEvent.
                                recyclerView.setSelectedPosition(0);
                            }
                            EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Glide trim is wrapped so that any failure there cannot skip the unregister below.
        try {
            if (getContext() != null) {
                GlideHelper.getGlide(getContext()).trimMemory(GlobalGlideConfig.bitmapPoolSize);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (backClickSubscription != null) {
            EventBus.getInstance().unregister(HomeFootBackClickEvent.class, backClickSubscription);
            // Cleared so that a second onDestroy() does not unregister again.
            backClickSubscription = null;
        }
    }

    @Override
    public android.support.v4.util.ArrayMap<String, String> getPageParams() {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        // Both tabItem and pageId must be set; otherwise an empty map is returned rather than a
        // partial one.
        if (null != tabItem && null != pageId) {
            params.put("function", "page_nav_home");
            // Example: a tab with id 7 and title "Yoga" gives nav_id "7" and nav_name "Yoga".
            params.put("nav_id", String.valueOf(tabItem.getId()));
            params.put("nav_name", tabItem.getTitle());
            params.put("action_id", pageId);
        }
        return params;
    }

    @Override
    public boolean isTrackingEnabled() {
        // The base result is discarded. When the list has at least one child it requests focus and
        // true is returned; an empty or missing list gives false.
        super.isTrackingEnabled();
        if (null != recyclerView && recyclerView.getChildCount() > 0) {
            recyclerView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must come before tabPresenter.attachView(this); loadTabData and setUserVisibleHint(boolean) both use
        // tabPresenter.
        buildComponent().inject(this);
        tabPresenter.attachView(this);

        // Without arguments no tab rows are loaded and no back-click subscription is made, so
        // onDestroy finds backClickSubscription null.
        if (getArguments() == null) {
            return;
        }
        // The key must match the one newInstance writes.
        this.tabItem = (HomeTabItemEntity) getArguments().getSerializable("tabBean");
        // handler is created only here, so the delayed apply in setUserVisibleHint(boolean) is skipped without
        // arguments.
        handler = new Handler();
        loadTabData();
        subscribeBackClicks();
    }

    @Override
    public void showRows(List<HomeCommonRowVM> vms) {
        // Replaces the rows at once, whatever the visibility, and skips the identity check in
        // applyRows; rowsShown is left unchanged.
        this.rows = vms;
        rowAdapter.setList(rows);
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePendingRows(List<HomeCommonRowVM> rows) {
        // Set even for an empty list, so the next visible hint still schedules an apply.
        rowsLoaded = true;
        // Rows that arrive while the tab is hidden are kept and applied by setUserVisibleHint(boolean) when it next
        // becomes visible.
        pendingRows = rows;
        if (visibleToUser) {
            applyRows(rows);
        }
    }

    /**
     * The entity is passed as a Serializable argument under "tabBean", so it is kept with the
     * fragment's arguments and read back in onCreate.
     */
    public static HomeTabFragment newInstance(HomeTabItemEntity homeTabEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabBean", homeTabEntity);
        HomeTabFragment homeTabFragment = new HomeTabFragment();
        homeTabFragment.setArguments(bundle);
        return homeTabFragment;
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        this.visibleToUser = userVisible;
        // rowsShown is set only in applyRows and never reset, so every visible hint requests the
        // home rows again until some rows have been applied.
        if (null!=tabPresenter && visibleToUser&&!rowsShown) {
            tabPresenter.loadHomeRows(tabItem);
        }

        // Example: rows arrive while the tab is hidden; when it turns visible, a new post applies
        // pendingRows 500 ms later and sets the right padding to 0. Turning hidden, or turning
        // visible before any rows have arrived, sets a right padding of getAdaptedWidth(80)
        // instead.
        if (rowsLoaded && userVisible) {
            if (handler != null) {
                // Clearing every queued post means quick tab switches leave at most one delayed
                // apply pending.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
                    applyRows(pendingRows);
                }, 500);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), ResourceUtil.getAdaptedWidth(80), recyclerView.getPaddingBottom());
            }
        }
    }

    /**
     * Returns early when rowAdapter.getList() is the very same list instance, by identity rather than
     * equals, so repeated applies of pendingRows do not rebind.
     */
    private synchronized void applyRows(List<HomeCommonRowVM> rows) {
        // With no adapter there is no view yet; the rows stay in pendingRows and rowsShown stays
        // false.
        if (rowAdapter == null) return;
        if (rowAdapter.getList() != null && rowAdapter.getList() == rows) {
            return;
        }
        rowsShown = true;
        // The right padding is cleared here as well as in the delayed post, so a direct apply from
        // updatePendingRows gets the same layout.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        this.rows = rows;
        rowAdapter.setList(rows);
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * Called only when rootView is first inflated. The adapter is wrapped in a SeizeHolderTracker
     * before it is set, attachToRecyclerView runs after setAdapter, and the list held in rows at
     * that moment is bound.
     */
    @SuppressLint("RestrictedApi")
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.fragment_home_tab_recycler_view);
        // Key events reach onInterceptKeyEvent before the list handles them.
        recyclerView.setOnKeyInterceptListener(this);
        recyclerView.setItemSpacing(ResourceUtil.getAdaptedHeight(50));
        recyclerView.setGonPaddingTop(38);
        recyclerView.setTopSpace(-20);
        recyclerView.setBottomSpace(0);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        recyclerView.setHasFixedSize(true);
        rowAdapter = new HomeRowAdapter();
        // Each row's item type comes from its view model's getViewType.
        rowAdapter.setItemTypeGetter(HomeCommonRowVM::getViewType);
        rowAdapter.registerViewTypes(getContext());
        // The recycler gets the tracker wrapper, while list changes go through rowAdapter itself.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(rowAdapter);
        tracker.setTracking(true);
        recyclerView.setAdapter(tracker);

        rowAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setExtraLayoutSpace(ResourceUtil.getAdaptedHeight(500));
        recyclerView.setItemViewCacheSize(5);
        rowAdapter.setList(rows);
        rowAdapter.notifyDataSetChanged();
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any delayed apply that is still queued is dropped when the view is created again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // rootView is kept after the first call, so later calls return the same view without
        // inflating again or rebuilding the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);
            initRecyclerView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up events always return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // Back always moves the list to its first row, posts the event, and consumes the
                // key.
                recyclerView.setSelectedPosition(0);
                EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                int selectedPosition = recyclerView.getSelectedPosition();
                if (selectedPosition == 0) {
                    EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                    return true;
                }
                // Up from row 1 also goes to the top when the first attached child is a
                // BaseTextView. Example: with a text header in child 0 and selection 1, up posts
                // the event and the key is consumed.
                if (selectedPosition == 1 && recyclerView.getChildAt(0) instanceof BaseTextView) {
                    EventBus.getInstance().post(new HomeTopRecommendKeyUpEvent());
                    return true;
                }
            }
        }
        // Other keys, including up from lower rows, are left to the list's own handling.
        return false;
    }
}
