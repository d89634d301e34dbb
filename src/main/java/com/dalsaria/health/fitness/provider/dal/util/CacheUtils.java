/*
 * Deletes files and directory trees and works out cache directory paths, picking external or
 * internal cache storage by mount state and placing app data under a root folder, optionally
 * inside a per-user subfolder. getStructureDir ties these together by joining getRootDir or
 * getUserDataDir with a FileStructure's dir and creating it. Every deletion ends in
 * deleteFileSafely, which renames before deleting and swallows errors.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.file.FileStructure;

import java.io.File;

public final class CacheUtils {

    public static void deleteFileOrDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Directories are routed to deleteDirectory because a directory can only be removed once
        // it is empty.
        if (file.isDirectory()) {
            deleteDirectory(file);
            return;
        }
        deleteFileSafely(file);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void deleteDirectory(File directory) {
        if (directory == null) {
            return;
        }
        if (!directory.exists()) {
            return;
        }
        if (!directory.isDirectory()) {
            return;
        }

        File[] list = directory.listFiles();
        // Depth-first: files are removed and subdirectories recursed into before the directory
        // itself is deleted at the end.
        for (File item : list) {
            if (item.isFile()) {
                deleteFileSafely(item);
            } else if (item.isDirectory()) {
                deleteDirectory(item);
            }
        }
        deleteFileSafely(directory);

    }

    public static String getExternalCachePath(Context context) {
        File cachePathFile;
        // Falls back to the app's internal cache directory when external storage is not mounted.
        // Returns null if the chosen directory is null.
        if (isExternalStorageMounted()) {
            cachePathFile = context.getExternalCacheDir();
        } else {
            cachePathFile = context.getCacheDir();
        }
        if (cachePathFile != null) {
            return cachePathFile.getAbsolutePath();
        }
        return null;
    }

    private static String getUserDataDir(Context context) {
        String userToken = AppConfig.getInstance()
                .prefsComponent
                .getPrefs()
                .getString("PREFS_GLOBAL_USER_TOKEN", "not_login_token");
        // The directory name is the MD5 of the stored user token. When no token is stored, the MD5 of
        // "not_login_token" is used, so all logged-out use shares one directory.
        return getRootDir(context) + Md5Util.md5String(userToken) + File.separator;
    }

    // 先重命名再删除
    public static void deleteFileSafely(File file) {
        try {
            // The target gets the current millisecond clock value appended, e.g. cache.tmp becomes
            // cache.tmp followed by that number; if the rename fails the temp path does not exist,
            // the delete does nothing and the original stays.
            File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            //noinspection ResultOfMethodCallIgnored
            file.renameTo(tempFile);
            //noinspection ResultOfMethodCallIgnored
            tempFile.delete();
        } catch (Throwable ignored) {
        }
    }

    public static String getCachePath(Context context) {
        File cachePathFile = null;
        if (isExternalStorageMounted()) {
            // On API 19 the internal cache directory is used even when external storage is
            // mounted.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                cachePathFile = context.getCacheDir();
            } else {
                cachePathFile = context.getExternalCacheDir();
            }
        } else {
            cachePathFile = context.getCacheDir();
        }
        // Either directory getter may return null, in which case null is returned instead of a
        // path.
        if (cachePathFile != null) {
            return cachePathFile.getAbsolutePath();
        }
        return null;
    }


    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getStructureDir(FileStructure fileStructure) {
        File dir;
        // User-scoped structures sit under the per-user directory named by the token's MD5; all
        // others sit directly under the root directory.
        if (fileStructure.isUserScope()) {
            dir = new File(getUserDataDir(AppConfig.getInstance().getApplication()) + fileStructure.getDir());
        } else {
            dir = new File(getRootDir(AppConfig.getInstance().getApplication()) + fileStructure.getDir());
        }
        // mkdirs returns false both on failure and when the directory already exists, so the File
        // is returned either way and callers cannot assume it exists.
        if (!dir.mkdirs()) {
            String errorMessage = "File mkdirs error: " + dir.getAbsolutePath();
        }
        String dirMessage = "[FileStructure]getDir: " + dir.getAbsolutePath();
        return dir;
    }

    private static String getRootDir(Context context) {
        // getCachePath's result is joined to the ROOT structure's dir with no separator added
        // here.
        return getCachePath(context) + FileStructure.ROOT.getDir();
    }
}
