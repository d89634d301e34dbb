package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

/**
 * A user signed in whose account carries a notice (its title and content) to show once.
 */
public class NoticeEvent {

    private final User user;

    public NoticeEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
