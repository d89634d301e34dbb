/*
 * Screen contract the theme detail presenter drives; it also inherits the same-named
 * ThemeDetailView from the theme subpackage, written out in full here to avoid a name clash, and
 * UserView.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.user.UserView;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.util.List;

public interface ThemeDetailView extends Viewer, com.dalsaria.health.fitness.ui.detail.theme.ThemeDetailView, UserView {
    void showLoadError();

    void showHeadPoster(String posterPic, String url);

    void showFeeds(List<ThemeDetailFeedVM> itemList);

    /**
     * success is the service outcome, while isFavorite is the state that was requested, not a
     * confirmed state.
     */
    void onFavoriteResult(boolean success, boolean isFavorite);

    void showComments(List<ThemeDetailCommentItem> itemList);

    void showVideo(VideoPlayInfo info);
}
