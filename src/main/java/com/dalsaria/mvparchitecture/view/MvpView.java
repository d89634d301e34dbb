package com.dalsaria.mvparchitecture.view;

import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;

/**
 * A view that presenters can follow: each added listener's onDestroy runs when the view is
 * destroyed.
 */
public interface MvpView {
    MvpView addLifecycleListener(ViewLifecycleListener listener);
}
