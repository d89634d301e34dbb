/*
 * Shows the signed-in user's training records in a four-column grid and pages through them as
 * selection nears the end of the list. onCreate injects the presenter, attaches the view, builds
 * the grid and requests page 1; each result arrives in showRecords, which either replaces or
 * appends to the item list depending on loadingMore. A RecordSaveSuccessEvent from the event bus
 * resets paging and reloads page 1, and onLoadError rolls back a failed next-page request. start
 * sends users who are not logged in to the login screen instead.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.home.mine.view.GoTrainViewHolder;
import com.dalsaria.health.fitness.ui.home.mine.view.RecordItemViewHolder;
import com.dalsaria.health.fitness.ui.home.vm.TrainRecordItemVM;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.f.c;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.List;

public class AllTrainRecordActivity extends BaseActivity2 implements AllRecordView {

    /**
     * Null until getViewerComponent().inject runs in onCreate; every load goes through it.
     */
    AllRecordPresenter presenter;

    private c<TrainRecordItemVM> itemAdapter;
    private FitVerticalRecyclerView recyclerView;
    /**
     * Backs the grid: replaced by a first-page load, extended by a next-page load.
     */
    private List<TrainRecordItemVM> items;
    /**
     * Last page response; stays null until the first result, which keeps the paging listener from
     * firing before any data arrives.
     */
    private AllRecordResponse.AllRecordData recordData;

    /**
     * page is one-based and pageSize 16 fills four rows of the four-column grid.
     */
    private int page = 1;
    private int pageSize = 16;
    /**
     * True only while a next-page request is in flight; it blocks a second request and tells
     * showRecords to append and onLoadError to roll back.
     */
    private boolean loadingMore = false;

    private void initViews() {
        this.recyclerView = findViewById(R.id.all_train_record_activity_recycler_view);
        recyclerView.setNumColumns(4);
        recyclerView.setBottomSpace(100);
        recyclerView.setHorizontalSpacing(DimenUtil.scaleX(40));//横向间隔
        recyclerView.setVerticalSpacing(DimenUtil.scaleY(40));//纵向间隔
        // Load the next page once selection gets within the last 8 items
        recyclerView.setOnChildSelectedListener((parent, view, position, id) -> {
            // All three extra conditions must hold: a page has loaded, more pages exist and no
            // request is pending, e.g. page 2 of totalPages 3 loads page 3, while on page 3
            // nothing more is requested.
            if (position >= itemAdapter.a() - 8 && this.recordData != null && this.recordData.getPageData().getTotalPages() > this.page
                    && !loadingMore) {
                // page is advanced before the request so the presenter fetches the next one;
                // onLoadError undoes this on failure.
                page++;
                loadingMore = true;
                presenter.loadRecords(page, pageSize);
            }
        });
        itemAdapter = new c<>();
        // The item's view type picks the holder: TYPE_NORMAL uses RecordItemViewHolder, TYPE_EMPTY
        // uses GoTrainViewHolder.
        itemAdapter.setItemTypeGetter(TrainRecordItemVM::getViewType);

        itemAdapter.registerViewHolderOwner(TrainRecordItemVM.TYPE_NORMAL, new ViewHolderOwner(this) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new RecordItemViewHolder(parent.getContext(), itemAdapter);
            }
        });
        itemAdapter.registerViewHolderOwner(TrainRecordItemVM.TYPE_EMPTY, new ViewHolderOwner(this) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new GoTrainViewHolder(parent.getContext(), itemAdapter);
            }
        });

        SeizeHolderTracker adapter = SeizeHolderTracker.wrap(itemAdapter);

        itemAdapter.attachToRecyclerView(recyclerView);
        // The recycler view gets the SeizeHolderTracker wrapper, while itemAdapter itself is
        // attached and still receives the list updates.
        recyclerView.setAdapter(adapter);
        // Called from initViews, so the event subscription is made once per onCreate and matched
        // by the unregister in onDestroy.
        subscribeEvents();
    }

    private SubscriptionManager<RecordSaveSuccessEvent> saveEventSubscription;

    private void subscribeEvents() {
        // The returned subscription is kept in a field so onDestroy can unregister exactly this
        // registration.
        saveEventSubscription = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        saveEventSubscription.
                observeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<RecordSaveSuccessEvent>() {
                    @Override
                    public void handleNext(RecordSaveSuccessEvent lastExerciseEntity) {
                        // Resets to page 1 and clears loadingMore so the reload replaces the list
                        // instead of appending to it.
                        page = 1;
                        loadingMore = false;
                        presenter.loadRecords(page, pageSize);
                    }
                });
    }

    @Override
    public void showRecords(AllRecordResponse.AllRecordData pageData) {
        // Stored for the paging check in the child-selected listener.
        this.recordData = pageData;
        removeNoDataView();
        List<TrainRecordItemVM> records = new ArrayList<>();
        for (int i = 0; i < pageData.getList().size(); i++) {
            AllRecordItemEntity recordItemEntity = pageData.getList().get(i);
            // Every loaded record is marked TYPE_NORMAL so it gets the record holder.
            recordItemEntity.setType(TrainRecordItemVM.TYPE_NORMAL);
            records.add(new TrainRecordItemVM(recordItemEntity));
        }
        if (loadingMore) {
            items.addAll(records);
            loadingMore = false;
            // Passes the start index and length of the appended block, e.g. 16 existing plus 16
            // new items gives 32 and the arguments 16 and 16.
            itemAdapter.a(items.size() - records.size(), records.size());
        } else {
            this.items = records;
            // A first page with no records is replaced by a single TYPE_EMPTY placeholder item.
            if (CollectionUtils.isEmpty(this.items)) {
                AllRecordItemEntity entity = new AllRecordItemEntity();
                entity.setType(TrainRecordItemVM.TYPE_EMPTY);
                this.items = new ArrayList<>();
                this.items.add(new TrainRecordItemVM(entity));
            }
            // A full reset: the adapter gets the new list and is told everything changed.
            itemAdapter.setList(this.items);
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError() {
        showNoData(1, "");
        // Rolls back the page advanced by the listener, e.g. a failed request for page 3 sets page
        // back to 2 so the next approach to the end asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    @Override
    public void onRetry() {
        // Reloads the current page value before the base class handles the retry.
        presenter.loadRecords(page, pageSize);
        super.onRetry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_train_record);
        // Injection must run before attachView, initViews and the first load, all of which use the
        // presenter.
        getViewerComponent().inject(this);
        this.presenter.attachView(this);
        initViews();
        // The first request runs with loadingMore false, so its result replaces the list.
        presenter.loadRecords(page, pageSize);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the save-event subscription so the bus no longer delivers to this destroyed
        // activity.
        if (saveEventSubscription != null)
            EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, saveEventSubscription);
        if (recyclerView != null)
            recyclerView.getRecycledViewPool().clear();
        super.onDestroy();
    }

    public static void start(Context context) {
        User user = FitnessApplication.getInstance().getCurrentUser();
        // A missing user or one not logged in is sent to LoginActivity with the record route, and
        // this activity is not started.
        if (user == null || !user.isLogin()) {
            LoginActivity.startWithPath(context, DeepLinkRouter.PLAY_RECORD_ROUTE);
            return;
        }
        context.startActivity(new Intent(context, AllTrainRecordActivity.class));
    }
}
