/*
 * Decides whether a requested download is already complete on disk, using the stored record from
 * the DAO and checks on the files. Stale or broken records are deleted so the caller downloads
 * again. A ZIP package that is already unpacked is saved as a finished record. AI requests are
 * matched by plan id and MD5, and other requests by URL. prepareDownloadPath fills in the temp and
 * download paths only when the download path is empty. The class also builds failure reports,
 * encodes URLs and runs chmod.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core.helper;

import android.net.Uri;

import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;
import com.dalsaria.health.fitness.provider.dal.util.FileSizeUtils;
import com.dalsaria.health.fitness.provider.dal.util.Md5Util;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class DownloadHelper {
    /**
     * 检查已经下载过了
     */
    public static boolean checkDownloaded(DownloadEntryDao dao, FitDownloadEntry requestParams, String planDir, String downloadDir, String videoDir, String aiDir) {
        // Only a confirmed finished copy sets true. A Throwable anywhere in the checks, such as a
        // null MD5, lands in the catch and leaves false, because every true assignment is the last
        // step of its path.
        boolean result = false;
        try {
            if (requestParams.isAI()) { // AI文件，判断是否ZIP包

                // AI records are looked up by plan id, not URL, so a new URL for the same plan
                // still finds the old record.
                FitDownloadEntry entry = dao.findByPlanIdAndAi(requestParams.getPlanId(), requestParams.isAI());
                // A changed MD5 drops the record and returns at once, without preparing paths.
                if (entry != null && !requestParams.getMd5().equals(entry.getMd5())) {//md5变了就删除他
                    dao.delete(entry);
                    return false;
                }
                // The AI branch treats percent >= 99 as finished, while the plain branch at 57
                // requires > 99.
                if (entry != null && !StringUtils.isEmpty(entry.getDownloadPath())
                        && entry.getPercent() >= 99) {
                    if (requestParams.getMd5().equals(entry.getMd5())) {
                        // AI completion is proven by an entry named after the plan id under the
                        // temp path, e.g. "/ai/" and plan 42 give "/ai//42", which File reduces to
                        // "/ai/42".
                        if (new File(entry.getTempPath() + File.separator + entry.getPlanId()).exists()) { // 已经下载过了
                            result = true;
                        } else {
                            // The record says finished but the files are gone, so dropping it lets
                            // the next attempt start clean.
                            dao.delete(entry);
                        }
                    } else {
                        dao.delete(entry);
                    }
                } else {
                    // 预处理本地下载路径 和 临时路径
                    prepareDownloadPath(requestParams, planDir, downloadDir, videoDir, aiDir);
                    // With no usable record, a ZIP already unpacked on disk is adopted and stored
                    // as complete instead of being downloaded again.
                    if (requestParams.isZip() && new File(requestParams.getTempPath() + File.separator + requestParams.getPlanId()).exists()) { // 已经下载过了
                        requestParams.setDownloadPath(requestParams.getTempPath());
                        requestParams.setState(4);
                        requestParams.setTotalLength(1024); // 展示成完成状态
                        requestParams.setCurrentLength(1024); // 展示成完成状态
                        requestParams.setFileSize(FileSizeUtils.getFileSizeInUnit(requestParams.getDownloadPath() + requestParams.getPlanId(), FileSizeUtils.MB));
                        dao.saveOrUpdate(requestParams);
                        result = true;
                    }
                }
            } else { // 普通文件，判断是否为ZIP包

                // Plain downloads are keyed by URL, so requests with the same URL share one
                // record.
                FitDownloadEntry entry = dao.findByUrl(requestParams.getUrl());
                if (entry != null && !StringUtils.isEmpty(entry.getDownloadPath())
                        && entry.getPercent() > 99) { // 下载完成状态
                    if (entry.isZip()) {
                        // ZIP completion here needs a "time" entry inside the plan folder, a
                        // stricter test than the AI branch uses.
                        if (new File(entry.getTempPath() + File.separator + entry.getPlanId() + File.separator + "time").exists()) { // 已经下载过了
                            result = true;
                        } else {
                            dao.delete(entry);
                        }
                    } else {
                        File dataFile = new File(entry.getDownloadPath());
                        // A plain file counts only if it is fully written, non-empty, present and
                        // matches the stored MD5. Any failed test deletes the record.
                        if (entry.getCurrentLength() == entry.getTotalLength() && entry.getTotalLength() > 0 && dataFile.exists()) {
                            if (entry.getMd5().equals(Md5Util.md5File(dataFile))) {
                                result = true;
                            } else {
                                dao.delete(entry);
                            }
                        } else {
                            dao.delete(entry);
                        }
                    }
                } else {// 处理未完成状态
                    // 预处理本地下载路径 和 临时路径
                    prepareDownloadPath(requestParams, planDir, downloadDir, videoDir, aiDir);
                    if (requestParams.isZip() && new File(requestParams.getTempPath() + File.separator + requestParams.getPlanId() + File.separator + "time").exists()) { // 已经下载过了
                        requestParams.setDownloadPath(requestParams.getTempPath());
                        requestParams.setState(4);
                        requestParams.setTotalLength(1024); // 展示成完成状态
                        requestParams.setCurrentLength(1024); // 展示成完成状态
                        requestParams.setFileSize(FileSizeUtils.getFileSizeInUnit(requestParams.getDownloadPath() + requestParams.getPlanId(), FileSizeUtils.MB));
                        dao.saveOrUpdate(requestParams);
                        result = true;
                    }
                }
            }
        } catch (Throwable throwable) { // 已经出现了异常，就不要在纠结其他的
            // After a failure, only ZIP requests are reset to a fresh path with zero progress, so
            // they restart from byte zero. Non-ZIP requests keep their fields.
            if (requestParams.isZip()) {
                requestParams.setDownloadPath(downloadDir + File.separator + Md5Util.md5String(requestParams.getUrl()) + ".zip");
                //需要重新下载
                requestParams.setCurrentLength(0);
                requestParams.setTotalLength(0);
                requestParams.setPercent(0);
            }
        }
        return result;
    }


    public static String encodeUrl(String url) {
        // Uri.encode escapes everything except letters, digits and this set, so existing %-escapes
        // and URL structure pass through. For example, a space becomes %20 but "a/b?c=1" is kept.
        return Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
    }


    /**
     * 预处理本地下载路径 和 临时路径
     */
    private static void prepareDownloadPath(FitDownloadEntry requestParams, String planDir, String downloadDir, String videoDir, String aiDir) {
        try {
            // Runs only when downloadPath is empty, so a request that already has a path keeps
            // both paths. A Throwable is swallowed and may leave the paths half set.
            if (requestParams != null && StringUtils.isEmpty(requestParams.getDownloadPath())) { // 只通过getDownloadPath判断是否执行这段逻辑

                if (requestParams.isZip()) {
                    // ZIP包，第一步是在下载到临时文件夹，完成下载解压到真正保存的文件夹
                    if (requestParams.isAI()) {
                        requestParams.setTempPath(aiDir + File.separator);
                    } else {
                        requestParams.setTempPath(planDir + File.separator);
                    }
                    // 设置真实的下载存放路径
                    requestParams.setDownloadPath(downloadDir + File.separator + Md5Util.md5String(requestParams.getUrl()) + ".zip");
                } else {
                    // 直接在临时文件夹下载完成后在移动到真正保存的文件夹
                    requestParams.setTempPath(videoDir + File.separator);
                    // Plain files get md5(url) with no extension, and their temp path is under
                    // videoDir.
                    requestParams.setDownloadPath(downloadDir + File.separator + Md5Util.md5String(requestParams.getUrl()));
                }
            }
        } catch (Throwable ignored) {

        }
    }

    public static FitDownloadReportMessage buildReportMessage(String errorMessage, FitDownloadEntry entity) {
        FitDownloadReportMessage downloadReportMessage = new FitDownloadReportMessage();
        downloadReportMessage.setErrorMessage(errorMessage);
        String downloadUrl = null;
        // Try counts 1 to 3 select url, url2 or url3. Any other count leaves the URL null, but the
        // count is still reported.
        switch (entity.getTryTimes()) {
            case 1:
                downloadUrl = entity.getUrl();
                break;
            case 2:
                downloadUrl = entity.getUrl2();
                break;
            case 3:
                downloadUrl = entity.getUrl3();
                break;
            default:
                break;
        }
        downloadReportMessage.setDownloadPath(entity.getDownloadPath());
        downloadReportMessage.setDownloadUrl(downloadUrl);
        downloadReportMessage.setDownloadCount(entity.getTryTimes());
        downloadReportMessage.setPlanId(entity.getPlanId());
        return downloadReportMessage;
    }

    public static void chmod(String path) {
        try {
            String[] command = {"chmod", "777", path};
            // The exec result is neither waited on nor checked. Only an IOException from starting
            // the command is printed.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
