package com.dalsaria.health.fitness.provider.data.local.db.dao;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;

import java.util.List;

/**
 * The signed-in user's VIP periods in the local database.
 */
public interface VipDataDao {

    void insert(VipData entity) throws Exception;

    void deleteAll() throws Exception;

    List<VipData> queryByUserId(String userId) throws Exception;
}
