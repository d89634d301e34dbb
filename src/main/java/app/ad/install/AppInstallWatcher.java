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
    public AdItem packageInfo;
    public boolean installing;
    /**
     * This is static, so every new watcher overwrites it. isAppReady always uses the config of the
     * most recently constructed watcher; the install report uses each watcher's own config.
     */
    public static AdDisplayConfig appInfo;
    private AdDisplayConfig ownAppInfo;
    /**
     * Keyed by adId. register keeps the first watcher per ad, and entries are never removed here.
     */
    public static HashMap<Long, AppInstallWatcher> watchers = new HashMap<Long, AppInstallWatcher>(8);

    public AppInstallWatcher(long adId, AdDisplayConfig appInfo, CachedRecordStore reporter) {
        this.adId = adId;
        this.packageInfo = appInfo.getJumpApp();
        AppInstallWatcher.appInfo = appInfo;
        this.ownAppInfo = appInfo;
        this.reporter = reporter;
    }

    public static boolean isAppReady() {
        return appInfo.getClickable(0) == 3;
    }
    
    @Override
    public void notifyUpdate(DownloadEntry entry) {
        if (entry == null) return;

        // Events for other packages are ignored. packName must be non-null on the entry.
        if (!entry.packName.equals(packageInfo.getPackageName())) {
            return;
        }

        switch (entry.status) {
            case completed:
                Toast.makeText(DalsariaAdManager.getInstance().getApplicationContext(), "正在安装", Toast.LENGTH_SHORT).show();
                InstallRecorder.getInstance().install(entry.filePath, entry.packName);
                // installing stops this watcher from reporting twice. The toast and install record
                // still repeat on every completed event.
                if (ownAppInfo.getClickable(0) == 3 && !installing) {
                    String message = "正在安装" + ownAppInfo.getAdId() + "***" + AppInstallWatcher.this;
                    installing = true;
                    reporter.markTriggered(ownAppInfo.getAdId(), AdConstants.getInstallType(), 1);
                    break;
                }
                break;
            default:
                break;
        }
    }

    public static void register(AppInstallWatcher watcher) {
        if (watchers.containsKey(watcher.adId)) {
            return;
        }
        
        watchers.put(watcher.adId, watcher);
        DownloadManager.getInstance(DalsariaAdManager.getInstance().getApplicationContext()).addObserver(watcher);
    }
}
