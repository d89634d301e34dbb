package com.dalsaria.mvparchitecture.viewer;

import android.content.Context;

import com.dalsaria.mvparchitecture.view.MvpView;

/**
 * The screen side of a presenter: its context, short messages and the loading indicator.
 */
public interface Viewer extends MvpView {
    Context getViewerContext();

    void showMessage(String message);

    void showLoading(String message);

    void hideLoading();

    /**
     * Ties this viewer to a host view, so it is destroyed when the host is.
     */
    Viewer bindView(MvpView hostView);
}
