/*
 * Stores VipData rows through BaseDao, which supplies insert and deleteAll.
 */
package com.dalsaria.health.fitness.provider.data.local.db.impl;

import com.dalsaria.health.fitness.provider.data.db.dao.BaseDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.wangjie.rapidorm.c.e.a.c;

import java.util.List;

public class VipDataDaoImpl extends BaseDao<VipData> implements VipDataDao {

    public VipDataDaoImpl() {
        super(VipData.class);
    }

    @Override
    public List<VipData> queryByUserId(String userId) throws Exception {
        // Uses the literal column name "user_id" rather than a constant, so a renamed column must
        // be changed here too.
        return queryBuilder().a(c.a("user_id", userId)).c();
    }
}
