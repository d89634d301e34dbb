/*
 * Supplies the data-access objects for user, VIP, training-record, kcal and download-entry data,
 * building a new one on every call. The factories below call these methods, and
 * ApiComponentFactory wraps each factory in DoubleCheck so that one component keeps a single
 * instance of each.
 */
package com.dalsaria.health.fitness.provider.application.inject.cache;

import com.dalsaria.health.fitness.provider.bll.interactor.impl.FitDownloadDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.impl.KcalDataDaoImpl;
import com.dalsaria.health.fitness.provider.data.local.db.impl.TrainRecordDaoImpl;
import com.dalsaria.health.fitness.provider.data.local.db.impl.UserDaoImpl;
import com.dalsaria.health.fitness.provider.data.local.db.impl.VipDataDaoImpl;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;

public class CacheModule {

    public KcalDataDao provideKcalDataDao() {
        return new KcalDataDaoImpl();
    }

    /**
     * Unlike the other four, this DAO is built from a class in the interactor package rather than
     * the db impl package.
     */
    public DownloadEntryDao provideDownloadEntryDao() {
        return new FitDownloadDao();
    }

    public TrainRecordDao provideTrainRecordDao() {
        return new TrainRecordDaoImpl();
    }

    public UserDao provideUserDao() {
        return new UserDaoImpl();
    }

    public VipDataDao provideVipDataDao() {
        return new VipDataDaoImpl();
    }
}
