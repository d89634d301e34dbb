/*
 * Callbacks through which the presenter hands results to the play screen on the main thread: the
 * loaded play info for a newly selected action and the server's reply to a record upload.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.mvparchitecture.viewer.Viewer;

public interface PlayDetailView extends Viewer {
  void onPlayInfoLoaded(VideoPlayInfo playInfo);

  void onRecordUploaded(ThemeDetailUploadRecordResponse.RecordData data);
}
