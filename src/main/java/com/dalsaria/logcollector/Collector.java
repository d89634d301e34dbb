package com.dalsaria.logcollector;

/**
 * <p> 日志收集器：LogManager 管理的每个收集器都能被停止。
 */
public interface Collector {

    /**
     * Stops collecting; lines already saved stay in the log file.
     */
    void stop();
}
