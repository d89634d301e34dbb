package com.dalsaria.health.fitness.provider.api;

import android.content.Context;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;

import io.reactivex.Observable;

import java.util.List;

/**
 * 下载相关service
 */
public interface DownloadService {
    /**
     * 上报下载信息
     *
     * @param reportMessage 上报信息
     * @return Integer
     */
    Observable<Integer> reportDownload(FitDownloadReportMessage reportMessage);

    /**
     * 读取下载缓存
     */
    List<FitDownloadEntry> getDownloadEntries();

    /**
     * 开始下载任务
     *
     * @param context 上下文对象
     * @param entry   下载的任务实体
     */
    void startDownload(Context context, FitDownloadEntry entry);

    /**
     * 删除下载任务
     *
     * @param url 下载地址
     */
    void deleteDownload(String url);

    /**
     * 暂停所有下载任务
     */
    void pauseAllDownloads();

    /**
     * 删除所有下载记录及其缓存文件
     */
    void clearAllDownloads();
}
