package com.dalsaria.health.fitness.ui.feedback;

import com.dalsaria.mvparchitecture.viewer.Viewer;

/**
 * The feedback screen as its presenter sees it: told whether the log upload went through.
 */
public interface FeedbackCallback extends Viewer {

    void onFeedbackSuccess();

    void onFeedbackFailure();
}
