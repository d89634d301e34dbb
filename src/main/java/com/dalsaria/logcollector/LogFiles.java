/*
 * Chooses and prepares the text files that logs and crash reports are written to. Both getLogFile
 * and getCrashFile normally end in createLogFile, which makes the directory, optionally purges it
 * and recreates an empty file named by timestamp. A path supplied by the caller goes through
 * resolveFile instead. Default folders come from getLogDirectory, under the app's external or
 * internal cache, in a "log" or "crash" subfolder.
 */
package com.dalsaria.logcollector;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p> 日志文件。
 */
class LogFiles {

    /**
     * <p> 获取日志文件。
     * @param file 为 null 则使用默认目录和文件名；否则把该文件作为日志文件，该文件有可能是文件也有可能是目录。
     * @param clearOld 创建文件前移除旧文件（仅在使用默认目录时生效）。
     */
    public static File getLogFile(Context context, File file, boolean clearOld) {

        if (file == null) {

            String dirPath = getLogDirectory(context, "log");

            // clearOld only takes effect on this default branch; a path supplied by the caller
            // never purges old files.
            return createLogFile(dirPath, newFileName(), clearOld);
        } else {
            return resolveFile(file);
        }
    }

    /**
     * Deletes and then recreates the file so that it exists and is empty. An IOException is
     * printed and swallowed, and the same File is returned either way.
     */
    private static File recreateFile(File file) {
        if (file.exists()) {
            file.delete();
        }


        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * <p> 解析文件。
     */
    private static File resolveFile(File file) {

        // A path that does not exist is created as a directory and then resolved again, which
        // lands in the directory branch and yields a new timestamped file inside it; if mkdirs
        // fails, the unresolved File is returned as is.
        if (file.exists()) {
            // 文件存在且是个文件时，重新创建文件。
            if (file.isFile()) {

                recreateFile(file);

                return file;
            } else if (file.isDirectory()) {
                // 文件存在但是是个目录，则在该目录下创建一个文件并使用。
                return createLogFile(file.getAbsolutePath(), newFileName(), false);
            }
        } else {
            // 创建该目录。
            if (file.mkdirs()) {
                // 递归处理。
                file = resolveFile(file);
            }
        }

        return file;
    }

    /**
     * <p> 获取崩溃日志文件。
     * @param clearOld 创建文件前移除旧文件。
     */
    public static File getCrashFile(Context context, boolean clearOld) {

        String dirPath = getLogDirectory(context, "crash");

        return createLogFile(dirPath, newFileName(), clearOld);
    }

    private static File createLogFile(String parentDir,
                                      String fileName, boolean clearOld) {

        File dir = new File(parentDir);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        if (clearOld) {
            clearOldFiles(dir);
        }

        File file = new File(dir, fileName);

        recreateFile(file);

        return file;
    }

    /**
     * <p> 移除旧日志：目录中文件总大小达到 10MB 时删除其中所有文件。
     */
    private static void clearOldFiles(File dir) {
        long totalLen = 0;

        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                totalLen += file.length();
            }
        }

        // Integer division truncates: 10,485,759 bytes gives 9 and nothing is deleted, while
        // 10,485,760 bytes gives 10 and triggers the purge.
        long directoryMB = totalLen / 1024 / 1024;
        if (directoryMB >= 10) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * Names are the current time down to milliseconds in year, month, day, hour, minute, second,
     * millisecond order plus .txt, with every field zero-padded, so default names sort by creation
     * time.
     */
    private static String newFileName() {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault());

        return simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
    }

    private static String getLogDirectory(Context context, String name) {
        String subPath = "/" + name;

        // The external cache is used when storage is mounted or built in; only removable storage
        // that is not mounted falls back to the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir() + subPath;
        } else {
            return context.getCacheDir() + subPath;
        }
    }
}
