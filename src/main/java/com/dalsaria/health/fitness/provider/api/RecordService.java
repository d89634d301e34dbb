package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;

import io.reactivex.n;

/**
 * 记录 Service
 */
public interface RecordService {
    /**
     * 获取全部记录
     */
    n<AllRecordResponse.AllRecordData> fetchAllRecords(int page, int size);
}
