/*
 * Get and set contract for two cached strings, an AI token and a plain token.
 */
package com.dalsaria.health.fitness.provider.api;

/**
 * 应用内根据设置获取基本属性时的存储器
 */
public interface LocalSettingsStore {

    void setCachedAiToken(String aiToken);

    String getCachedAiToken();

    void setCachedToken(String token);

    String getCachedToken();
}
