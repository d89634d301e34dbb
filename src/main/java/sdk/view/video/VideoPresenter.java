/*
 * Creates a VideoAdData and, on bind, wires three player callbacks before starting playback from
 * the response's source. Preparation marks the view ready, and completion ends the ad through the
 * inherited listener. An error reports the content to the ad manager's presenter and hands that
 * listener an exception naming the error codes. The callbacks are set before play so they are in
 * place when the player starts preparing. Release resets viewPresenter, drops the key listener and
 * stops playback through the view's release.
 */
package sdk.view.video;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import common.lib.base.core.error.exception.ImageTimeoutException;

/**
 * Plays a video ad in a {@link VideoAdData} view that takes the keys. The ad ends when the video
 * does; a player error is reported to the ad server and ends it as failed.
 */
public class VideoPresenter extends AdPresenter<VideoAdData, VideoAdInfo> {

    @Override
    public VideoAdData createView(Context context) {
        return new VideoAdData(context);
    }

    @Override
    public boolean bindView(final VideoAdData view, final VideoAdInfo response) throws Throwable {
        // A null source (already released, or no URL at all) fails the bind with false, and
        // nothing plays.
        if (response.getSource() == null) {
            return false;
        }
        view.getVideoView().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                view.setReady(true);
            }
        });
        view.getVideoView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener is inherited and can be null; in that case completion ends nothing
                // from here.
                if (listener != null) {
                    listener.onFinish("video completed");
                }
            }
        });
        view.getVideoView().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The error is reported even when no listener is set.
                DalsariaAdManager.getInstance().getDalsariaAdPresenter().reportMediaPlayerError(response.getContent());
                if (listener != null) {
                    listener.onDisplayError(new ImageTimeoutException("video error " + what + "/" + extra));
                }
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not also called.
                return true;
            }
        });
        view.setFocusable(true);
        view.setOnKeyListener(this);
        // Playback is started at once; the view only turns ready later, in onPrepared.
        view.play(response.getSource());
        return true;
    }

    @Override
    public void releaseView(VideoAdData view) throws Throwable {
        if (viewPresenter != null) {
            viewPresenter.reset();
        }
        view.setOnKeyListener(null);
        view.release();
    }
}
