/*
 * Holds an MvpView through a WeakReference, so this holder does not keep the view alive; getView
 * returns null once the view has been collected.
 */
package com.dalsaria.health.fitness.component.di;

import com.dalsaria.mvparchitecture.view.MvpView;

import java.lang.ref.WeakReference;

public class WeakViewHolder {

    private WeakReference<MvpView> viewRef;

    public WeakViewHolder(MvpView view) {
        viewRef = new WeakReference<>(view);
    }

    public MvpView getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
