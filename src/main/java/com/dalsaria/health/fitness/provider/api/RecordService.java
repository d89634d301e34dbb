package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;

import io.reactivex.Observable;

/**
 * 记录 Service
 */
public interface RecordService {
    /**
     * 获取全部记录
     */
    Observable<AllRecordResponse.AllRecordData> fetchAllRecords(int page, int size);
}
