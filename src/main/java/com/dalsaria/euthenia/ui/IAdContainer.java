package com.dalsaria.euthenia.ui;

import android.view.ViewGroup;

import com.dalsaria.euthenia.manager.OnAdDisplayListener;

/**
 * An ad slot that the app opens once: it fetches an ad for its position, shows it and reports
 * what happened through its {@link OnAdDisplayListener}.
 */
public interface IAdContainer {

    /** Fetches and shows the ad; the view is removed when the ad ends. */
    void open();

    /** Fetches and shows the ad; with {@code autoRemove} false the view stays after the ad ends. */
    void open(boolean autoRemove);

    /** Like {@code open(false)}. */
    void openedNoRemove();

    /** Ends a showing ad at once. */
    void close();

    /** True while the ad is being fetched or loaded. */
    boolean isBeforeDisplaying();

    /** True while the ad is on screen. */
    boolean isDisplaying();

    /** Milliseconds the fetch and load may take before the ad fails. */
    void setTimeOut(int timeOut);

    /** Corner of the parent that a corner ad sticks to. */
    void setAdContainerAlign(AdContainerAlign align);

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    /** The view group the ad view is added to; the activity's content view when not set. */
    void setParentView(ViewGroup parentView);
}
