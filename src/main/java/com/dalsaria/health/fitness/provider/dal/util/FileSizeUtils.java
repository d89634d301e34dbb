/*
 * Measures a file or a whole directory tree in bytes and converts the total to B, KB, MB or GB,
 * rounded to two decimals. Failures anywhere fall back to zero rather than throwing.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FileSizeUtils {

    /**
     * Unit selectors for getFileSizeInUnit; any other value makes the result 0.
     */
    public static final int KB = 2;
    public static final int B = 1;
    public static final int MB = 3;
    public static final int GB = 4;

    public static double getFileSizeInUnit(String filePath, int unit) {
        long fileSize = 0;
        File file = new File(filePath);
        try {
            fileSize = file.isDirectory() ? getDirectorySize(file) : getFileSize(file);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return convertSize(fileSize, unit);
    }

    private static long getDirectorySize(File directory) {
        long fileSize = 0;
        try {
            File[] fileList = directory.listFiles();
            // A failure partway through stops the loop but keeps the sizes summed so far.
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    fileSize += getDirectorySize(aFileList);
                } else {
                    fileSize += getFileSize(aFileList);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return fileSize;
    }

    private static long getFileSize(File file) {
        long fileSize = 0;
        try {
            if (file.exists()) {
                fileSize = file.length();
            } else {
                // A missing file is created empty as a side effect unless its name contains
                // DS_Store; either way its size counts as 0.
                if (!file.getName().contains("DS_Store")) {
                    file.createNewFile();
                }
            }
        } catch (Throwable e) {
        }
        return fileSize;
    }

    // 格式化失败时返回 0
    private static double convertSize(long fileSize, int unit) {
        double convertSize = 0;
        DecimalFormat df;
        try {
            // US symbols keep the decimal separator a dot so Double.valueOf can parse the text;
            // e.g. 1536 bytes in KB is 1.5, formatted as 1.50 and parsed back to 1.5.
            df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            switch (unit) {
                case GB:
                    convertSize = Double.valueOf(df.format(fileSize / (1024d * 1024d * 1024d)));
                    break;
                case MB:
                    convertSize = Double.valueOf(df.format(fileSize / (1024d * 1024d)));
                    break;
                case KB:
                    convertSize = Double.valueOf(df.format(fileSize / 1024d));
                    break;
                case B:
                    convertSize = Double.valueOf(df.format((double) fileSize));
                    break;
                default:

            }
        } catch (Throwable t) {
        }
        return convertSize;
    }
}
