package com.dalsaria.health.fitness.ui.home.event;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

import java.io.Serializable;

/**
 * A training record was saved: the screens showing records or plan progress reload them, with the
 * user the record was saved for (null when the poster has none at hand).
 */
public class RecordSaveSuccessEvent implements Serializable {

    private final User user;

    public RecordSaveSuccessEvent() {
        this(null);
    }

    public RecordSaveSuccessEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
