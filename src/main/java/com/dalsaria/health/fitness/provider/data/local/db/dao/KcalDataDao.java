package com.dalsaria.health.fitness.provider.data.local.db.dao;

import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;

import java.util.List;

/**
 * The signed-in user's days in the local database.
 */
public interface KcalDataDao {

    void insert(DayTrainData entity) throws Exception;

    void deleteAll() throws Exception;

    List<DayTrainData> queryByUserId(String userId) throws Exception;
}
