package com.dalsaria.health.fitness.provider.data.local.db.dao;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;

import java.util.List;

/**
 * Download records in the local database.
 */
public interface DownloadEntryDao {

    /** The entry whose URL has the same host and path, or null. */
    FitDownloadEntry findByUrl(String url) throws Exception;

    List<FitDownloadEntry> findByPlanId(String planId) throws Exception;

    FitDownloadEntry findByPlanIdAndAi(String planId, boolean isAi) throws Exception;

    List<FitDownloadEntry> findAll() throws Exception;

    /** Updates the entry with the same URL, or adds it. */
    void saveOrUpdate(FitDownloadEntry entry) throws Exception;

    void delete(FitDownloadEntry entry) throws Exception;
}
