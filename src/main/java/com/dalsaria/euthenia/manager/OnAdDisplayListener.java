package com.dalsaria.euthenia.manager;

/**
 * What an ad container reports to the app. An opened container ends with one of onFailed,
 * onClosed, onFinished, onTerminated, onSkipped or onTriggered, after which it reports nothing.
 */
public interface OnAdDisplayListener {

    /** The ad was fetched and its material is being loaded. */
    void onFetch();

    /** No ad could be shown (none, an error, or the time-out). */
    void onFailed(Throwable throwable);

    /** The ad is on screen. */
    void onDisplaying();

    /** The user clicked the ad through. */
    void onTriggered();

    /** The app closed the ad. */
    void onClosed();

    /** The ad ran its time (or the user chose to leave an exit ad). */
    void onFinished();

    /** The ad view was taken off the window while the ad showed. */
    void onTerminated();

    /** The user skipped the ad. */
    void onSkipped();
}
