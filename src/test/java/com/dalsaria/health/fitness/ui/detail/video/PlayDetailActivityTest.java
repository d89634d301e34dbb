/*
 * Drives PlayDetailActivity under Robolectric on a landscape TV configuration. Its launch intent
 * is built from course 501's play info and action row, fetched through the theme service. One test
 * follows a free action from its course detail through playback, the MENU dialog and the exit
 * result dialog, to the uploaded record and the detail's mark. Another sends the screen to the
 * background and back. A third opens action 5012 for this non-VIP user. The Backend rule and
 * signIn give every test a signed-in account before any activity is built.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.loading.LoadingView;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail.dialog.ResultDialog;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivityTest;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoView;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An action video of the server stand-in's course 501, opened the way the course detail opens it
 * (its play info and the course's action row), for a signed-in user without VIP, on a device's
 * media (Device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class PlayDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Built straight from InteractorModule, so intent() can fetch play info and course rows
     * synchronously with blockingFirst without opening a screen.
     */
    private final ThemeDetailService themes = new InteractorModule().provideThemeDetailService();

    @Before
    public void signIn() {
        backend.signIn("sdk-play");
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible. A screen
     * that decides to leave during these steps already reports isFinishing() when this returns,
     * and the VIP test relies on that.
     */
    private PlayDetailActivity play(String actionId) {
        return Robolectric.buildActivity(PlayDetailActivity.class, intent(actionId)).setup().get();
    }

    private Intent intent(String actionId) {
        // blockingFirst waits for the first emission and rethrows an error, so a failed fetch
        // fails the test here rather than inside the activity.
        VideoPlayInfo info = themes.fetchThemeVideo("501", actionId).blockingFirst();
        info.setPlanId("501");
        ThemeDetailFeed actions = null;
        // If several rows are action rows, the last one wins. If none is, a ThemeDetailFeedVM
        // around null goes into the intent.
        for (ThemeDetailFeed feed : themes.fetchThemeDetail("501").blockingFirst().getList()) {
            if (feed.getType(-1) == ThemeDetailItemType.ACTION.getCode()) {
                actions = feed;
            }
        }
        return new Intent(RuntimeEnvironment.getApplication(), PlayDetailActivity.class)
                .putExtra("videoPlayInfo", info).putExtra("actionData", new ThemeDetailFeedVM(actions));
    }

    /**
     * A full press, down then up, then 300 ms of main-looper time, so whatever the key posts (such
     * as a dialog) has run before the caller asserts.
     */
    private static void key(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        MainLooper.runFor(300);
    }

    /**
     * Depth-first: true if the view or any descendant is a LoadingView. The instanceof test in the
     * loop condition keeps the cast safe, and for a leaf the loop never runs. For example, video >
     * FrameLayout > LoadingView is found in the innermost call.
     */
    private static boolean loading(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof LoadingView;
    }

    @Test
    public void aFreeActionPlaysAnswersItsKeysAndLeavingUploadsItsRecord() {
        // opened from its course's detail, which stays below it
        Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ThemeDetailActivity.class).putExtra("themeId", "501")).setup().get();
        MainLooper.runUntil("the course", 10000, () -> AIThemeDetailActivityTest.texts(detail.getWindow().getDecorView()).contains("深蹲"));
        // Checked before playing, so the mark awaited at the end can only come from this play's
        // record.
        assertFalse(AIThemeDetailActivityTest.texts(detail.getWindow().getDecorView()).contains("上次训练"));
        // a device: its media, and frames with the clock (Robolectric's default runs the clock on
        // with each frame asked for, so the player's wait for its surface ran out during the setup)
        Device.media(30000);
        ShadowChoreographer.setPaused(true);
        PlayDetailActivity play = play("5011");
        LeradPlayVideoView video = play.findViewById(R.id.detail_video_view);
        assertNotNull(video.getFitVideoView().getUrl());
        // it plays: once its first frame shows, the loading view over it is gone
        Set<View> served = new HashSet<>();
        MainLooper.runUntil("the first frame", 10000, () -> {
            Device.serve(video, served);
            return video.getFitVideoView().isPlaying() && !loading(video);
        });

        key(video, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        List<User> saved = new ArrayList<>();
        // Subscribed before the back press, so the save event posted during the exit is collected.
        EventBus.getInstance().register(RecordSaveSuccessEvent.class).getProcessor().subscribe(event -> saved.add(event.getUser()));
        play.onBackPressed();
        // The back press opened the latest dialog; the cast fails if it is not a ResultDialog.
        ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // "exit": the program's buttons click through their key helper, after the press animation
        MainLooper.pressOk(result.findViewById(R.id.layout_result_tertiary_button_tv));
        assertTrue(play.isFinishing());
        // the uploaded record heads the user's records
        MainLooper.runUntil("the record", 10000, () -> !saved.isEmpty());
        // The first saved user's first training entry must carry the action id opened above.
        assertEquals("5011", saved.get(0).getTrainData().get(0).getActId());
        // and the detail marks the action as the last one trained
        MainLooper.runUntil("the action's mark", 10000,
                () -> AIThemeDetailActivityTest.texts(detail.getWindow().getDecorView()).contains("上次训练"));
    }

    @Test
    public void theVideoStaysWhenTheUserComesBackToIt() {
        Device.media(30000);
        ShadowChoreographer.setPaused(true);
        ActivityController<PlayDetailActivity> controller =
                Robolectric.buildActivity(PlayDetailActivity.class, intent("5011")).setup();
        // HOME and back
        controller.pause().stop().restart().start().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aVipActionEndsTheTrialForAUserWithoutVip() {
        // No media is set up and no looper time is run, so the screen turns this action away
        // during setup() itself.
        PlayDetailActivity play = play("5012");
        assertTrue(play.isFinishing());
    }
}
