/*
 * Gathers hardware figures. init fills the CPU string from the build's hardware name and first ABI
 * and caches the total RAM, which the two getters then return. Free storage is instead read fresh
 * on each call.
 */
package adkit.media.engine.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * Hardware figures for the device report: CPU, total memory and free internal storage (bytes).
 */
public final class SystemInfo {

    /**
     * Stays empty, and memory stays 0, until init runs, because the getters do not call it
     * themselves.
     */
    private static String cpu = "";
    private static long memory;

    private SystemInfo() {
    }

    /**
     * Reads the CPU name and the memory size.
     */
    public static void init() {
        cpu = Build.HARDWARE + " " + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        try {
            Context context = DalsariaAdManager.getInstance().getApplicationContext();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            memory = info.totalMem;
        } catch (Throwable e) {
            memory = 0;
        }
    }

    public static String getCpu() {
        return cpu;
    }

    public static long getMemory() {
        return memory;
    }

    public static long getStorage(Context context) {
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Throwable e) {
            return 0;
        }
    }
}
