/*
 * Completes a PrepareTask once the player is prepared: it sets the owner's playbackState to 0,
 * seeks to the task's position when it is positive, and, only if an event callback is set, reports
 * the detected media type and then, for FirstFrameListener callbacks, a first-frame event.
 */
package com.dalsaria.player;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final PrepareTask task;

    PreparedListener(PrepareTask prepareTask){
        this.task = prepareTask ;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        task.owner.playbackState = 0 ;
        if (task.position > 0){
            task.owner.mediaPlayer.seekTo((int) task.position);
        }
        if (task.owner.playerCallback != null){
            MediaType mediaType = MediaType.AUDIO ;
            // Video counts if width or height is positive, else if any track is a video track; a
            // source sized 0x0 but with a video track is still AUDIO_VIDEO.
            if (mediaPlayer.getVideoWidth() > 0 || mediaPlayer.getVideoHeight() > 0){
                mediaType = MediaType.AUDIO_VIDEO ;
            }else {
                MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                if (trackInfos != null && trackInfos.length > 0){
                    for (int i=0;i < trackInfos.length;i++){
                        MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                        if (trackInfo != null && trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO){
                            mediaType = MediaType.AUDIO_VIDEO ;
                            break;
                        }
                    }
                }
            }
            task.owner.playerCallback.onMediaTypeDetected(mediaType);
            if (task.owner.playerCallback instanceof FirstFrameListener){
                ((FirstFrameListener) task.owner.playerCallback).onFirstFrameRender();
            }
        }
    }
}
