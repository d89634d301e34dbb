package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

import java.io.Serializable;

/**
 * The signed-in user's info was loaded again (and stored): the screens take the new user.
 */
public class UpdateUserInfoEvent implements Serializable {

    private final User user;

    public UpdateUserInfoEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
