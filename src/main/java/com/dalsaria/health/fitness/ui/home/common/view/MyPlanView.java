/*
 * Shows a title above a horizontal list built from the app-wide plan data. The list holds up to
 * two plan entries of type 1, shown by MyPlanHolder, followed by a single "more" entry of type 2,
 * shown by PlanTypeHolder. The list is rebuilt on setData, on reattach after a detach, and
 * whenever a MyPlanChangeEvent with event type 2 arrives from the event bus on the main thread.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.activity.ViewerFrameLayout;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.base.BaseTextView;
import com.dalsaria.health.fitness.ui.home.threeimgtitle.MyPlanHolder;
import com.dalsaria.health.fitness.ui.home.myplan.item.PlanTypeHolder;
import com.dalsaria.health.fitness.ui.home.myplan.vm.MyPlanItemVM;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练计划视图
 */
public class MyPlanView extends ViewerFrameLayout {

    /**
     * Class-level note: the bus handle is kept only in this field; it is unregistered when the view
     * is detached and registered again, with the list rebuilt, when it is attached again.
     */
    private BaseTextView titleView;
    private BaseHorizontalRecyclerView planList;
    private FocusAdapter<MyPlanItemVM> planAdapter;
    /**
     * Snapshot of FitnessApplication's myPlanData taken at each refresh; it may be null.
     */
    private MyPlanResponse.MyPlanData planData;
    /**
     * Rebuilt from scratch on each refresh and then handed to the adapter.
     */
    private List<MyPlanItemVM> planItems;
    /**
     * Non-null while subscribed; onAttachedToWindow treats null as the signal to subscribe and
     * refresh again.
     */
    private SubscriptionManager<MyPlanChangeEvent> planChangeBus;

    public MyPlanView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Registers with the event bus and handles events on the main thread; only event type 2
     * rebuilds the list, and other types are ignored.
     */
    private void subscribePlanChanges() {
        planChangeBus = EventBus.getInstance().register(MyPlanChangeEvent.class);
        planChangeBus.subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<MyPlanChangeEvent>() {

                    @Override
                    public void handleNext(MyPlanChangeEvent event) {
                        if (event.getEventType() == 2) {
                            refreshPlanItems();
                        }
                    }
                });
    }

    /**
     * Builds the layout in code: the title, then a list 524 units high and 86 units down inside a
     * 610-unit frame. The subscription starts here, so the first attach finds planChangeBus set
     * and skips refreshing, and setData supplies the first list.
     */
    private void initViews() {
        setClipChildren(false);
        setClipToPadding(false);
        setGonHeight(610);

        titleView = new BaseTextView(getContext());
        addView(titleView);

        planList = new BaseHorizontalRecyclerView(getContext());
        addView(planList);
        planList.setGonHeight(524);
        planList.setGonMarginTop(86);
        planList.setHasFixedSize(true);
        planList.setItemViewCacheSize(4);

        planAdapter = new FocusAdapter<>();

        // Each view model supplies its own type, which must be 1 or 2 to match the owners
        // registered below.
        planAdapter.setItemTypeGetter(MyPlanItemVM::getViewType);

        planAdapter.registerViewHolderOwner(1, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new MyPlanHolder(viewGroup, planAdapter);
            }
        });

        planAdapter.registerViewHolderOwner(2, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new PlanTypeHolder(viewGroup.getContext());
            }
        });

        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(planAdapter);
        seizeHolderTracker.setTracking(true);
        planAdapter.attachToRecyclerView(planList);
        planList.setAdapter(seizeHolderTracker);

        subscribePlanChanges();
    }

    /**
     * Always ends with the "more" entry, so the list holds one to three items. For example, five
     * plans give two plan entries plus "more", while null data gives only "more".
     */
    private void refreshPlanItems() {
        planData = FitnessApplication.getInstance().myPlanData;
        planItems = new ArrayList<>();
        //我的训练计划
        if (planData != null && !CollectionUtils.isEmpty(planData.getList())) {
            addPlanItems(planData.getList());
        }
        //更多
        MyPlanItemEntity moreEntity = new MyPlanItemEntity();
        moreEntity.setType(2);
        planItems.add(new MyPlanItemVM(moreEntity));
        planAdapter.setList(planItems);
        planAdapter.notifyDataSetChanged();
    }

    /**
     * Takes at most the first two entries and sets each to type 1, which changes the entity
     * objects in place.
     */
    private void addPlanItems(List<MyPlanItemEntity> planEntities) {
        MyPlanItemEntity item;
        for (int i = 0; i < planEntities.size(); i++) {
            if (i >= 2) {
                break;
            }
            item = planEntities.get(i);
            item.setType(1);
            planItems.add(new MyPlanItemVM(item));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null handle means onDetachedFromWindow ran, so the view subscribes again and rebuilds
        // from the current app data.
        if (planChangeBus == null) {
            subscribePlanChanges();
            refreshPlanItems();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the handle and then clears the field, which is what makes the next attach
        // subscribe again.
        EventBus.getInstance().unregister(MyPlanChangeEvent.class, planChangeBus);
        planChangeBus = null;
    }

    /**
     * Sets the title and rebuilds the list from the current app-wide plan data.
     */
    public void setData(String title) {
        titleView.setText(title);
        refreshPlanItems();
    }

}
