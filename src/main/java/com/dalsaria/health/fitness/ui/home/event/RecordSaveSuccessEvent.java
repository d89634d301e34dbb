package com.dalsaria.health.fitness.ui.home.event;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

import java.io.Serializable;

/**
 * A training record was saved; carries the user with the updated training data when the saver
 * has it (the AI training posts it without).
 */
public class RecordSaveSuccessEvent implements Serializable {
    private User user;

    public RecordSaveSuccessEvent() {
    }

    public RecordSaveSuccessEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
