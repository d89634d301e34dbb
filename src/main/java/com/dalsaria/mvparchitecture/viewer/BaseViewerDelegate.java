package com.dalsaria.mvparchitecture.viewer;

import android.content.Context;

import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the context weakly and the lifecycle listeners until destroy. Subclasses decide how
 * messages and the loading indicator are shown.
 */
public abstract class BaseViewerDelegate implements ViewerDelegate {
    protected WeakReference<Context> contextReference;

    private final List<ViewLifecycleListener> lifecycleListeners = new ArrayList<>();

    public BaseViewerDelegate(Context context) {
        contextReference = new WeakReference<>(context);
    }

    /**
     * Null once the context has been collected.
     */
    @Override
    public Context getViewerContext() {
        return contextReference.get();
    }

    @Override
    public Viewer addLifecycleListener(ViewLifecycleListener listener) {
        lifecycleListeners.add(listener);
        return this;
    }

    @Override
    public Viewer bindView(MvpView hostView) {
        hostView.addLifecycleListener(this::destroy);
        return this;
    }

    /**
     * Nothing to do here; subclasses that show something while visible override it.
     */
    @Override
    public void resume() {
    }

    /**
     * Nothing to do here; subclasses that show something while visible override it.
     */
    @Override
    public void pause() {
    }

    /**
     * The listeners are dropped first, so a second destroy, or one set off by a listener, tells
     * nobody twice.
     */
    @Override
    public void destroy() {
        List<ViewLifecycleListener> listeners = new ArrayList<>(lifecycleListeners);
        lifecycleListeners.clear();
        for (ViewLifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }
}
