package ad.sdk.core.util;

import android.content.Context;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;

import ad.view.AdItem;

/**
 * Downloads the apk of an app an ad offers (one download per package); the ad's install watcher
 * installs it once it is complete.
 */
public final class AppDownloader {

    private AppDownloader() {
    }

    /**
     * {@code config} is the ad the app comes with, or null for an app of an app list.
     */
    public static void download(Context context, AdDisplayConfig config, AdItem item) {
        if (item == null || item.getUrl() == null || item.getUrl().length() == 0) {
            return;
        }
        DownloadEntry entry = new DownloadEntry(item.getPackageName(), item.getUrl(), item.getPackageName(), item.getMd5());
        DownloadManager.getInstance(context).add(entry);
    }
}
