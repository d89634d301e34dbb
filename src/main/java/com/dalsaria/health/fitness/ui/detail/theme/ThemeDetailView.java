package com.dalsaria.health.fitness.ui.detail.theme;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;

/**
 * Callbacks the theme detail screen implements to render the head, the video and the favorite
 * state.
 */
public interface ThemeDetailView {
    void showThemeHead(ThemeDetailItemHead themeDetailItemHead, boolean isFollow);

    void showVideo(String bgListUrl, String coverUrl, boolean followed, boolean played);

    void setFavorite(boolean b);
}
