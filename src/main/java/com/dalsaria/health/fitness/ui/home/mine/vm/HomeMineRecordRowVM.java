/*
 * Wraps a training record for a list row. getViewType returns the record's stored type with
 * UN_KNOW (0) as the fallback; constants 1 to 3 name normal, more and recommend rows.
 */
package com.dalsaria.health.fitness.ui.home.mine.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;

public class HomeMineRecordRowVM extends VM<TrainRecord> {

    public static final int UN_KNOW = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_RECOMMEND = 3;

    public HomeMineRecordRowVM(TrainRecord record) {
        super(record);
    }

    @Override
    public int getViewType() {
        return getModel().getType(UN_KNOW);
    }
}
