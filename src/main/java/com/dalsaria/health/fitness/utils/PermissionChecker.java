/*
 * Reports which runtime permission groups the app still lacks, as short labels such as "STORAGE",
 * "CAMERA" and "PHONE_STATE" rather than manifest permission strings. Each getter builds a fresh
 * list, so an empty list means everything it covers is granted. Checks run against the application
 * instance. Before Android 6.0 every permission counts as granted, since permissions were then
 * given at install time.
 */
package com.dalsaria.health.fitness.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;

import java.util.ArrayList;
import java.util.List;

public final class PermissionChecker {

    public static List<String> getMissingCameraPermission() {
        List<String> mPermissionList = new ArrayList<>();
        if (!isPermissionGranted(Manifest.permission.CAMERA)) {
            mPermissionList.add("CAMERA");
        }
        return mPermissionList;
    }

    public static List<String> getMissingCameraAndStoragePermissions() {
        List<String> mPermissionList = new ArrayList<>();
        // Storage counts as missing when either the read or the write permission is missing, and
        // adds a single "STORAGE" label.
        if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionList.add("STORAGE");
        }
        // Camera is checked after storage, so a list with both holds storage first.
        if (!isPermissionGranted(Manifest.permission.CAMERA)) {
            mPermissionList.add("CAMERA");
        }
        return mPermissionList;
    }


    public static List<String> getMissingStorageAndPhoneStatePermissions() {
        List<String> mPermissionList = new ArrayList<>();
        if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionList.add("STORAGE");
        }
        if (!isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            // 获取手机信息需要申请 READ_PHONE_STATE权限
            mPermissionList.add("PHONE_STATE");
        }
        return mPermissionList;
    }

    public static List<String> getMissingStoragePermissions() {
        List<String> mPermissionList = new ArrayList<>();
        if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionList.add("STORAGE");
        }
        return mPermissionList;
    }

    /**
     * Only write access is checked here, yet it reports the same "STORAGE" label as the combined
     * checks.
     */
    public static List<String> getMissingWriteStoragePermission() {
        List<String> mPermissionList = new ArrayList<>();
        if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPermissionList.add("STORAGE");
        }
        return mPermissionList;
    }


    public static boolean shouldRequestPermissions() {
        // The stored request time defaults to 0, so this stays true until a positive time has been
        // saved under that key.
        long requestTime = SpUtil.getLong(SpUtil.SpKey.SP_KEY_REQUEST_PERMISSION_TIME, 0L);
        return requestTime <= 0;
    }


    public static boolean isPermissionGranted(String permission) {
        // Below API 23 (M) this short-circuits to true, and no runtime check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat
                .checkSelfPermission(FitnessApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

}
