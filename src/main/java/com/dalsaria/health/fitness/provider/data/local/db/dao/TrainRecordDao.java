package com.dalsaria.health.fitness.provider.data.local.db.dao;

import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;

import java.util.List;

/**
 * The signed-in user's training records in the local database.
 */
public interface TrainRecordDao {

    void insert(TrainRecord entity) throws Exception;

    void deleteAll() throws Exception;

    List<TrainRecord> queryByUserId(String userId) throws Exception;
}
