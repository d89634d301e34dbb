package com.dalsaria.health.fitness.provider.data.local.db.dao;

import com.dalsaria.health.fitness.provider.dal.db.model.User;

/**
 * Signed-in users in the local database.
 */
public interface UserDao {

    void insert(User user) throws Exception;

    /**
     * The user stored with this (old server) token, or null.
     */
    User queryByToken(String token) throws Exception;
}
