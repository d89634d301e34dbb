/*
 * Process-wide singleton that lets a call through at most once per 100 ms. tryAcquire records the
 * time and returns true only when the interval has passed since the last granted call.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core.helper;

/**
 * @desc 文件下载速率限制器
 */
public class RateLimiter {

    // 限制速率，单位为毫秒
    private long intervalMillis = 100;

    /**
     * Starts at 0, so the first call always passes.
     */
    private long lastTime;

    private static RateLimiter instance;

    private RateLimiter() {
    }

    public static synchronized RateLimiter getInstance() {
        if (null == instance) {
            instance = new RateLimiter();
        }
        return instance;
    }

    public synchronized boolean tryAcquire() {
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // 判断是否需要限制速率
        if (currentTime - lastTime < intervalMillis) {
            return false;
        }
        lastTime = currentTime;
        return true;
    }
}
