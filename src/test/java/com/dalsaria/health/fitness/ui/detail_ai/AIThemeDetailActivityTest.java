/*
 * Exercises AIThemeDetailActivity, always reached through the AI theme deep link. The head row
 * loads, collecting is confirmed both by a toast and by refetching the head, and the start button
 * leads to AITrainingActivity carrying its download info. One test follows a recommendation and
 * checks it reopens in the same detail instance. Another feeds two done download events to the
 * training on top and counts trainings. The static helpers (visible text, opening a detail,
 * fetching a head, following started screens) are shared with the play and training tests.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.health.fitness.Device;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.Screens;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.userprovider.LoginSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The AI course detail: opened by its deep link with the stand-in's course, collecting, and the
 * start (the course zip downloaded and checked, then the AI training); a recommended course
 * reopens the same detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AIThemeDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A signed-in user who has granted the camera and the storage. */
    @Before
    public void signIn() {
        FitnessApplication.getInstance().startAsyncInit();
        backend.signIn("sdk-ai");
        // Granted through the shadow application, so the permission checks on the start path see
        // camera and storage as allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theDeepLinkOpensTheCourseWhichIsCollectedAndStartsTheTrainingOnceItsZipIsIn() {
        AIThemeDetailActivity detail = open("101");
        MainLooper.runUntil("the course's head", 10000, () -> texts(detail.getWindow().getDecorView()).contains("晨间唤醒"));

        detail.onCollectClick(false);
        MainLooper.runUntil("the collect answer", 10000, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Fetched anew from the AI theme service, so isCollect reflects the state after the
        // collect call, not the copy the screen holds.
        AIThemeDetailItemHead head = head("101");
        assertTrue(head.isCollect());

        detail.onStartTrainClick(head, true);
        // A one-slot array, because the lambda can only capture an effectively final variable yet
        // must keep the intent it found.
        Intent[] training = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll sees only starts not
        // read before.
        MainLooper.runUntil("the training", 20000, () -> (training[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AITrainingActivity.class.getName(), training[0].getComponent().getClassName());
        assertNotNull(training[0].getSerializableExtra("extra_fitDownload_info"));
    }

    @Test
    public void aCourseFromItsRecommendationsOpensInTheSameDetailWhoseStartTrainsItOnce() {
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.AI_THEME_ROUTE, "103"));
        Screens screens = new Screens(shadowOf(app).getNextStartedActivity());
        AIThemeDetailActivity detail = (AIThemeDetailActivity) screens.top();
        RecyclerView rows = detail.findViewById(R.id.rv_ai_detail_home_list);
        openRecommended(screens, rows, "晨间唤醒", () -> texts(rows).contains("1200人参加"));
        // Still exactly one screen: the recommended course was shown in this detail instead of
        // stacking a second one.
        assertEquals(Collections.singletonList(detail), screens.all());

        detail.onStartTrainClick(head("101"), true);
        int[] trainings = {0};
        MainLooper.runUntil("the training", 20000, () -> {
            // Each poll drains every started intent and counts only those for AITrainingActivity,
            // so other screens started on the way do not end the wait.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                trainings[0] += AITrainingActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
            return trainings[0] > 0;
        });
        // Two more seconds are run, and then no start at all may be pending; a second training
        // start would fail here.
        MainLooper.runFor(2000);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadEventsReadingTheZipDoneReachTheOneTrainingOnTop() {
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.AI_THEME_ROUTE, "101"));
        Screens screens = new Screens(shadowOf(app).getNextStartedActivity());
        AIThemeDetailActivity detail = (AIThemeDetailActivity) screens.top();
        MainLooper.runUntil("the course's head", 10000, () -> texts(detail.getWindow().getDecorView()).contains("晨间唤醒"));
        detail.onStartTrainClick(head("101"), true);
        assertEquals(1, trainingsAfterTwoDoneEvents(screens, AITrainingActivity.class,
                training -> (FitDownloadEntry) training.getIntent().getSerializableExtra("extra_fitDownload_info")));
    }

    /**
     * Follows the detail's start, on the host's device, until its training is on top, then gives the detail two events
     * of the download whose entry reads done, as a quick download's events read it once the screen
     * gets to them; says how many trainings the task then holds.
     */
    public static long trainingsAfterTwoDoneEvents(Screens screens, Class<? extends Activity> type,
                                                   Function<Activity, FitDownloadEntry> done) {
        Device.media(30000);
        Device.camera();
        MainLooper.runUntil("the training", 20000, () -> {
            screens.follow();
            return type.isInstance(screens.top());
        });
        // The entry comes from the screen on top, e.g. its intent's extra_fitDownload_info in this
        // class. The events then describe the download that training came from.
        FitDownloadEntry entry = done.apply(screens.top());
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
        // The same entry is posted twice, as two done events for one download.
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
        MainLooper.runFor(2000);
        // follow() is repeated with 200 ms between calls until it reports nothing new, so any
        // screen the events started is counted.
        while (screens.follow()) {
            MainLooper.runFor(200);
        }
        // Counts screens of the given type; a result of 1 means the repeated event started no
        // second training.
        return screens.all().stream().filter(type::isInstance).count();
    }

    /**
     * OK on the recommended course of the detail's rows, the host following what it starts, until
     * the detail shows that course.
     */
    public static void openRecommended(Screens screens, RecyclerView rows, String title, BooleanSupplier shown) {
        MainLooper.runUntil("the recommendations", 10000, () -> {
            // Scrolls to the last row on every poll, so rows at the end of the list are bound and
            // findText can reach the recommended title.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return LoginSdk.findText(rows, title) != null;
        });
        // OK is pressed on the title's parent view, not on the text itself.
        MainLooper.pressOk((View) LoginSdk.findText(rows, title).getParent());
        MainLooper.runUntil("the recommended course", 10000, () -> {
            screens.follow();
            return shown.getAsBoolean();
        });
    }

    /**
     * The head is the first item of the fetched detail's first row; the cast fails if anything
     * else sits there.
     */
    static AIThemeDetailItemHead head(String courseId) {
        return (AIThemeDetailItemHead) new InteractorModule().provideAiThemeService().fetchAiThemeDetail(courseId)
                .blockingFirst().getList().get(0).getItems().get(0);
    }

    /** As a home row or a recommendation opens it: through the deep link. */
    static AIThemeDetailActivity open(String courseId) {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.AI_THEME_ROUTE, courseId));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once if the route resolves to another screen, before that intent is used to
        // build the detail.
        assertEquals(AIThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AIThemeDetailActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, one line per shown TextView. isShown is false when the view or any ancestor is
     * not visible, so text inside a GONE container is left out and contains() checks only what is
     * on screen.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
