/*
 * Callbacks a theme detail screen implements: show the header, play an action's video, and reflect
 * favourite state.
 */
package com.dalsaria.health.fitness.ui.detail.theme;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;

public interface ThemeDetailView {
    void showThemeHead(ThemeDetailItemHead item, boolean startFromTrain);

    void showVideo(String themeId, String actionId, boolean vip, boolean startFromTrain);

    void setFavorite(boolean favorite);
}
