package com.dalsaria.health.fitness.logging;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.xlog.LogManager;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 配置Log的打印代理
 */
public class XlogFileLogger implements com.dalsaria.xlog.LogPrinter {
    /**
     * 默认Log保存路径
     */
    private String defaultPath;
    /**
     * 选择Log保存路径
     */
    private String logPath;

    /**
     * 初始化路径并且设置模式
     */
    public XlogFileLogger(Context context, boolean isRelease, String path) {
        // A null or empty path falls back to the cache directory. defaultPath stays null when a
        // path is given.
        if (TextUtils.isEmpty(path)) {
            defaultPath = context.getCacheDir() + "/xlog.txt";
            logPath = defaultPath;
        } else {
            logPath = path;
        }

        XlogManager.getInstance().init(logPath);

        // Release builds still call init first, then close and turn off debug mode.
        if (isRelease) {
            XlogManager.getInstance().close();
            XlogManager.getInstance().setDebugMode(false);
        }
        LogManager.setPrinter(this);
    }

    /**
     * One line per call, such as "2024-05-01 10:00:00.000 D/Tag: message".
     */
    @Override
    public void print(int priority, String tag, String message) {
        String line = String.format(Locale.US, "%tF %<tT.%<tL %c/%s: %s", new Date(), "??VDIWEA".charAt(priority), tag, message);
        XlogManager.getInstance().appendLines(Collections.singletonList(line));
    }


}
