/*
 * Tests whether a directory can be written by creating it if needed, writing a small probe file
 * into it and deleting that file again.
 */
package com.dalsaria.userprovider.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * (权限判断)
 */
final class SDPermission {

    private static final String TAG = "SDPermission";

    private SDPermission() {
    }

    /**
     * Returns true only when the probe file is created, written, closed and then deleted
     * successfully. Any exception, or a failure at any of these steps, gives false.
     */
    static boolean checkFsWritable(String dir) {
        File downloadManager = new File(dir);
        LogUtil.d(TAG, "downloadManager: " + downloadManager.getAbsolutePath());
        FileUtil.chmod777(downloadManager.getAbsolutePath());
        // A path that exists as a plain file also fails isDirectory, and mkdirs then returns
        // false.
        if (!downloadManager.isDirectory()) {
            if (!downloadManager.mkdirs()) {
                return false;
            }
        }
        File f = new File(dir, "eu.txt");
        FileUtil.chmod777(f.getAbsolutePath());
        try {
            // A leftover probe is removed first so createNewFile can succeed; createNewFile
            // returns false if the file already exists.
            if (f.exists()) {
                f.delete();
            }
            if (!f.createNewFile()) {
                return false;
            }
            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write("abcdefghi!@#$%^".getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
            LogUtil.d(TAG, "SDPermission: f's length " + f.length());
            // Success depends on this final delete, so the probe never stays behind when true is
            // returned.
            if (f.delete()) {
                return true;
            }
            LogUtil.d(TAG, "SDPermission: it has the permission to write");
        } catch (Exception e) {
            LogUtil.e(TAG, "SDPermission: " + e);
        }
        return false;
    }

}
