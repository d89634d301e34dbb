package com.dalsaria.mvparchitecture.lifecycle;

/**
 * Told when the view it was added to is destroyed.
 */
public interface ViewLifecycleListener {
    void onDestroy();
}
