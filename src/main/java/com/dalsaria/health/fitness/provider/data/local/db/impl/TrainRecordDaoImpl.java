/*
 * Stores TrainRecord rows. insert and deleteAll come from BaseDao. queryByUserId hands the
 * TrainRecord.USERID column and the given id to a fresh query builder.
 */
package com.dalsaria.health.fitness.provider.data.local.db.impl;

import com.dalsaria.health.fitness.provider.data.db.dao.BaseDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.wangjie.rapidorm.c.e.a.c;

import java.util.List;

public class TrainRecordDaoImpl extends BaseDao<TrainRecord> implements TrainRecordDao {

    public TrainRecordDaoImpl() {
        super(TrainRecord.class);
    }

    @Override
    public List<TrainRecord> queryByUserId(String userId) throws Exception {
        return queryBuilder().a(c.a(TrainRecord.USERID, userId)).c();
    }
}
