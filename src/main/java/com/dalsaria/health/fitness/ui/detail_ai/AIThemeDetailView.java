/*
 * Screen-side contract of the AI theme detail presenter: it receives the merged feed list,
 * favourite results, video info, the background and error states. It also extends the head
 * listener and user view contracts, so one screen object serves all three.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.ui.detail_ai.listener.AIThemeDetailHeadListener;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.user.UserView;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

public interface AIThemeDetailView extends Viewer, AIThemeDetailHeadListener, UserView {

    /**
     * 展示feed流数据
     *
     * @param aiThemeDetailFeeds
     */
    void showFeeds(List<AIThemeDetailFeedVM> aiThemeDetailFeeds);

    /**
     * 展示收藏结果
     *
     * @param result
     * @param isFavorite
     */
    void showCollectResult(boolean result, boolean isFavorite);

    /**
     * 展示动作信息
     *
     * @param aiVideoInfo
     */
    void showVideoInfo(VideoInfo aiVideoInfo);

    /**
     * 展示背景数据
     *
     * @param screenBgPic
     * @param screenBg
     */
    void showBackground(String screenBgPic, String screenBg);


    /**
     * Called when the feed request, the merge or the mapping fails.
     */
    void showFeedError();

    /**
     * Called when fetching the video info fails.
     */
    void showVideoError();
}
