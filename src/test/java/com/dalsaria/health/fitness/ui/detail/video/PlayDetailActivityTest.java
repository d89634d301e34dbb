package com.dalsaria.health.fitness.ui.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.ui.detail.dialog.ResultDialog;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An action video of the server stand-in's course 501, opened the way the course detail opens it
 * (its play info and the course's action row), for a signed-in user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class PlayDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final ThemeDetailService themes = new InteractorModule().provideThemeDetailService();

    @Before
    public void signIn() {
        backend.signIn("sdk-play");
    }

    private PlayDetailActivity play(String actionId) {
        VideoPlayInfo info = themes.fetchThemeVideo("501", actionId).blockingFirst();
        info.setPlanId("501");
        ThemeDetailFeed actions = null;
        for (ThemeDetailFeed feed : themes.fetchThemeDetail("501").blockingFirst().getList()) {
            if (feed.getType(-1) == ThemeDetailItemType.ACTION.getCode()) {
                actions = feed;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDetailActivity.class)
                .putExtra("videoPlayInfo", info).putExtra("actionData", new ThemeDetailFeedVM(actions));
        return Robolectric.buildActivity(PlayDetailActivity.class, intent).setup().get();
    }

    private static void key(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        MainLooper.runFor(300);
    }

    @Test
    public void aFreeActionPlaysAnswersItsKeysAndLeavingUploadsItsRecord() {
        PlayDetailActivity play = play("5011");
        LeradPlayVideoView video = play.findViewById(R.id.detail_video_view);
        assertNotNull(video.getFitVideoView().getUrl());

        key(video, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        List<User> saved = new ArrayList<>();
        EventBus.getInstance().register(RecordSaveSuccessEvent.class).getProcessor().subscribe(event -> saved.add(event.getUser()));
        play.onBackPressed();
        ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // "exit": the program's buttons click through their key helper, after the press animation
        MainLooper.pressOk(result.findViewById(R.id.layout_result_tertiary_button_tv));
        assertTrue(play.isFinishing());
        // the uploaded record heads the user's records
        MainLooper.runUntil("the record", 10000, () -> !saved.isEmpty());
        assertEquals("5011", saved.get(0).getTrainData().get(0).getActId());
    }

    @Test
    public void aVipActionEndsTheTrialForAUserWithoutVip() {
        PlayDetailActivity play = play("5012");
        assertTrue(play.isFinishing());
    }
}
