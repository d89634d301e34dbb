/*
 * Looks up stored users by token through BaseDao's query builder; insert comes from BaseDao.
 */
package com.dalsaria.health.fitness.provider.data.local.db.impl;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.data.db.dao.BaseDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.wangjie.rapidorm.c.e.a.c;

public class UserDaoImpl extends BaseDao<User> implements UserDao {

    public UserDaoImpl() {
        super(User.class);
    }

    @Override
    public User queryByToken(String token) throws Exception {
        // The column name is the literal "u_token", so it must follow any rename of that column in
        // User's table mapping.
        return queryBuilder().a(c.a("u_token", token)).d();
    }
}
