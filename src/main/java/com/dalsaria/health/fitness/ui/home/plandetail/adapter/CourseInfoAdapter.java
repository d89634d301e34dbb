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
     * Weak references so this list does not keep holders alive. Cleared entries are skipped in
     * onEvent, not removed.
     */
    List<WeakReference<CourseViewHolder>> observers;
    private SubscriptionManager<CourseInfoVM> provider;
    private FocusRestoringAdapter<CourseInfoVM> pageListener;

    public CourseInfoAdapter(Context context, FocusRestoringAdapter<CourseInfoVM> pageListener) {
        super(context);
        observers = new ArrayList<>();
        this.pageListener = pageListener;
    }

    private void subscribeProvider() {
        // A new provider is registered on every a() call, and b() unregisters whichever provider
        // was stored last.
        provider = EventBus.getInstance().register(CourseInfoVM.class);
        // Events arrive on the Android main thread, so the handler can update views directly.
        provider.getProcessor().observeOn(AndroidSchedulers.mainThread()).subscribe(new CourseInfoObserver(this, Objects.requireNonNull(provider)));
    }


    @Override
    public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        CourseViewHolder courseViewHolder = new CourseViewHolder(viewGroup, pageListener);
        // Each created holder is tracked so focus events can reach it later.
        observers.add(new WeakReference<>(courseViewHolder));
        return courseViewHolder;
    }

    @Override
    public void a() {
        super.a();
        subscribeProvider();
    }

    @Override
    public void b() {
        super.b();
        EventBus.getInstance().unregister(CourseInfoVM.class, provider);
    }


    class CourseInfoObserver extends SubscriptionManager<CourseInfoVM>.InnerSubscriber<CourseInfoVM> {
        final
        CourseInfoAdapter adapter;

        CourseInfoObserver(CourseInfoAdapter myAdapter, SubscriptionManager provider) {
            // InnerSubscriber is an inner class of SubscriptionManager, so its constructor needs
            // the provider as the enclosing instance.
            provider.super();
            this.adapter = myAdapter;
        }

        @Override
        public void handleNext(CourseInfoVM courseInfoVM) {
            for (WeakReference<CourseViewHolder> childViewHolder : adapter.observers) {
                CourseViewHolder viewHolder = childViewHolder.get();
                // The holder may already have been garbage collected
                if (viewHolder == null) {
                    continue;
                }
                // An event with a null course id matches nothing. Only the first holder with an
                // equal id is updated.
                if (courseInfoVM.getModel().getFormattedDate() != null && courseInfoVM.getModel().getFormattedDate().equals(viewHolder.getCourseId())) {
                    viewHolder.updateFocusStyle(courseInfoVM.isHasFocus());
                    break;
                }
            }
        }

    }
}
