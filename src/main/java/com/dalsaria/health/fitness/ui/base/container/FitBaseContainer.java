/*
 * Builds a screen from a left view and a right view placed in a host, tracks its lifecycle state,
 * shows and hides the two views, and releases them once their hide animations have finished.
 * initContent must run first, because it creates the delegate and stores the host that every later
 * call uses. Subclasses then call setContentView, optionally after setBaseBackgroundView. Start
 * and resume send paired page-start analytics and the delegate's resume, while stop and pause send
 * page-end analytics and the delegate's pause. Hide callbacks from the two views drive
 * refreshViews and, once the container has been destroyed, release.
 */
package com.dalsaria.health.fitness.ui.base.container;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ae;
import android.view.View;

import com.dalsaria.health.fitness.application.FitnessApplication;
import com.dalsaria.health.fitness.inject.container.ContainerComponent;
import com.dalsaria.health.fitness.inject.container.ContainerComponentFactory;
import com.dalsaria.health.fitness.inject.container.ContainerModule;
import com.dalsaria.health.fitness.ui.base.BaseContainerDelegate;
import com.dalsaria.health.fitness.ui.base.view.ContainerHost;
import com.dalsaria.health.fitness.ui.base.view.ContainerOverlayView;
import com.dalsaria.health.fitness.ui.base.view.LeftContainerView;
import com.dalsaria.health.fitness.ui.base.view.RightContainerView;
import com.dalsaria.mvparchitecture.callback.ViewerCallback;
import com.dalsaria.mvparchitecture.callback.ViewerHandler;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.mvparchitecture.viewer.ViewerDelegate;
import com.dalsaria.xlog.XLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public abstract class FitBaseContainer implements BaseContainer, LeftContainerView.OnBaseLeftViewListener, RightContainerView.OnBaseRightViewListener, Viewer {
    private static final String TAG = FitBaseContainer.class.getSimpleName();
    protected ContainerHost containerView;
    private LeftContainerView leftView;
    private RightContainerView rightView;
    private ContainerOverlayView backgroundView;
    /**
     * Lifecycle values stored in state; the code compares against STATE_STOPPED only, to decide
     * whether the views must be added to the host again on start.
     */
    private static final int STATE_CREATED = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_DESTROYED = 4;
    private int state;
    /**
     * When false, start, stop and destroy show or hide only the right view, and a single
     * right-view hide callback is enough to trigger refreshViews.
     */
    private boolean animateLeftView = true;
    /**
     * Set by onContainerDestroy so that the hide callbacks release the views after refreshViews
     * has removed them from the host.
     */
    private boolean destroyed;
    private ViewerDelegate delegate;
    protected boolean enabled = true;
    /**
     * Flipped by each left or right hide callback. Starting at true, the first hide makes it false
     * and the second makes it true again, so with both views animating the refresh runs only after
     * both have hidden.
     */
    private boolean rightViewToggled = true;
    private boolean leftViewToggled = true;

    /**
     * A value of -1 means no pending id. setPendingFocusId and setFocusView each clear the other,
     * so at most one focus target is stored.
     */
    private int pendingFocusId = -1;
    private View focusView = null;
    /**
     * Simple name of the runtime subclass, so each screen reports under its own page name in both
     * analytics libraries.
     */
    private String pageName = getClass().getSimpleName();
    public Context context;

    public FitBaseContainer(Context context) {
        this.context = context;
    }

    /**
     * Builds a new component on every call from the application-wide component and a module bound
     * to this container. FitnessApplication.instance must already be set.
     */
    public ContainerComponent createComponent() {
        return ContainerComponentFactory.builder()
                .appComponent(FitnessApplication.instance.appComponent)
                .containerModule(new ContainerModule(this))
                .build();
    }

    /**
     * These Viewer methods all forward to the delegate, which exists only after initContent;
     * calling them earlier throws NullPointerException.
     */
    @Override
    public Viewer addHandler(ViewerHandler handler) {
        return delegate.addHandler(handler);
    }

    @Override
    public Viewer addCallback(ViewerCallback listener) {
        return delegate.addCallback(listener);
    }

    @Override
    public
    @ae
    Context getViewerContext() {
        return delegate.getViewerContext();
    }

    @Override
    public void showToast(String msg) {
        delegate.showToast(msg);
    }

    @Override
    public void showToastRes(int code) {
        delegate.showToastRes(code);
    }

    @Override
    public void showLoading(String msg) {
        delegate.showLoading(msg);
    }

    @Override
    public void showLoadingRes(int code) {
        delegate.showLoadingRes(code);
    }

    @Override
    public void hideLoading() {
        delegate.hideLoading();
    }


    @Override
    public void initContent(ContainerHost containerView) {
        // Must run before any member that touches delegate or containerView. It does not add any
        // views; setContentView does that.
        XLog.d(TAG, "onContainerCreate :" + this);
        delegate = new BaseContainerDelegate(context);
        state = STATE_CREATED;
        this.containerView = containerView;
    }


    public void setBaseBackgroundView(ContainerOverlayView backgroundView) {
        // Must be called before setContentView, because it throws once either content view is
        // stored. The background is added to the host in setContentView and added again on each
        // restart after a stop.
        if (leftView != null || rightView != null) {
            throw new IllegalArgumentException("leftView rightView is not null! invoke setBaseBackgroundView() first.");
        }
        this.backgroundView = backgroundView;
    }

    protected final void setContentView(LeftContainerView leftView, RightContainerView rightView) {
        // Both views are required. The background is added before the content views, and listeners
        // are bound last so that the hide callbacks reach this container.
        if (leftView == null || rightView == null) {
            throw new IllegalArgumentException("leftView rightView is null! invoke setContentView() first.");
        }
        this.leftView = leftView;
        this.rightView = rightView;

        if (backgroundView != null) {
            containerView.addBackgroundView(backgroundView);
        }
        containerView.addContainerViews(this, leftView, rightView);

        bindListeners();
    }

    @Override
    public void onContainerStart() {
        // Subclass hook that runs before any views are added again or shown.
        onBeforeContainerStart();

        // 停止后重新开始时，重新添加背景和左右视图
        if (state == STATE_STOPPED && backgroundView != null) {
            containerView.addBackgroundView(backgroundView);
        }

        // A stop only hides the content views, and refreshViews removes them once the hides
        // finish, so a restart after a stop must add them back. On the first start the state is
        // STATE_CREATED and setContentView has already added them.
        if (state == STATE_STOPPED && leftView != null && rightView != null) {
            containerView.addContainerViews(this, leftView, rightView);
        }
        state = STATE_STARTED;

        XLog.d(TAG, "onContainerStart :" + this);
        if (leftView != null && rightView != null) {
            if (animateLeftView) {
                leftView.show();
                rightView.show();
            } else {
                rightView.show();
            }
        }

        // A stored view wins over a pending id. Neither is cleared here, so the same focus is
        // requested again on every start.
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            if (pendingFocusId != -1) {
                requestFocusById(pendingFocusId);
            }
        }
        trackPageStart();

    }


    @Override
    public void onContainerStop() {
        // The state is set to stopped first, so the next onContainerStart sees STATE_STOPPED and
        // adds the views back.
        state = STATE_STOPPED;
        XLog.d(TAG, "onContainerStop :" + this);
        if (backgroundView != null) {
            containerView.removeBackgroundView(backgroundView);
        }
        if (leftView != null && rightView != null) {
            if (animateLeftView) {
                leftView.hide();
                rightView.hide();
            } else {
                rightView.hide();
            }
        }
        trackPageEnd();
    }

    @Override
    public void onContainerResume() {
        trackPageStart();
    }

    @Override
    public void onContainerPause() {
        trackPageEnd();
    }

    /**
     * The cast requires the host passed to initContent to be an Activity; any other host throws
     * ClassCastException here.
     */
    private void trackPageStart() {
        delegate.onViewerResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
        TCAgent.onPageStart(context, pageName);
        TCAgent.onResume((Activity) containerView);
    }

    private void trackPageEnd() {
        delegate.onViewerPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
        TCAgent.onPageEnd(context, pageName);
        TCAgent.onPause((Activity) containerView);
    }

    @Override
    public void onContainerDestroy() {
        // Does not release directly. It marks destroyed so that the hide callbacks release the
        // views after they are removed; if no content views were set, no hide callback runs and
        // release is not reached from here.
        state = STATE_DESTROYED;
        XLog.d(TAG, "onContainerDestroy :" + this);
        if (backgroundView != null) {
            containerView.removeBackgroundView(backgroundView);
        }
        destroyed = true;
        if (leftView != null && rightView != null) {
            if (animateLeftView) {
                leftView.hide();
                rightView.hide();
            } else {
                rightView.hide();
            }
        }
    }

    public void release() {
        // delegate.onViewerDestroy runs on every call, while each view is nulled after release so
        // that later calls skip it.
        delegate.onViewerDestroy();
        if (leftView != null) {
            leftView.release();
            leftView = null;
        }
        if (rightView != null) {
            rightView.release();
            rightView = null;
        }
        if (backgroundView != null) {
            backgroundView.release();
            backgroundView = null;
        }
    }

    private void bindListeners() {
        if (leftView != null) {
            leftView.setOnBaseLeftViewListener(this);
        }
        if (rightView != null) {
            rightView.setOnBaseRightViewListener(this);
        }
    }

    @Override
    public void onLeftViewShown() {
        leftViewToggled = !leftViewToggled;
    }

    @Override
    public void onRightViewShown(RightContainerView view) {
        leftViewToggled = !leftViewToggled;
    }

    @Override
    public void onRightViewLeft(RightContainerView view) {

    }

    @Override
    public void onLeftViewHidden() {
        // Refreshes only on every second hide callback, counted together with onRightViewHidden.
        // Example: starting at true, the left hide flips the flag to false and returns, then the
        // right hide flips it back to true and refreshes.
        rightViewToggled = !rightViewToggled;
        if (rightViewToggled) {
            refreshViews();
            if (destroyed) {
                release();
            }
        }
    }

    @Override
    public void onRightViewHidden(RightContainerView view) {
        rightViewToggled = !rightViewToggled;
        // With animateLeftView false only the right view is hidden, so this single callback
        // refreshes whatever the counter shows.
        if (rightViewToggled || !animateLeftView) {
            refreshViews();
            if (destroyed) {
                release();
            }
        }
    }

    public FitBaseContainer setAnimateLeftView(boolean animateLeftView) {
        this.animateLeftView = animateLeftView;
        return this;
    }

    public void refreshViews() {
        // Removes the stored content views from the host, then lets the subclass react through
        // onContainerViewsRemoved.
        containerView.removeContainerViews(this, leftView, rightView);
        onContainerViewsRemoved();
    }

    protected boolean requestFocusById(int id) {
        // Searches the whole window of the context Activity, so the id may belong to any view on
        // screen. Returns false when the context is not an Activity or no view has that id.
        if (context instanceof Activity) {
            View v = ((Activity) context).getWindow().getDecorView().findViewById(id);
            if (v != null) {
                v.setFocusable(true);
                v.requestFocus();
                return true;
            }
        }
        return false;
    }

    public void setPendingFocusId(int pendingFocusId) {
        this.focusView = null;
        this.pendingFocusId = pendingFocusId;
    }

    public void setFocusView(View focusView) {
        this.pendingFocusId = -1;
        this.focusView = focusView;
    }

    public void setRightView(RightContainerView rightView) {
        // Only swaps the stored reference that show, hide and release use; it neither adds the
        // view to the host nor binds its listener.
        this.rightView = rightView;
    }
}
