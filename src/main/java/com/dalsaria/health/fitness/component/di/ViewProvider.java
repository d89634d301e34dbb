package com.dalsaria.health.fitness.component.di;

import com.dalsaria.mvparchitecture.view.MvpView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Reads the weak reference on every get(), with no caching.
 */
public final class ViewProvider implements Factory<MvpView> {
    private final WeakViewHolder weakViewHolder;

    public ViewProvider(WeakViewHolder weakViewHolder) {
        this.weakViewHolder = weakViewHolder;
    }

    public static Factory<MvpView> create(WeakViewHolder weakViewHolder) {
        return new ViewProvider(weakViewHolder);
    }

    /**
     * Throws NullPointerException once the view has been collected, instead of injecting null.
     */
    @Override
    public MvpView get() {
        return Preconditions.checkNotNull(weakViewHolder.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
