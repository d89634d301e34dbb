/*
 * Implements DownloadService by splitting work between DownloadManager2, the DownloadEntryDao
 * store and the network. Starting and pausing go straight to the manager. Deletions wrap DAO
 * lookups and file removal in an Observable that runs on the DB scheduler and is subscribed at
 * once, so callers return before the work finishes and errors are only printed. getDownloadEntries
 * reads the DAO on the caller's thread, and reportDownload posts one report and emits the server
 * code.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import android.content.Context;

import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.util.CacheUtils;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DownloadInteractorImpl extends RxTransforms
        implements DownloadService {

    {
        // Runs at each construction before the constructor body; DownloadInteractorInjector fills
        // downloadDao, downloadManager and httpClient.
        getApiComponent().inject(this);
    }

    DownloadEntryDao downloadDao;
    DownloadManager2 downloadManager;
    UrlBuilder httpClient;

    public DownloadInteractorImpl() {
    }

    @Override
    public void startDownload(Context context, FitDownloadEntry downloadEntry) {
        downloadManager.enqueue(context, downloadEntry);
    }

    @Override
    public void deleteDownload(String url) {
        // The caller returns at once, and the lookup, file removal and row removal run later on
        // the DB scheduler. The file goes first, so if deleting it throws, the row is kept. A null
        // entry from findByUrl also ends in the catch, where it is only printed.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                FitDownloadEntry entry = downloadDao.findByUrl(url);
                CacheUtils.deleteFileOrDir(entry.getDownloadPath());
                downloadDao.delete(entry);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).subscribeOn(RxSchedulers.getDbScheduler())
                .subscribe(new ObserverAdapter<Object>() {
                    // The empty callbacks mean the subscription exists only to start the work;
                    // nothing is reported back.
                    @Override
                    public void handleNext(Object bytesMusic) {

                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void pauseAllDownloads() {
        downloadManager.cancelAll();
    }

    // 删除所有下载记录及其缓存文件
    @Override
    public void clearAllDownloads() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                List<FitDownloadEntry> entries = downloadDao.findAll();
                if (entries != null) {

                    // deleteByPlanId is called once per entry, so a plan with three entries is
                    // scheduled three times, and each run repeats the findByPlanId lookup.
                    for (int i = 0; entries.size() > i; i++) {
                        deleteByPlanId(entries.get(i).getPlanId());
                    }
                }

                // deleteByPlanId only schedules its work and returns, so this call is not ordered
                // after those deletions.
                downloadManager.clearDownloadCache();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).subscribeOn(RxSchedulers.getDbScheduler())
                .subscribe(new ObserverAdapter<Object>() {
                    @Override
                    public void handleNext(Object bytesMusic) {

                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Public but not part of DownloadService. For each entry of the plan, the file is removed
     * before the row. A Throwable stops the loop, so later entries of that plan keep both file and
     * row.
     */
    public void deleteByPlanId(final String planId) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                String logMsg = "deleteCacheByPlanId:"+planId;
                List<FitDownloadEntry> entries = downloadDao.findByPlanId(planId);
                if (entries != null) {
                    StringBuilder log = new StringBuilder();
                    log.append("deleteCacheByPlanId:")
                            .append(planId)
                            .append(",size:")
                            .append(entries.size());

                    String sizeMsg = log.toString();
                    for (int i = 0; entries.size() > i; i++) {
                        CacheUtils.deleteFileOrDir(entries.get(i).getDownloadPath());
                        downloadDao.delete(entries.get(i));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).subscribeOn(RxSchedulers.getDbScheduler())
                .subscribe(new ObserverAdapter<Object>() {
                    @Override
                    public void handleNext(Object bytesMusic) {

                    }

                    @Override
                    public void handleSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public List<FitDownloadEntry> getDownloadEntries() {
        try {
            // Runs on the caller's thread, unlike the deletions, and returns null on any failure,
            // so callers must accept null as well as a list.
            return downloadDao.findAll();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<Integer> reportDownload(FitDownloadReportMessage msg) {
        String logMsg = "reportMsg:" + msg.toString();
        // msg is read before any request is built, so a null msg throws here and never reaches the
        // Observable. checkSucceed runs before the map, so only a response that passes it is
        // turned into its code.
        RequestBuilder request = httpClient.buildUrl("/v15/down_log");
        request.addParameter("plan_id", msg.getPlanId());
        request.addParameter("try_times", msg.getDownloadCount());
        request.addParameter("path", msg.getDownloadPath());
        request.addParameter("down_url", msg.getDownloadUrl());
        request.addParameter("msg", msg.getErrorMessage());
        request.post();
        return request.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.<BaseHttpResponse>checkSucceed())
                .map((io.reactivex.functions.Function<BaseHttpResponse, Integer>) BaseHttpResponse::getCode);
    }

}
