/*
 * Shows the user's plans as a three-column grid whose first cell is a create-plan tile, followed
 * by one cell per plan. onCreate injects and attaches the presenter and builds the grid. loadPlans
 * then shows the application-wide cached MyPlanData or fetches page 1, using pages of 18.
 * Selecting a cell near the end fetches the next page, and the presenter's callbacks append it,
 * rebuild the list, or roll the page back on error. The menu key toggles delete mode on the
 * selected plan. A successful delete removes its cell and makes onDestroy post a MyPlanChangeEvent
 * of type 1, while an incoming type 2 event reloads the grid.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.activity.BaseActivity2;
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
import com.dalsaria.health.fitness.ui.home.myplan.item.PlanItemHolder;
import com.dalsaria.health.fitness.ui.home.myplan.item.PlanTypeHolder;
import com.dalsaria.health.fitness.ui.home.myplan.vm.MyPlanItemVM;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.List;

public class MyPlanActivity extends BaseActivity2 implements MyPlanView, View.OnKeyListener {
    private FitVerticalRecyclerView planList;
    private FitTextView hintText;
    /**
     * Package-private so the members injector in this package can assign it; it must be set before
     * onCreate calls attachView.
     */
    MyPlanPresenterImpl presenter;
    private com.wangjie.seizerecyclerview.f.c<MyPlanItemVM> planAdapter;
    /**
     * Index 0 is the create-plan tile, so the plan count is size minus one. It is null after
     * loadPlans until showPlanData rebuilds it.
     */
    private List<MyPlanItemVM> planItems;
    private SubscriptionManager<MyPlanChangeEvent> changeSubscription;

    /**
     * 1-based number of the last requested page. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * True while a next-page request is pending. It blocks duplicate requests and tells
     * showPlanData and onLoadError to append or roll back instead of rebuilding.
     */
    private boolean loadingMore = false;
    /**
     * Latest page response. Its total plan count drives the load-more check and is decremented on
     * each delete.
     */
    private MyPlanResponse.MyPlanData planData;

    /**
     * The key handler and the delete callback act on this position and the plan in selectedPlan.
     */
    private int selectedPosition;
    private MyPlanItemEntity selectedPlan;
    /**
     * Set after a successful delete so onDestroy tells other screens to refresh.
     */
    private boolean planChanged = false;

    @Override
    public boolean isMenuBlocked() {
        return true;
    }

    private void appendPlanItems(List<MyPlanItemEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            MyPlanItemEntity entity = entities.get(i);
            entity.setPlanTitle(entity.getPlanTitle());
            // TYPE_NORMAL makes the adapter create a PlanItemHolder for the cell.
            entity.setType(MyPlanItemVM.TYPE_NORMAL);
            planItems.add(new MyPlanItemVM(entity));
        }
    }

    private void initViews() {
        planList.setNumColumns(3);
        planList.setBottomSpace(100);
        planList.setHorizontalSpacing(DimenUtil.scaleX(40));
        planList.setVerticalSpacing(DimenUtil.scaleY(40));
        // Runs on each selection change, so selectedPosition and selectedPlan track the focused
        // cell.
        planList.setOnChildSelectedListener((parent, itemView, position, id) -> {
            selectedPosition = position;
            if (!CollectionUtils.isEmpty(planAdapter.getList())) {
                selectedPlan = planAdapter.getItem(position).getModel();
            }
            if (position >= planAdapter.a() - 11) {
                // Fetches the next page only while the total exceeds the plans held (size minus
                // the tile) and no request is pending. For example, total 30 with 1 tile plus 18
                // plans gives 30 > 18, so page 2 is requested; at 31 items, 30 > 30 fails and
                // paging stops.
                if (planData != null && planData.getPageData() != null && planData.getPageData().getTotalPlans() > planItems.size() - 1 && !loadingMore) {
                    pageIndex++;
                    loadingMore = true;
                    presenter.fetchPlans(pageIndex, 18);
                }
            }
        });

        planAdapter = new com.wangjie.seizerecyclerview.f.c<>();
        // Each VM reports its own view type, so the type set on the entity picks the holder.
        planAdapter.setItemTypeGetter(MyPlanItemVM::getViewType);
        planAdapter.registerViewHolderOwner(MyPlanItemVM.TYPE_NORMAL, new ViewHolderOwner(this) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                // Holders receive the adapter and this activity, so they can reach the public
                // deletePlan.
                return new PlanItemHolder(viewGroup.getContext(), planAdapter, MyPlanActivity.this);
            }
        });
        planAdapter.registerViewHolderOwner(MyPlanItemVM.TYPE_MAKE, new ViewHolderOwner(this) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new PlanTypeHolder(viewGroup.getContext());
            }
        });
        // The grid receives the tracking wrapper, while the bare adapter is attached to the list.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(planAdapter);
        planAdapter.attachToRecyclerView(planList);
        planList.setAdapter(tracker);
    }

    /**
     * Looks up the views, builds the grid through initViews and subscribes to plan changes. It
     * must run before loadPlans, which uses planAdapter and planList.
     */
    private void subscribeEvents() {
        planList = findViewById(R.id.my_plan_recyclerview);
        hintText = findViewById(R.id.my_plan_hint_text);
        SpannableString spannableString = new SpannableString("按「菜单键」管理计划");
        // The color span covers characters 1 to 5, which is 菜单键 together with both brackets.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColorSafe(this, R.color.my_plan_hint_highlight)), 1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(spannableString);

        initViews();

        changeSubscription = EventBus.getInstance().register(MyPlanChangeEvent.class);
        changeSubscription.subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(new BaseSubscriber<MyPlanChangeEvent>() {
            @Override
            public void handleNext(MyPlanChangeEvent planChangeEvent) {
                // Only type 2 reloads, so the type 1 event this screen posts in onDestroy does not
                // match.
                if (planChangeEvent.getEventType() == 2) {
                    loadPlans();
                }
            }
        });

    }

    /**
     * Restarts at page 1 with planItems null, so showPlanData rebuilds the list rather than
     * appending.
     */
    private void loadPlans() {
        MyPlanResponse.MyPlanData myPlanData = FitnessApplication.getInstance().myPlanData;
        pageIndex = 1;
        planItems = null;
        // Cached data skips the network request for the first page.
        if (myPlanData != null) {
            showPlanData(myPlanData);
        } else {
            presenter.fetchPlans(pageIndex, 18);
        }
    }

    @Override
    public void onDeleteSuccess() {
        // The VM list, the stored total and the adapter are all adjusted for the same
        // selectedPosition. Without the total decrement, the load-more check would count one more
        // plan than the server still has.
        planItems.remove(selectedPosition);
        planData.getPageData().setTotalPlans(planData.getPageData().getTotalPlans() - 1);
        planAdapter.h(selectedPosition);
        showMessage("删除成功");
        planChanged = true;
    }

    @Override
    public void onRetry() {
        // 点击重试重新拉取数据
        presenter.fetchPlans(pageIndex, 18);
        super.onRetry();
    }

    @Override
    public void onLoadError() {
        // A failed next page rolls pageIndex back, so the next selection near the end requests the
        // same page again. A failed first load shows the no-data view instead.
        if (loadingMore) {
            loadingMore = false;
            pageIndex = pageIndex - 1;
        } else {
            showNoData(1, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);
        // Injection must come before attachView, which dereferences presenter. subscribeEvents
        // must come before loadPlans, because showPlanData uses the adapter and grid built there.
        getViewerComponent().inject(this);
        presenter.attachView(this);
        subscribeEvents();
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops a destroyed screen from reloading on plan changes.
        if (changeSubscription != null) {
            EventBus.getInstance().unregister(MyPlanChangeEvent.class, changeSubscription);
        }
        if (planList != null) {
            planList.getRecycledViewPool().clear();
        }
        // The type 1 event is posted only if at least one delete succeeded while this screen was
        // open.
        if (planChanged) {
            EventBus.getInstance().post(new MyPlanChangeEvent(1));
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // Menu flips delete mode on the focused plan and redraws only its cell.
                    selectedPlan.setDeleteStatus(selectedPlan.isDeleteStatus() ? false : true);
                    planAdapter.notifyItemChanged(selectedPosition);
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_BACK:
                    // Back only leaves delete mode and is consumed. The screen closes only when
                    // the selected plan is not in delete mode.
                    if (selectedPlan.isDeleteStatus()) {
                        selectedPlan.setDeleteStatus(false);
                        planAdapter.notifyItemChanged(selectedPosition);
                        return true;
                    } else {
                        return false;
                    }
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onDeleteFailed() {
        showMessage("删除失败");
    }

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showPlanData(MyPlanResponse.MyPlanData myPlanData) {
        // Stored for every response, whether first page or next page, so the load-more check sees
        // the latest total.
        planData = myPlanData;
        removeNoDataView();
        List<MyPlanItemEntity> entities = myPlanData.getList();
        // Appends only when a next-page request is pending and a list exists. For example, with 19
        // items and 18 new plans, positionStart is 19 and indices 19 to 36 are added.
        if (loadingMore && planItems != null) {
            int positionStart = planItems.size();
            appendPlanItems(entities);
            loadingMore = false;
            planAdapter.a(positionStart, entities.size());
        } else {
            // Otherwise the list is rebuilt with the create-plan tile at index 0 and any plans
            // after it, so even an empty page shows the tile, and selection returns to the first
            // cell.
            planItems = new ArrayList<>();
            MyPlanItemEntity typeEntity = new MyPlanItemEntity();
            typeEntity.setType(MyPlanItemVM.TYPE_MAKE);
            planItems.add(new MyPlanItemVM(typeEntity));
            if (!CollectionUtils.isEmpty(entities)) {
                appendPlanItems(entities);
            }
            planAdapter.setList(planItems);
            planAdapter.notifyDataSetChanged();
            planList.setSelectedPosition(0);
        }
    }

    /**
     * isAIPlan chooses which delete endpoint the presenter calls.
     */
    public void deletePlan(String planId, boolean isAIPlan) {
        presenter.deletePlan(planId, isAIPlan);
    }
}
