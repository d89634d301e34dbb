/*
 * Unpacks a ZIP file into a directory, creating it and any parent folders. Entries that would
 * resolve outside the directory are rejected before anything is written. Files stream through one
 * shared 512 KB buffer. Any IOException, including a rejected entry, surfaces as
 * FitDownloadException.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core.helper;

import android.util.Log;

import com.dalsaria.health.fitness.provider.dal.net.download.core.exception.FitDownloadException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private static final String TAG = "c";

    /**
     * Either returns true or throws, never false. ensureDirectory gives path a trailing "/" so
     * entry names can be appended directly.
     */
    public static boolean unzip(File zipFile, String path) throws FitDownloadException {
        BufferedOutputStream dest = null;
        ZipInputStream zis = null;
        path = ensureDirectory(path);
        // 正常结束时已在 try 中关闭流，finally 不再重复清理
        boolean closedNormally = false;

        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));

            ZipEntry ze;
            byte[] buffer = new byte[1024 * 512];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                Log.d(TAG, "ze.getName() = " + fileName);
                // A name like "../x" throws here before any folder or file is created, and the
                // catch turns it into FitDownloadException.
                checkEntryPath(fileName, path);
                // Parents are built from the name itself, so archives without separate directory
                // entries still unpack.
                createParentDirs(fileName, path);
                if (ze.isDirectory()) { // 文件夹
                    File fileDir = new File(path + fileName);
                    fileDir.mkdirs();
                    continue;
                }

                Log.d(TAG, "unzip file = " + path + fileName);
                // An existing file with the same name is overwritten.
                FileOutputStream fout = new FileOutputStream(path + fileName);
                dest = new BufferedOutputStream(fout);
                // read returns -1 at the end of the current entry, not the whole archive.
                while ((count = zis.read(buffer)) != -1) {
                    dest.write(buffer, 0, count);
                }
                dest.flush();
                dest.close();
            }
            // Set before the closes so that, if one of them throws, the finally does not close
            // again.
            closedNormally = true;
            zis.closeEntry();
            zis.close();
            if (dest != null) {
                dest.close();
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new FitDownloadException("unzip error");
        } finally {
            // Runs only on the failure path. A close error throws a FitDownloadException that
            // replaces the one from the catch.
            if (!closedNormally) {
                try {
                    if (zis != null) {
                        zis.closeEntry();
                        zis.close();
                    }
                    if (dest != null) {
                        dest.close();
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                    throw new FitDownloadException("unzip error");
                }
            }
        }
    }

    /**
     * 确认条目解压后的位置位于目标文件夹之内.
     */
    private static void checkEntryPath(String entryName, String path) throws IOException {
        String basePath = new File(path).getCanonicalPath();
        String targetPath = new File(path + entryName).getCanonicalPath();
        // Canonical paths resolve "..". The separator check keeps "/data/out" from matching
        // "/data/output". For example, base "/data/out/" with entry "../etc/x" gives "/data/etc/x"
        // and is rejected.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside of target dir: " + entryName);
        }
    }

    /**
     * 级联创建文件夹.
     */
    private static void createParentDirs(String entryName, String path) {
        // The last piece is the file itself. "a/b/c.txt" creates "a/" then "a/b/". "a/b/" splits
        // to [a, b], since split drops trailing empties, so only "a/" is made here.
        String[] parentDirs = entryName.split("/");
        if (parentDirs.length <= 1) {
            return;
        }
        for (int i = 0; i < parentDirs.length - 1; i++) {
            path = path + parentDirs[i] + "/";
            File parentPath = new File(path);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
        }
    }

    /**
     * ensure the path be ends with '/'
     *
     * @param path destination path
     */
    private static String ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // For example, "/x/y" becomes "/x/y/".
        if (path.endsWith("/")) {
            return path;
        }
        return path + '/';
    }
}
