/*
 * Frame layout that acts as a Viewer by forwarding every Viewer call to a DialogPresenter built in
 * each of its three constructors. The presenter is resumed when the view is attached to a window
 * and paused when it is detached. Destroying the presenter happens only through an explicit
 * releasePresenter call. The three constructors allow the layout to be made from code and from XML
 * inflation.
 */
package com.dalsaria.health.fitness.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.component.di.AppComponentImpl;
import com.dalsaria.health.fitness.component.di.FitnessInjector;
import com.dalsaria.health.fitness.component.di.WeakViewHolder;
import com.dalsaria.health.fitness.base.baseview.FitFrameLayout;
import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.mvparchitecture.viewer.ViewerDelegate;

public class PresenterFrameLayout extends FitFrameLayout implements Viewer {
    private ViewerDelegate presenter;

    public PresenterFrameLayout(Context context) {
        super(context);
        initPresenter();
    }

    public PresenterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public PresenterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    /**
     * Public, so calling it again replaces the presenter; anything bound to or registered on the
     * old one is no longer reached through this layout.
     */
    public void initPresenter() {
        presenter = new DialogPresenter(getContext());
    }

    public void releasePresenter() {
        // Not called from attach or detach, so owners must call it when they are done with the
        // layout.
        presenter.destroy();
    }

    @Override
    public Viewer bindView(MvpView mvpView) {
        presenter.bindView(mvpView);
        return presenter;
    }

    @Override
    public Context getViewerContext() {
        return presenter.getViewerContext();
    }

    protected FitnessInjector getViewerComponent() {
        // Each call builds a new injector holding this layout weakly, with the application's
        // serviceComponent as its dependency.
        return AppComponentImpl.builder().module(new WeakViewHolder(this)).dependency(FitnessApplication.getInstance().serviceComponent).build();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach can repeat, so resume and pause may alternate many times on the same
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
