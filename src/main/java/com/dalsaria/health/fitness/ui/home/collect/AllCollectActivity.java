/*
 * Shows the signed-in user's collected courses in a four-column grid. Pages are loaded through
 * AllCollectPresenter, and the list is kept in step with collect and uncollect events from the
 * EventBus. onCreate injects the presenter, attaches this view, builds the grid and requests page
 * 1; the presenter then answers through showCourses or onLoadError. page, loadingMore and listData
 * together drive paging: selecting an item near the end advances page and sets loadingMore, and
 * the answer either appends that page or rolls page back.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import com.dalsaria.health.fitness.ui.home.mine.view.AllCollectNoDataView;
import com.dalsaria.health.fitness.ui.home.mine.view.MineCollectCourseHolder;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllCollectActivity extends BaseActivity2 implements AllCollectView {

    private FitVerticalRecyclerView recyclerView;

    private AllCollectNoDataView emptyCollectView;

    AllCollectPresenter presenter;

    /**
     * Last response received, kept so the paging check can read its total page count; while it is
     * null, no further page is requested.
     */
    private CollectCourseListData listData;
    /**
     * One-based number of the last page requested; onLoadError steps it back when a further page
     * fails.
     */
    private int page = 1;
    /**
     * True while a further page is in flight; it blocks a second request and tells showCourses to
     * append rather than replace.
     */
    private boolean loadingMore = false;

    /**
     * The list the adapter shows; after the first page it is the response's own list, so appended
     * pages and events change that object in place.
     */
    private List<CollectCourseEntity> courseList;
    private com.wangjie.seizerecyclerview.f.c<CollectCourseEntity> adapter;
    private SubscriptionManager<CollectCourseEvent> eventObserver;

    /**
     * 初始化view
     */
    private void initViews() {
        emptyCollectView = findViewById(R.id.no_data_view2);
        // The empty-state button opens the full course list and closes this screen.
        emptyCollectView.setOnNoDataBtListener(() -> {
            AllCourseListActivity.start(getViewerContext(), "");
            finish();
        });
        recyclerView = findViewById(R.id.fvrv_main_collect_all);
        recyclerView.setNumColumns(4);
        recyclerView.setBottomSpace(100);
        recyclerView.setHorizontalSpacing(DimenUtil.scaleX(40));
        recyclerView.setVerticalSpacing(DimenUtil.scaleY(40));
        // Asks for the next page when the selected position reaches adapter.a() minus 8, a
        // response is held, pages remain and no request is pending. Example: after page 1 with
        // total_pages 3, page becomes 2 and 16 more items are requested, and loadingMore holds off
        // further requests until the answer or the error arrives.
        recyclerView.setOnChildSelectedListener((viewgroup, itemView, position, id) -> {
            if (position >= (adapter.a() - 8)) {
                if (listData != null && listData.getPaginate().getTotal_pages() > page && !loadingMore) {
                    page++;
                    loadingMore = true;
                    presenter.loadCollectPage(page, 16);
                }
            }
        });
        adapter = new com.wangjie.seizerecyclerview.f.c<>();
        // 所有条目使用同一种视图类型
        adapter.setItemTypeGetter(baseData -> -214340);
        adapter.registerViewHolderOwner(-214340, new ViewHolderOwner(this) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewgroup) {
                return new MineCollectCourseHolder(viewgroup.getContext(), adapter);
            }
        });
        // The grid gets the tracking wrapper, while attachToRecyclerView goes to the inner
        // adapter, which holds the list and receives the change notifications.
        SeizeHolderTracker trackerAdapter = SeizeHolderTracker.wrap(adapter);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(trackerAdapter);
        // Subscribed last because the event handler touches recyclerView, emptyCollectView and
        // adapter, which must already be assigned.
        subscribeCollectEvents();
    }

    /**
     * 订阅收藏状态更新事件
     */
    private void subscribeCollectEvents() {
        eventObserver = EventBus.getInstance().register(CollectCourseEvent.class);
        // Events are observed on the main thread because the handler changes views.
        eventObserver.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<CollectCourseEvent>() {
                    @Override
                    public void handleNext(CollectCourseEvent collectCourseEvent) {
                        // A collect event puts the entity at the front, creating the list if
                        // nothing has loaded yet; an uncollect event removes every entry with a
                        // matching course id, through the iterator so removal during the walk is
                        // allowed.
                        if (collectCourseEvent.isOptCollect()) {
                            if (courseList == null) {
                                courseList = new ArrayList<>();
                            }
                            courseList.add(0, collectCourseEvent.getCollectCourseEntity());
                        } else {
                            if (!CollectionUtils.isEmpty(courseList)) {
                                Iterator<CollectCourseEntity> iterator = courseList.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getCourseId().equals(collectCourseEvent.getCourseId())) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        // After either change the screen is rebuilt as a whole: an empty list
                        // shows the empty state with focus on its button, otherwise the grid
                        // returns with a full refresh.
                        if (CollectionUtils.isEmpty(courseList)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyCollectView.setVisibility(View.VISIBLE);
                            emptyCollectView.requestButtonFocus();

                        } else {
                            removeNoDataView();
                            emptyCollectView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setList(courseList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onRetry() {
        // Reloads whatever page number is held; failed further pages have already been stepped
        // back.
        presenter.loadCollectPage(page, 16);
        super.onRetry();
    }

    @Override
    public void showCourses(CollectCourseListData collectCourseListData) {
        // Stored first so the paging check sees the newest total page count.
        this.listData = collectCourseListData;
        removeNoDataView();
        emptyCollectView.setVisibility(View.GONE);
        List<CollectCourseEntity> list = collectCourseListData.getList();
        // Appended page: the new items go after those already shown, and the adapter gets the
        // index where the block starts and its length. Example: 16 shown and 16 arrive, so
        // courseList holds 32 and the call receives 16 and 16.
        if (loadingMore) {
            this.courseList.addAll(list);
            loadingMore = false;
            adapter.a(courseList.size() - list.size(), list.size());
        } else {
            // First page or retry: the response list replaces the current one, and an empty one
            // shows the empty state instead of the grid.
            this.courseList = list;
            if (!CollectionUtils.isEmpty(courseList)) {
                adapter.setList(courseList);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyCollectView.setVisibility(View.VISIBLE);
                emptyCollectView.requestButtonFocus();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_all);
        // Injection must precede attachView because presenter is null until then, and initViews
        // must precede the first load because showCourses uses the adapter and views.
        getViewerComponent().inject(this);
        presenter.attachView(this);
        initViews();
        presenter.loadCollectPage(page, 16);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event subscription so events no longer reach this screen's views, then
        // clears the views held in the grid's recycled pool.
        if (eventObserver != null) {
            EventBus.getInstance().unregister(CollectCourseEvent.class, eventObserver);
            eventObserver = null;
        }

        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadError() {
        // A failed further page restores the previous page number so the next scroll near the end
        // asks for it again, and only a toast appears; a failed first load shows the full no-data
        // state, from which onRetry reloads.
        if (loadingMore) {
            loadingMore = false;
            page--;
            ToastUtil2.showShortToast("数据请求失败，请稍后再试");
        } else {
            showNoData(1, "");
        }
    }

    public static void start(Context context) {
        // A user who is absent or not logged in goes to the login screen with this screen's route
        // instead.
        User user = FitnessApplication.getInstance().getCurrentUser();
        if (user == null || !user.isLogin()) {
            LoginActivity.startWithPath(context, DeepLinkRouter.ALL_COLLECT_ROUTE);
            return;
        }
        context.startActivity(new Intent(context, AllCollectActivity.class));
    }
}
