/*
 * Download observer for one ad's target app package. When that download completes, it shows an
 * "installing" toast and starts installation through InstallRecorder. If the config's clickable
 * value is 3, it also reports an install jump once. register keeps one watcher per ad id in a
 * static map and adds it to the DownloadManager observers.
 */
package app.ad.install;

import android.widget.Toast;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.HashMap;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import ad.view.AdItem;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import ads.sdk.core.data.source.remote.http.report.CachedRecordStore;
import app.ad.sdk.apk.InstallRecorder;

public class AppInstallWatcher extends DataWatcher {

    public CachedRecordStore reporter;

    public long adId;
    public AdItem jumpApp;
    public boolean installing;
    /**
     * This is static, so every new watcher overwrites it. isAppReady always uses the config of the
     * most recently constructed watcher; the install report uses each watcher's own config.
     */
    public static AdDisplayConfig lastDisplayConfig;
    private AdDisplayConfig displayConfig;
    public static HashMap<Long, AppInstallWatcher> watchers = new HashMap<Long, AppInstallWatcher>(8);

    public AppInstallWatcher(long adId, AdDisplayConfig displayConfig, CachedRecordStore reporter) {
        this.adId = adId;
        this.jumpApp = displayConfig.getJumpApp();
        AppInstallWatcher.lastDisplayConfig = displayConfig;
        this.displayConfig = displayConfig;
        this.reporter = reporter;
    }

    /**
     * Throws NullPointerException if no watcher has been constructed yet, since lastDisplayConfig
     * is still null.
     */
    public static boolean isAppReady() {
        return lastDisplayConfig.getClickable(0) == 3;
    }
    
    @Override
    public void notifyUpdate(DownloadEntry entry) {
        if (entry == null) return;

        // Entries for any other package are ignored, so each watcher reacts only to its own ad's
        // app.
        if (!entry.packName.equals(jumpApp.getPackageName())) {
            return;
        }

        switch (entry.status) {
            case completed:
                Toast.makeText(DalsariaAdManager.getInstance().getApplicationContext(), "正在安装", Toast.LENGTH_SHORT).show();
                InstallRecorder.getInstance().install(entry.filePath, entry.packName);
                // The installing flag limits reportJump to once per watcher, even if completed is
                // notified again, while the toast and the install call repeat each time.
                if (displayConfig.getClickable(0) == 3 && !installing) {
                    String message = "正在安装" + displayConfig.getAdId() + "***" + AppInstallWatcher.this;
                    installing = true;
                    reporter.reportJump(displayConfig.getAdId(), AdConstants.getInstallType(), 1);
                    break;
                }
                break;
            default:
                break;
        }
    }

    public static void register(AppInstallWatcher watcher) {
        // For a duplicate ad id the first watcher stays registered, and the new one is never added
        // as an observer.
        if (watchers.containsKey(watcher.adId)) {
            return;
        }
        
        watchers.put(watcher.adId, watcher);
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext()).addObserver(watcher);
    }
}
