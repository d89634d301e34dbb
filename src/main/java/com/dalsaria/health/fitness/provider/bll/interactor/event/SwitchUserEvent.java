/*
 * Carries a User and an optional class simple name; the user can be replaced later through
 * setUser, but the name cannot.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

import java.io.Serializable;

public class SwitchUserEvent implements Serializable {
    public SwitchUserEvent(User user) {
        // Delegates with a null class name, so getClassSimpleName returns null for events built
        // this way.
        this(user,null);
    }
    public SwitchUserEvent(User user,String classSimpleName) {
        this.user = user;
        this.classSimpleName = classSimpleName;
    }
    private String classSimpleName;

    public String getClassSimpleName() {
        return classSimpleName;
    }

    public User getUser() {
        return user;
    }

    private User user;

    public void setUser(User user) {
        this.user = user;
    }
}
