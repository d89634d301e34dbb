package com.dalsaria.health.fitness.ui.detail_ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.detail.training.view.TrainVideoView;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.ui.detail_ai.ai.result.AiModeDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.result.AiResultDialog;
import com.dalsaria.health.fitness.ui.detail_ai.ai.view.FitAICircleProgressView;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STPoint;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The AI training: the camera preview opens and the screen waits for the start pose; a body held
 * in it counts down and starts the time line; a body lost sends the user back to the countdown.
 * The host plays its parts: what a device gives (Device: a 1080p camera, the GL thread drawing a
 * frame every step, media that play, surfaces), and a clock for the program's timers (RxJava's
 * computation scheduler) that moves with the main looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AITrainingActivityTest {

    /** A standing body (the stand-in's start pose) in pixels of the 1080p preview. */
    public static final float[][] START_POSE = {{960, 200}, {960, 300}, {880, 320}, {1040, 320}, {860, 450}, {1060, 450},
            {850, 580}, {1070, 580}, {910, 600}, {1010, 600}, {905, 800}, {1015, 800}, {900, 1000}, {1020, 1000}};

    @Rule
    public Backend backend = new Backend();

    private final TestScheduler clock = new TestScheduler();
    private ActivityController<AITrainingActivity> controller;
    private AITrainingActivity training;
    private boolean aiVip;
    private long step = 100;
    private final Set<View> served = new HashSet<>();

    @Before
    public void host() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Device.media(30000);
        Device.camera();
    }

    @After
    public void tearDown() {
        STMobileHumanActionNative.removeBodies();
        RxJavaPlugins.reset();
    }

    @Test
    public void theStartPoseHeldCountsDownThenALostPoseGoesBackToTheCountdown() throws Exception {
        start();
        View ready = training.findViewById(R.id.rl_animation_container);
        FitAICircleProgressView countdown = training.findViewById(R.id.pb_top);

        // nobody before the camera: the screen waits
        run(3000, () -> false);
        assertEquals(View.VISIBLE, ready.getVisibility());
        assertEquals(0, countdown.getProgress());

        // a body in the start pose: the countdown runs to its end and the time line starts
        placeBody(START_POSE);
        run(10000, () -> ready.getVisibility() == View.GONE);
        assertTrue(countdown.getProgress() >= 100);
        // the prepare phase (10.5 s), then the action video plays and the body is scored
        run(20000, () -> false);
        assertTrue(AIThemeDetailActivityTest.texts(training.getWindow().getDecorView()).contains("1/2 颈部环绕"));
        assertEquals(View.GONE, training.findViewById(R.id.view_mask).getVisibility());
        assertEquals("+10", ((TextView) training.findViewById(R.id.bu)).getText().toString());

        // the body leaves: after three checks without it the training pauses at the countdown
        STMobileHumanActionNative.removeBodies();
        run(5000, () -> ready.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ready.getVisibility());
        assertEquals(0, countdown.getProgress());
        assertFalse(((TrainVideoView) training.findViewById(R.id.training_video_view)).isVideoPlaying());
        // back in the start pose: the countdown again, then the action goes on
        placeBody(START_POSE);
        run(10000, () -> ready.getVisibility() == View.GONE);
        run(1000, () -> false);
        assertTrue(((TrainVideoView) training.findViewById(R.id.training_video_view)).isVideoPlaying());
    }

    @Test
    public void backOffersThePauseDialogAndWithoutAiVipOnlyFreeActionsPlay() throws Exception {
        View ready = startInStartPose();

        press(training, KeyEvent.KEYCODE_BACK);
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof AiModeDialog);
        assertTrue(pause.isShowing());
        // BACK again closes it; the start pose held again goes on with the training
        pause.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(pause.isShowing());
        run(10000, () -> ready.getVisibility() == View.GONE);

        // the first action is free; the next one is not, and this user has no AI VIP
        run(1000, () -> false);
        press(training, KeyEvent.KEYCODE_DPAD_RIGHT);
        String trialEnded = training.getString(R.string.ai_training_vip_trial_ended);
        run(3000, () -> trialEnded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(trialEnded, ShadowToast.getTextOfLatestToast());
        // back from the (missing) purchase page without VIP: the training ends
        controller.pause().resume();
        assertTrue(training.isFinishing());
    }

    @Test
    public void okOnThePauseDialogsExitEndsTheTrainingWithItsRecord() throws Exception {
        startInStartPose();
        press(training, KeyEvent.KEYCODE_BACK);
        MainLooper.press(ShadowDialog.getLatestDialog().getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        run(5000, training::isFinishing);
        assertTrue(training.isFinishing());
        assertEquals("101", new InteractorModule().provideRecordService().fetchAllRecords(1, 10).blockingFirst()
                .getList().get(0).getCourseId());
    }

    @Test
    public void theEndShowsTheScoreKeepsTheBestAndFinishingUploadsTheRecord() throws Exception {
        aiVip = true;
        startInStartPose();
        // on to the last action, which this AI VIP plays to the end: 3 groups, 2 of them scored
        run(1000, () -> false);
        press(training, KeyEvent.KEYCODE_DPAD_RIGHT);
        step = 500;
        run(160000, () -> ShadowDialog.getLatestDialog() instanceof AiResultDialog);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof AiResultDialog);
        assertTrue(result.isShowing());
        assertEquals(20, SpUtil.getInt(SpUtil.SpKey.SP_KEY_AI_BEST_SCORE, 0));
        // OK on the focused "完成"
        MainLooper.press(result.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        step = 100;
        run(5000, training::isFinishing);
        assertTrue(training.isFinishing());
        AllRecordResponse.AllRecordData records = new InteractorModule().provideRecordService().fetchAllRecords(1, 10).blockingFirst();
        assertEquals("101", records.getList().get(0).getCourseId());
    }

    /** Starts the training with a body in its start pose, until the countdown has run out. */
    private View startInStartPose() throws Exception {
        start();
        placeBody(START_POSE);
        View ready = training.findViewById(R.id.rl_animation_container);
        run(10000, () -> ready.getVisibility() == View.GONE);
        return ready;
    }

    private static void press(AITrainingActivity training, int code) {
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Signs in, opens the course's detail and starts its training, as the detail screen does. */
    AITrainingActivity start() throws Exception {
        FitnessApplication.getInstance().startAsyncInit();
        User user = backend.signIn("sdk-trainer");
        if (aiVip) {
            // paid for in the test only: an AI VIP period that has not expired
            VipData vip = new VipData();
            vip.setType("aijs");
            vip.setExpire(0);
            user.getVipDataList().add(vip);
            FitnessApplication.getInstance().switchUser(user.getToken(), user.getAiToken(), user);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AIThemeDetailActivity detail = AIThemeDetailActivityTest.open("101");
        MainLooper.runUntil("the course", 10000, () -> AIThemeDetailActivityTest.texts(detail.getWindow().getDecorView()).contains("晨间唤醒"));
        detail.onStartTrainClick(AIThemeDetailActivityTest.head("101"), true);
        Intent[] started = new Intent[1];
        MainLooper.runUntil("the training", 20000,
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(AITrainingActivity.class, started[0]).setup();
        training = controller.get();
        return training;
    }

    /** Puts a body before the camera: the detector sees it in its frame, half the preview. */
    public static void placeBody(float[][] pose) {
        STPoint[] points = new STPoint[pose.length];
        for (int i = 0; i < pose.length; i++) {
            points[i] = new STPoint(pose[i][0] / 2, pose[i][1] / 2);
        }
        STMobileHumanActionNative.placeBody(points);
    }

    /** Steps of 100 ms, or the step set (the looper, the timers and a camera frame) until the condition holds or the time is up. */
    void run(long millis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < millis && !until.getAsBoolean(); t += step) {
            Thread.sleep(5);
            clock.advanceTimeBy(step, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Device.serve(training.getWindow().getDecorView(), served);
        }
    }
}
