package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * The training's services, as the session (presenter/TrainingPresenter, which calls them its
 * interactor) uses them: the user, the course's download record and the record upload.
 */
public interface TrainingViewContract extends Presenter {
    void refreshUser();

    void uploadRecord(String themeId, String actionId, int finishState, long endTime, long fitnessTime, long calorie, int player);

    void deleteRecord(String zipUrl);

    void fetchUser(com.dalsaria.xfunc.action.Action1<User> callback);

    void saveUser(User user);
}
