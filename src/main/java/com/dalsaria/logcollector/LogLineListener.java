/*
 * Callback that receives each logcat line that passed the collector's filtering.
 */
package com.dalsaria.logcollector;

/**
 * <p> 每读取到一行日志时将调用该接口。
 */
public interface LogLineListener {

    void onLine(String line);
}
