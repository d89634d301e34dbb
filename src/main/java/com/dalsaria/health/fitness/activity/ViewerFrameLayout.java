/*
 * Frame layout that forwards each Viewer call to a DialogPresenter created in its constructor,
 * resuming the presenter when attached to a window and pausing it when detached. Only a Context
 * constructor exists, so the layout is built from code; the layout inflater needs a (Context,
 * AttributeSet) constructor to create it from XML.
 */
package com.dalsaria.health.fitness.activity;

import android.content.Context;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.component.di.AppComponentImpl;
import com.dalsaria.health.fitness.component.di.FitnessInjector;
import com.dalsaria.health.fitness.component.di.WeakViewHolder;
import com.dalsaria.health.fitness.base.baseview.FitFrameLayout;
import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.mvparchitecture.viewer.ViewerDelegate;

public class ViewerFrameLayout extends FitFrameLayout implements Viewer {
    private ViewerDelegate presenter;

    public ViewerFrameLayout(Context context) {
        super(context);
        initPresenter();
    }

    /**
     * Public; calling it again swaps in a new presenter and leaves the old one unreferenced here.
     */
    public void initPresenter() {
        presenter = new DialogPresenter(getContext());
    }

    @Override
    public Viewer bindView(MvpView mvpView) {
        presenter.bindView(mvpView);
        return presenter;
    }

    protected FitnessInjector getViewerComponent() {
        // Each call builds a new injector, with this view held through a WeakViewHolder and the
        // application's serviceComponent as its dependency.
        return AppComponentImpl.builder().module(new WeakViewHolder(this)).dependency(FitnessApplication.getInstance().serviceComponent).build();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach can recur, so resume and pause may alternate repeatedly on one
        // presenter.
        presenter.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.pause();
    }

    @Override
    public Viewer addLifecycleListener(ViewLifecycleListener listener) {
        presenter.addLifecycleListener(listener);
        return presenter;
    }

    @Override
    public Context getViewerContext() {
        return presenter.getViewerContext();
    }

    @Override
    public void showMessage(String message) {
        presenter.showMessage(message);
    }

    @Override
    public void showLoading(String message) {
        presenter.showLoading(message);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }
}
