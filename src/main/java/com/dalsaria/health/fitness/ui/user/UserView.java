/*
 * The callbacks through which UserPresenter reports load and AI token results, always on the main
 * thread.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

public interface UserView extends Viewer {

    void onUserLoaded(User user);

    void onLoadFailed(RxCompatException e);

    void onAiTokenReady();

    /**
     * Called for an error and also for a result missing either token.
     */
    void onAiTokenFailed();
}
