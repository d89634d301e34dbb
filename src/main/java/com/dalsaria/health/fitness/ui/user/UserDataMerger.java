/*
 * A stateless singleton Function3 that UserPresenter.loadUser passes to Observable.zip to combine
 * three requests into one User.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

import io.reactivex.functions.Function3;

import java.util.List;

/**
 * Attaches the training records and collected courses to the user.
 */
public final class UserDataMerger implements Function3<User, List, List, User> {
    public static final UserDataMerger INSTANCE = new UserDataMerger();

    private UserDataMerger() {
    }

    @Override 
    public final User apply(User user, List trainRecords, List collectedCourses) throws Exception {
        // The lists are set on the given user, which is returned as is rather than copied.
        user.setTrainData(trainRecords);
        user.setCollectCourseList(collectedCourses);
        return user;
    }
}
