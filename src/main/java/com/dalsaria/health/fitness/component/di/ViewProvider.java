/*
 * Dagger factory that hands out the view held by a WeakViewHolder as a Viewer. Each get() reads
 * the weak reference afresh, and once the view has been collected it throws NullPointerException
 * instead of returning null.
 */
package com.dalsaria.health.fitness.component.di;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewProvider implements Factory<Viewer> {
    private final WeakViewHolder weakViewHolder;

    public ViewProvider(WeakViewHolder weakViewHolder) {
        this.weakViewHolder = weakViewHolder;
    }

    public static Factory<Viewer> create(WeakViewHolder weakViewHolder) {
        return new ViewProvider(weakViewHolder);
    }

    @Override
    public Viewer get() {
        return Preconditions.checkNotNull((Viewer) weakViewHolder.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
