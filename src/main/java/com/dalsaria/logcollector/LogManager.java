package com.dalsaria.logcollector;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 日志管理器：记下应用和启动过的收集器。
 */
public class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private final List<Collector> collectors = new ArrayList<>();

    private Application application;

    private boolean cleanOnStart;

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and whether old logs are cleared on start; a later call replaces
     * both.
     */
    public synchronized void init(Application application, boolean cleanOnStart) {
        this.application = application;
        this.cleanOnStart = cleanOnStart;
    }

    /**
     * A collector is kept once, however often it is started.
     */
    public synchronized void addCollector(Collector collector) {
        if (!collectors.contains(collector)) {
            collectors.add(collector);
        }
    }
}
