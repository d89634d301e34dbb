package app.ads.client.core.base.storage;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.File;

import lib.ad.base.util.DigestUtils;

/**
 * Where downloaded material is kept: the app's cache dir, folder "euthenia". A finished file is
 * named by its MD5; a file being downloaded by the MD5 of its URL plus ".part".
 */
public final class DownloadFiles {

    private DownloadFiles() {
    }

    public static File dir() {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        File dir = new File(context.getCacheDir(), "euthenia");
        dir.mkdirs();
        return dir;
    }

    public static String completedPath(String md5) {
        return new File(dir(), md5).getAbsolutePath();
    }

    public static String partialPath(String url) {
        return new File(dir(), DigestUtils.getInstance().digest(url.getBytes()) + ".part").getAbsolutePath();
    }

    /**
     * The URL to fetch from one source: the URL with the source's token as parameter "source".
     */
    public static String sourceUrl(String url, String token) {
        return url + (url.contains("?") ? "&" : "?") + "source=" + token;
    }

    public static void clearPartial(String url) {
        new File(partialPath(url)).delete();
    }
}
