package com.dalsaria.health.fitness.ui.detail.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.TvTouchMode;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.ui.detail.download.DownloadStateListener;
import com.dalsaria.health.fitness.ui.detail.training.dialog.TrainingResultDialog;
import com.dalsaria.health.fitness.ui.detail.training.view.FitCircleProgressView;
import com.dalsaria.health.fitness.ui.home.HomeActivityTest;
import com.dalsaria.health.fitness.ui.home.MineTabTest;
import com.dalsaria.health.fitness.ui.home.event.RecordSaveSuccessEvent;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.userprovider.LoginSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The training session over the server stand-in's course 501 (its zip downloaded and checked, then
 * started as the course detail starts it): the actions of its time line with their counts, the
 * rest, pause and resume on OK, and at the end the result dialog and the saved record, which the
 * Mine tab then lists. The host plays what a device gives (Device: media that play, the video's
 * surface) and a clock for the session's ticker (RxJava's computation scheduler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = TvTouchMode.class)
public class TrainingActivityTest {

    private static boolean listenerAdded;

    @Rule
    public Backend backend = new Backend();

    private final TestScheduler clock = new TestScheduler();
    private final Set<View> served = new HashSet<>();
    private TrainingActivity training;

    @Before
    public void host() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Device.media(30000);
        synchronized (TrainingActivityTest.class) {
            if (!listenerAdded) {
                DownloadRecordCenter.getInstance().addListener(new DownloadStateListener());
                listenerAdded = true;
            }
        }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theSessionPlaysTheActionsRestsPausesAndSavesItsRecordAtTheEnd() throws Exception {
        // the home is open with the Mine tab, as the user left it (its timers on RxJava's own clock)
        RxJavaPlugins.setComputationSchedulerHandler(null);
        backend.signIn("sdk-trainer");
        RecyclerView mine = MineTabTest.openMineTab(HomeActivityTest.startHome());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<RecordSaveSuccessEvent> saved = new ArrayList<>();
        SubscriptionManager<RecordSaveSuccessEvent> records = EventBus.getInstance().register(RecordSaveSuccessEvent.class);
        records.getProcessor().subscribe(saved::add);
        start();
        FitCircleProgressView counter = training.findViewById(R.id.id_view_action_progress);

        // the first action: its video, the 3-2-1 countdown, then its counts (one a 3 s period)
        run(1000, () -> false);
        assertEquals("1/2 深蹲", text(R.id.id_text_view_action_progress));
        assertTrue(((com.dalsaria.health.fitness.ui.detail.training.view.TrainVideoView) training.findViewById(R.id.id_video_view)).isVideoPlaying());
        run(10000, () -> false);
        assertEquals(View.VISIBLE, training.findViewById(R.id.id_text_view_action_progress).getVisibility());
        assertEquals(15, counter.getMaxProgress());
        int counted = counter.getProgress();
        assertEquals(2, counted);

        // OK pauses: the time line shows and the counts stand still; OK again goes on
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, training.findViewById(R.id.id_layout_timeline).getVisibility());
        run(6000, () -> false);
        assertEquals(counted, counter.getProgress());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, training.findViewById(R.id.id_layout_timeline).getVisibility());
        run(3000, () -> false);
        assertEquals(counted + 1, counter.getProgress());

        // the rest before the next action, then the next action
        run(40000, () -> training.findViewById(R.id.id_view_rest_progress).getVisibility() == View.VISIBLE);
        assertEquals("下一个: 2/2 俯卧撑", text(R.id.id_text_view_next_action));
        run(15000, () -> "2/2 俯卧撑".equals(text(R.id.id_text_view_action_progress)));
        assertEquals("2/2 俯卧撑", text(R.id.id_text_view_action_progress));
        // it is for VIPs, and this user is none: the purchase is offered (a return without VIP ends the session)
        assertEquals(VipPayActivity.class.getName(), shadowOf(training).getNextStartedActivity().getComponent().getClassName());

        // the end: the result dialog, its focus on 完成; OK uploads the record, which the session saves
        run(60000, () -> ShadowDialog.getLatestDialog() instanceof TrainingResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("2 组", ((TextView) result.findViewById(R.id.primary_train_group_text)).getText().toString());
        MainLooper.press(result.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        run(5000, () -> !saved.isEmpty());
        assertTrue(training.isFinishing());
        assertEquals("501", saved.get(0).getUser().getTrainData().get(0).getCourseId());
        EventBus.getInstance().unregister(RecordSaveSuccessEvent.class, records);

        // the Mine tab of the home, open meanwhile, lists the course among the user's trainings and
        // counts the time sent (milliseconds) in minutes
        RxJavaPlugins.setComputationSchedulerHandler(null);
        MainLooper.runUntil("the record in the Mine tab", 10000, () -> {
            mine.scrollToPosition(2);
            return LoginSdk.findText(mine, "七日塑形") != null;
        });
        String minutes = String.valueOf(Long.parseLong(backend.server.getCalls("/v15/submit_plan").get(0).get("fitness_time")) / 60000);
        mine.scrollToPosition(0);
        MainLooper.runUntil("the minutes " + minutes, 5000, () -> mine.findViewById(R.id.view_mine_user_info_minutes_text) != null
                && minutes.contentEquals(((TextView) mine.findViewById(R.id.view_mine_user_info_minutes_text)).getText()));
    }

    @Test
    public void backOffersTheExitDialogWhoseOkEndsTheSessionWithItsRecord() throws Exception {
        start();
        run(3000, () -> false);
        press(KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof TrainingResultDialog);
        MainLooper.press(exit.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        run(5000, training::isFinishing);
        assertTrue(training.isFinishing());
        // the record goes up while the screen closes
        MainLooper.runUntil("the record", 10000, () -> !backend.server.getCalls("/v15/submit_plan").isEmpty());
        assertEquals("501", backend.server.getCalls("/v15/submit_plan").get(0).get("plan_id"));
    }

    @Test
    public void theHomeKeyClosesTheSession() throws Exception {
        start();
        run(1000, () -> false);
        training.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        run(500, () -> false);
        assertTrue(training.isFinishing());
    }

    /** Signs in, downloads and checks the course zip, and starts the session as the course detail does. */
    private void start() throws Exception {
        backend.signIn("sdk-trainer");

        ThemeDetailItemHead head = (ThemeDetailItemHead) new InteractorModule().provideThemeDetailService()
                .fetchThemeDetail("501").blockingFirst().getList().get(0).getItems().get(0);
        FitDownloadEntry entry = new FitDownloadEntry();
        entry.setPlanId(head.getId());
        entry.setUrl(head.getZipUrl());
        entry.setMd5(head.getZipMd5());
        entry.setZip(true);
        DownloadService downloads = new InteractorModule().provideDownloadService();
        downloads.startDownload(RuntimeEnvironment.getApplication(), entry);
        FitDownloadEntry[] done = new FitDownloadEntry[1];
        MainLooper.runUntil("the course zip", 20000, () -> {
            for (FitDownloadEntry stored : downloads.getDownloadEntries()) {
                if (stored.getState() == 4) {
                    done[0] = stored;
                }
            }
            return done[0] != null;
        });

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingActivity.launch(detail, head, done[0].getDownloadPath());
        training = Robolectric.buildActivity(TrainingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) training.findViewById(id)).getText().toString();
    }

    private void press(int code) {
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        training.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps of 100 ms (the looper and the ticker's clock) until the condition holds or the time is up. */
    private void run(long millis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < millis && !until.getAsBoolean(); t += 100) {
            Thread.sleep(2);
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Device.serve(training.getWindow().getDecorView(), served);
        }
    }
}
