/*
 * Hands out CourseViewHolder rows and keeps a weak reference to each, so rows can react to focus
 * events without the adapter keeping them alive. After a() runs, CourseInfoVM events from the
 * shared EventBus arrive on the main thread at CourseInfoObserver. The observer matches each
 * event's formatted date against the live rows' day keys and restyles the matching row's focus
 * state. b() unregisters the subscription, so a() has to come before b().
 */
package com.dalsaria.health.fitness.ui.home.plandetail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.CourseInfoVM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CourseInfoAdapter extends com.wangjie.seizerecyclerview.adapter.ViewHolderOwner {
    /**
     * Grows by one entry per created holder, and nothing in this class removes entries, so cleared
     * references stay in the list and are skipped in handleNext.
     */
    List<WeakReference<CourseViewHolder>> viewHolders;
    private SubscriptionManager<CourseInfoVM> focusSubscription;
    /**
     * Shared with every holder this adapter creates.
     */
    private FocusRestoringAdapter<CourseInfoVM> dataSource;

    public CourseInfoAdapter(Context context, FocusRestoringAdapter<CourseInfoVM> dataSource) {
        super(context);
        viewHolders = new ArrayList<>();
        this.dataSource = dataSource;
    }

    private void subscribeFocusChanges() {
        // A new subscription is registered on every a() call, and b() unregisters whichever one
        // was stored last.
        focusSubscription = EventBus.getInstance().register(CourseInfoVM.class);
        // observeOn moves delivery to the main thread, so handleNext may touch views there. The
        // observer is built with the same manager it subscribes to, as its inner-class superclass
        // requires.
        focusSubscription.getProcessor().observeOn(AndroidSchedulers.mainThread()).subscribe(new CourseInfoObserver(this, Objects.requireNonNull(focusSubscription)));
    }


    @Override
    public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        CourseViewHolder courseViewHolder = new CourseViewHolder(viewGroup, dataSource);
        viewHolders.add(new WeakReference<>(courseViewHolder));
        return courseViewHolder;
    }

    @Override
    public void a() {
        super.a();
        subscribeFocusChanges();
    }

    @Override
    public void b() {
        super.b();
        EventBus.getInstance().unregister(CourseInfoVM.class, focusSubscription);
    }


    class CourseInfoObserver extends SubscriptionManager<CourseInfoVM>.InnerSubscriber<CourseInfoVM> {
        final
        CourseInfoAdapter adapter;

        CourseInfoObserver(CourseInfoAdapter myAdapter, SubscriptionManager provider) {
            // Qualified superclass constructor call: the inner subscriber class needs an enclosing
            // SubscriptionManager instance, and provider supplies it.
            provider.super();
            this.adapter = myAdapter;
        }

        @Override
        public void handleNext(CourseInfoVM courseInfoVM) {
            // For example, if two live rows share the event's day key, only the one created first
            // is restyled.
            for (WeakReference<CourseViewHolder> childViewHolder : adapter.viewHolders) {
                CourseViewHolder viewHolder = childViewHolder.get();
                // The holder may already have been garbage collected
                if (viewHolder == null) {
                    continue;
                }
                // An event with a null date matches nothing. Only the first holder with an
                // equal day key is updated.
                if (courseInfoVM.getModel().getFormattedDate() != null && courseInfoVM.getModel().getFormattedDate().equals(viewHolder.getDayKey())) {
                    viewHolder.updateFocusStyle(courseInfoVM.isHasFocus());
                    break;
                }
            }
        }

    }
}
