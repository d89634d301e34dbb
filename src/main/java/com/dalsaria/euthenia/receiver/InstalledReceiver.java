/*
 * Handles package broadcasts by clearing the download manager's leftovers for that package. On
 * each broadcast it first dispatches a fixed text through TransmitRequestDao. For package-scheme
 * intents it then deletes the downloaded file and the download entry of every entry whose package
 * name matches. An exception at any step stops the rest of the handling.
 */
package com.dalsaria.euthenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.lib.base.core.model.entity.push.PushApp;
import ad.sdk.core.util.UrlUtils;

import ext.ad.base.dao.TransmitRequestDao;
import ad.store.DaoRegistry;
import ad.dao.PushAppDao;

public class InstalledReceiver extends BroadcastReceiver {
    public static final String TAG = InstalledReceiver.class.getSimpleName();

    /**
     * Filled from DaoRegistry on each package-scheme broadcast.
     */
    public PushAppDao pushAppDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs before any check of the intent, so it happens for every broadcast delivered
            // here, including ones the scheme check later rejects.
            TransmitRequestDao.getInstance().dispatchText("立即观看\n高清影视", 0);
            String packageName = intent.getData().getSchemeSpecificPart();
            String action = intent.getAction();
            // Only package-scheme intents reach the cleanup, whatever their action; for them the
            // scheme-specific part is the bare package name.
            if (intent.getScheme().equalsIgnoreCase("package")) {
                Uri data = intent.getData();
                if (data == null) return;
                packageName = data.getSchemeSpecificPart();
                if (UrlUtils.isEmpty(packageName)) {
                    return;
                }
                List<DownloadEntry> downloadEntries = DownloadManager.getInstance(context).queryAllDownloadEntry();

                pushAppDao = DaoRegistry.getInstance().getPushAppDao();
                ArrayList<PushApp> datas = (ArrayList<PushApp>) pushAppDao.query(null, null, null, null);
                List<String> listdb = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    listdb.add(String.valueOf(datas.get(i).getApid()));
                }

                // Remove downloaded files and entries of the package this broadcast is about
                if (downloadEntries != null) {
                    for (DownloadEntry downloadEntry : downloadEntries) {
                        // Example: a broadcast for com.example.app removes every entry whose
                        // packName is com.example.app, so several downloads of one package all go.
                        if (UrlUtils.isEqual(downloadEntry.packName, packageName)) {
                            File loadfile = new File(downloadEntry.filePath);
                            if (loadfile.exists()) {
                                // A file that is already gone is skipped, but its entry is still
                                // removed.
                                loadfile.delete();
                            }
                            DownloadManager.getInstance(context).deleteDownloadEntry(true, downloadEntry.id);
                        }
                    }
                }
                }
        } catch (Exception e) {
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
