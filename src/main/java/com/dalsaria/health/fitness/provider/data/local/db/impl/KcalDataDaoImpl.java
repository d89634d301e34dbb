/*
 * Stores DayTrainData rows. insert and deleteAll come from BaseDao. queryByUserId hands the
 * DayTrainData.USERID column and the given id to a fresh query builder.
 */
package com.dalsaria.health.fitness.provider.data.local.db.impl;

import com.dalsaria.health.fitness.provider.data.db.dao.BaseDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.wangjie.rapidorm.c.e.a.c;

import java.util.List;

public class KcalDataDaoImpl extends BaseDao<DayTrainData> implements KcalDataDao {

    public KcalDataDaoImpl() {
        super(DayTrainData.class);
    }

    @Override
    public List<DayTrainData> queryByUserId(String userId) throws Exception {
        return queryBuilder().a(c.a(DayTrainData.USERID, userId)).c();
    }
}
