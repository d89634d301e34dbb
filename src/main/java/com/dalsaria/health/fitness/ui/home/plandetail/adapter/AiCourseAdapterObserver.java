/*
 * Subscriber that links focus events on the EventBus to the rows of one AiCourseAdapter. It is an
 * inner subscriber of the adapter's SubscriptionManager, so it can only be built with a qualified
 * super call on that manager.
 */
package com.dalsaria.health.fitness.ui.home.plandetail.adapter;

import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.AICourseInfoVM;

import java.lang.ref.WeakReference;

/**
 * Applies a focus event to the holder whose day key equals the event's label.
 */
class AiCourseAdapterObserver extends SubscriptionManager<AICourseInfoVM>.InnerSubscriber<AICourseInfoVM> {

    final AiCourseAdapter adapter;

    /**
     * vmBus.super() binds this inner-class instance to the given manager instance.
     */
    AiCourseAdapterObserver(AiCourseAdapter adapter ,SubscriptionManager vmBus) {
        vmBus.super();
        this.adapter = adapter;
    }

    @Override
    public void handleNext(AICourseInfoVM aiCourseInfoVM) {
        // Holders are scanned in creation order and the loop stops at the first match, so if two
        // live holders share a day key, only the earlier one is updated. An event whose label is
        // null matches nothing.
        for (WeakReference<AiCourseViewHolder> viewHolderWeakReference : adapter.viewHolders) {
            AiCourseViewHolder holder = viewHolderWeakReference.get();
            if (holder != null && aiCourseInfoVM.getModel().getLabel() != null &&
                    aiCourseInfoVM.getModel().getLabel().equals(holder.getDayKey())) {
                holder.updateFocusStyle(aiCourseInfoVM.isHasFocus());
                break;
            }
        }
    }
}
