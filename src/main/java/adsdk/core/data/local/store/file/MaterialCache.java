/*
 * Deletes a downloaded material file by its MD5. Returns false for a null MD5 or when nothing was
 * deleted.
 */
package adsdk.core.data.local.store.file;

import java.io.File;

import app.ads.client.core.base.storage.DownloadFiles;

/**
 * The downloaded material files, by MD5.
 */
public final class MaterialCache {

    private MaterialCache() {
    }

    public static boolean deleteByMd5(String md5) {
        return md5 != null && new File(DownloadFiles.completedPath(md5)).delete();
    }
}
