package com.dalsaria.mvparchitecture.viewer;

/**
 * A Viewer that an activity, fragment, dialog or view hands its Viewer calls to, and drives
 * through its own lifecycle.
 */
public interface ViewerDelegate extends Viewer {
    void resume();

    void pause();

    /**
     * Runs onDestroy on every lifecycle listener added so far.
     */
    void destroy();
}
