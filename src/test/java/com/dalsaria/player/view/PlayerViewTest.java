/*
 * Inflates the training video layout, sets up its PlayerView with looping, a scale type, a decode
 * type and an event callback, and drives playback through Robolectric's ShadowMediaPlayer. Every
 * callback appends a label to events in arrival order, and every MediaPlayer created adds its
 * shadow to players. The main looper is advanced by fixed durations so that events scheduled on
 * media at millisecond offsets fire, after which the tests check event order, player state and the
 * SurfaceView's visibility. A surface has to be supplied through createSurface for playback to
 * begin; without one, openUrl waits and then reports an error.
 */
package com.dalsaria.player.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.StateCodeMapper;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.MediaType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * PlayerView set up as TrainVideoView sets it up, playing a downloaded action video through
 * SdkPlayer, LeradPlayerAdapter and the MediaPlayer-backed LeradPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private static final String PATH = "/sdcard/fitness/action_1.mp4";

    private final List<String> events = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Not final because the provider reads this field each time it is asked, so a test can replace
     * media and the next opened source gets the new description.
     */
    private ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(10_000, 0);
    private PlayerView playerView;

    @Before
    public void setUp() {
        // Every data source gets the same media description, whatever its path.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> media);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_train_video, parent);
        activity.setContentView(parent);
        playerView = parent.findViewById(R.id.fit_layout_video_view);
        playerView.setLoop(true);
        playerView.setScaleType(3);
        playerView.setPlayerEventCallback(new FirstFrameListener() {
            @Override
            public void onMediaTypeDetected(MediaType mediaType) {
                events.add("type " + mediaType);
                // Starting playback from the media type callback is what makes the view play after
                // openUrl without a separate start call.
                playerView.start();
            }

            @Override
            public void onStart() {
                events.add("buffer end");
            }

            @Override
            public void onSeekComplete() {
                events.add("seek complete");
            }

            @Override
            public void onBufferingEnd() {
                events.add("buffer start");
            }

            @Override
            public void onError(int what, int extra) {
                events.add("error " + what + " " + extra);
            }

            @Override
            public void onFirstFrameRender() {
                events.add("first frame");
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }
        });
        // TrainVideoView's decode type: the application's hardware decoding (type 1), mapped
        playerView.setDecodeType(StateCodeMapper.toCodeFlag(1));
    }

    /**
     * The SurfaceView is the PlayerView's first child.
     */
    private SurfaceView surfaceView() {
        return (SurfaceView) playerView.getChildAt(0);
    }

    /** The surface a real SurfaceView would hand its callbacks. */
    private void createSurface() {
        // Runs the main looper's pending tasks before the surface is handed over.
        shadowOf(Looper.getMainLooper()).idle();
        Device.serve(surfaceView(), new HashSet<>());
    }

    @Test
    public void opensPlaysPausesSeeksAndReleases() {
        // Rendering start fires 1 ms into playback, which gives the first frame event well within
        // the 10 ms idled below.
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        createSurface();
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        assertEquals(asList("type AUDIO_VIDEO", "first frame"), events);
        ShadowMediaPlayer mediaPlayer = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer.getState());
        assertTrue(playerView.isPlaying());
        // The 10000 ms duration comes from the media description set in the field.
        assertEquals(10_000, playerView.getDuration());

        // pause(true) pauses the MediaPlayer and pause(false) resumes it; the view stays prepared
        // in between.
        playerView.pause(true);
        assertEquals(ShadowMediaPlayer.State.PAUSED, mediaPlayer.getState());
        assertTrue(playerView.isPrepared());
        assertFalse(playerView.isPlaying());
        playerView.pause(false);
        assertTrue(playerView.isPlaying());

        playerView.seekTo(4_000);
        // The seek completion is delivered through the main looper, so it has to be idled before
        // the callback is checked.
        idleMainLooper();
        assertEquals("seek complete", events.get(events.size() - 1));
        assertEquals(4_000, playerView.getCurrentPosition());

        playerView.release();
        // release ends the MediaPlayer, and the view then reports that it is not playing.
        assertEquals(ShadowMediaPlayer.State.END, mediaPlayer.getState());
        assertFalse(playerView.isPlaying());
    }

    /** The player's state changes reach the app as buffering, completion and a looped replay. */
    @Test
    public void reportsBufferingThenReplaysTheLoopedVideoAtItsEnd() {
        // The 1000 ms video ends inside the 1100 ms idled below: buffering events fire at 200 and
        // 400 ms and completion at 1000 ms, and the looped replay then brings first frame and seek
        // complete again.
        media = new ShadowMediaPlayer.MediaInfo(1_000, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        media.scheduleInfoAtOffset(200, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        media.scheduleInfoAtOffset(400, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        createSurface();
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Clearing here leaves only the events after the initial open.
        events.clear();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));

        assertEquals(asList("buffer start", "buffer end", "completion", "first frame", "seek complete"), events);
        assertTrue(playerView.isPlaying());
    }

    @Test
    public void keepsDecoderFaultsFromTheAppButReportsOtherErrors() {
        // Error −1010 fires 1 ms into playback; the view handles it by hiding the SurfaceView and
        // gives the app no error callback.
        media.scheduleErrorAtOffset(1, -1010, 0);
        createSurface();
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // a send-packet timeout only flashes the surface
        assertEquals(asList("type AUDIO_VIDEO"), events);
        assertEquals(View.GONE, surfaceView().getVisibility());
        // Within 200 ms the SurfaceView is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, surfaceView().getVisibility());

        // The replaced media is used by the next openUrl because the provider reads the field
        // afresh.
        media = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        media.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        events.clear();
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // MEDIA_ERROR_UNKNOWN is 1 and MEDIA_ERROR_IO is −1004, and both reach the app unchanged.
        assertEquals(asList("type AUDIO_VIDEO", "error 1 -1004"), events);
    }

    /** A page stops its video when it pauses and opens it again when it resumes, before its surface is back. */
    @Test
    public void opensAgainAfterAStopOnceItsSurfaceComes() {
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The stop comes before any surface exists; the 200 ms idled next is well under the
        // surface wait, so the open is still pending when the surface arrives.
        playerView.stop();
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        createSurface();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(asList("type AUDIO_VIDEO", "first frame"), events);
    }

    @Test
    public void reportsNoSurfaceWhenNoneComesWithinTheWait() {
        // No surface is created: nothing is reported for the first 1400 ms, and error −1009
        // arrives by 1600 ms, so the surface wait ends between the two.
        playerView.openUrl(PATH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_400));
        assertEquals(asList(), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(asList("error -1009 0"), events);
    }
}
