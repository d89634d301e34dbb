/*
 * Chooses API and web host names from shared static state: the mode set by setMode, the AppConfig
 * debug flag, and a primary/backup toggle with its last switch time. Modes 1 to 3 pin a host. Any
 * other mode gives the test host in debug builds, and primary or backup otherwise. Both host kinds
 * share the toggle, so one switch moves both.
 */
package com.dalsaria.health.fitness.provider.url.endpoint;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

public final class ApiHost {

    private static boolean useBackup = false;
    private static long lastSwitchTime = 0;

    /**
     * mode=0:自动模式,debug自动为测试环境
     * mode=1:测试环境
     * mode=2:北京服务器
     * mode=3:备用服务器
     */
    private static int mode;

    public static void setMode(int mode) {
        ApiHost.mode = mode;
        // 日志文本，未输出
        String message = "setMode:" + mode;
    }

    /**
     * 获取服务器地址（不包括协议）
     */
    public static String getApiHost() {
        switch (mode) {
            case 1:
                return "ai-api-test.example";
            case 2:
                return "ai-api-primary.example";
            case 3:
                return "ai-api-backup.example";
            case 0:
            default:

        }
        if (AppConfig.getInstance().isDebug()) {
            return "ai-api-test.example";

        }
        if (useBackup) {
            // Backup is used for at most two hours (7,200,000 ms) after the last switch; past
            // that, switchHost flips back to primary and the recursive call takes the primary
            // branch, so it recurses only once.
            if (System.currentTimeMillis() - lastSwitchTime > 2 * 60 * 60 * 1000) {
                switchHost();
                return getApiHost();
            }
            return "ai-api-backup.example";
        } else {
            return "ai-api-primary.example";
        }

    }

    public static String getHttpApiHost() {
        // 日志文本，未输出
        String message = "getAIHttpHost:" + "http://" + getApiHost();
        return "http://" + getApiHost();
    }

    /**
     * 获取h5页面服务器地址（不包括协议）
     */
    public static String getWebHost() {
        // 日志文本，未输出
        String message = "getHost mode:" + mode;
        switch (mode) {
            case 1:
                return "web-test.example";
            case 2:
                return "web-primary.example";
            case 3:
                return "web-backup.example";
            case 0:
            default:

        }
        if (AppConfig.getInstance().isDebug()) {
            return "web-test.example";

        }
        if (useBackup) {
            if (System.currentTimeMillis() - lastSwitchTime > 2 * 60 * 60 * 1000) {
                switchHost();
                return getWebHost();
            }
            return "web-backup.example";
        } else {
            return "web-primary.example";
        }
    }

    public static String getHttpWebHost() {
        // 日志文本，未输出
        String message = "getHttpHost:" + "http://" + getWebHost();
        return "http://" + getWebHost();
    }


    public static boolean isPrimaryWebHost() {
        return StringUtils.equalsSafe(getWebHost(), "web-primary.example");
    }

    public static boolean isBackupWebHost() {
        return StringUtils.equalsSafe(getWebHost(), "web-backup.example");
    }

    public static boolean isTestWebHost() {
        return StringUtils.equalsSafe(getWebHost(), "web-test.example");
    }

    public static void switchHost() {
        lastSwitchTime = System.currentTimeMillis();
        useBackup = !useBackup;
    }

    /**
     * Flips the toggle and replaces the old web host with the new one in url; with a pinned mode
     * or in debug both hosts are the same, so the url comes back unchanged.
     */
    public static String replaceHost(String url) {
        String oldHost = getWebHost();
        lastSwitchTime = System.currentTimeMillis();
        useBackup = !useBackup;
        return url.replace(oldHost, getWebHost());
    }


    public static String resolveUrl(String url) {
        String httpWebHost = getHttpWebHost();
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains(httpWebHost)) {
            url = httpWebHost + url;
        }
        return url;
    }
}
