/*
 * Creates AiCourseViewHolder rows and keeps their highlight in step with AICourseInfoVM focus
 * events on the app EventBus. Each created holder is stored in a weak list, which
 * AiCourseAdapterObserver scans when an event arrives. a() registers for AICourseInfoVM on the bus
 * and subscribes on the Android main thread. b() unregisters, so the bus subscription exists only
 * between a() and b().
 */
package com.dalsaria.health.fitness.ui.home.plandetail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanActionListener;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AiCourseAdapter extends ViewHolderOwner {

    private FocusRestoringAdapter<AICourseInfoVM> dataSource;
    private PlanActionListener itemListener;
    private SubscriptionManager<AICourseInfoVM> vmBus;

    /**
     * Weak references let discarded holders be collected. Entries are never removed, so cleared
     * references stay in the list and the observer skips them. The list is package-private so the
     * observer can read it.
     */
    List<WeakReference<AiCourseViewHolder>> viewHolders = new ArrayList<>();

    public AiCourseAdapter(Context context, FocusRestoringAdapter<AICourseInfoVM> dataSource,
                           PlanActionListener listener) {
        super(context);
        this.dataSource = dataSource;
        this.itemListener = listener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // Every holder shares the data source and listener given to the constructor and is
        // recorded before being returned.
        AiCourseViewHolder holder =  new AiCourseViewHolder(parent, dataSource, itemListener);
        viewHolders.add(new WeakReference<>(holder));
        return holder;
    }

    private void observeCourseChanges() {
        // register returns the SubscriptionManager for this event type. Its processor's events are
        // delivered on the main thread, because the observer changes views.
        vmBus = EventBus.getInstance().register(AICourseInfoVM.class);
        vmBus.getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AiCourseAdapterObserver(this, vmBus));
    }

    @Override
    public void a() {
        super.a();
        observeCourseChanges();
    }

    @Override
    public void b() {
        super.b();
        // Hands vmBus back to EventBus under the AICourseInfoVM key, which stops its delivery.
        // Only observeCourseChanges sets vmBus.
        EventBus.getInstance().unregister(AICourseInfoVM.class, vmBus);
    }
}
