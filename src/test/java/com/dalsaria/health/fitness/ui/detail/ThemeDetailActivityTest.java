/*
 * Drives the course detail as a routed theme link opens it. Each test formats THEME_ROUTE with a
 * course id, routes it through the application, builds the detail from the recorded intent and
 * waits for the head to show the expected title. From there it checks the login and VIP gates on
 * start, collecting and its row in the Mine tab, and a recommended course opening in the same
 * detail. It also checks the start that downloads the zip and opens the training. The download
 * tests first register one DownloadStateListener and grant storage permissions.
 */
package com.dalsaria.health.fitness.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.Screens;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.ui.detail.download.DownloadStateListener;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivityTest;
import com.dalsaria.health.fitness.ui.home.HomeActivityTest;
import com.dalsaria.health.fitness.ui.home.MineTabTest;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.userprovider.LoginSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/**
 * The course detail as a home row opens it ("/actionpage?themeId="), with the server stand-in's
 * course 501: its head, the login and VIP gates, collecting (also seen in the Mine tab), and the start that downloads the
 * course zip and hands it to the training.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ThemeDetailActivityTest {

    /**
     * This field is static so the listener is added to the singleton DownloadRecordCenter at most
     * once per JVM, however many tests of this class run.
     */
    private static boolean listenerAdded;

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open() {
        return open("501", "七日塑形");
    }

    /**
     * The route starts from the application, so the intent is read from the application's shadow.
     * The router's choice of ThemeDetailActivity is asserted before the screen is built, and then
     * the test waits up to 10000 ms for the head.
     */
    private Activity open(String themeId, String title) {
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.THEME_ROUTE, themeId));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        MainLooper.runUntil("the course's head", 10000, () -> shows(detail, title));
        return detail;
    }

    /** Whether the detail's head shows the course's title. */
    private static boolean shows(Activity detail, String title) {
        // The null check comes first because the head may not be inflated yet while the detail
        // loads.
        return detail.findViewById(R.id.theme_detail_head_title) != null
                && title.contentEquals(text(detail, R.id.theme_detail_head_title));
    }

    private static CharSequence text(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText();
    }

    @Test
    public void theCourseOpensAsksASignedOutUserToLogInAndKeepsItsCollection() throws Exception {
        Activity detail = open();
        MainLooper.pressOk(detail.findViewById(R.id.theme_detail_head_btn_start));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        backend.signIn("sdk-detail");
        detail = open();
        MainLooper.pressOk(detail.findViewById(R.id.theme_detail_head_btn_collect));
        // The lambda needs an effectively final local, and detail is reassigned above, hence the
        // copy.
        Activity collecting = detail;
        MainLooper.runUntil("collected", 10000, () -> "已收藏".contentEquals(text(collecting, R.id.theme_detail_head_btn_collect)));
        detail.finish();
        // back again: the server's answer shows it collected
        assertEquals("已收藏", text(open(), R.id.theme_detail_head_btn_collect).toString());
        // and the home's Mine tab lists it among the collections
        RecyclerView mine = MineTabTest.openMineTab(HomeActivityTest.startHome());
        MainLooper.runUntil("the collection in the Mine tab", 10000, () -> {
            // RecyclerView binds only positions near the visible ones. Each poll therefore scrolls
            // to the second-to-last item so the collections row exists before findText looks for
            // the title.
            mine.scrollToPosition(mine.getAdapter().getItemCount() - 2);
            return LoginSdk.findText(mine, "七日塑形") != null;
        });
    }

    @Test
    public void aCourseFromItsRecommendationsOpensInTheSameDetail() {
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.THEME_ROUTE, "501"));
        // top() is the detail that the routed intent opened. The final assertion requires all() to
        // hold only that activity, which shows the recommended course replaced the content instead
        // of stacking a second detail.
        Screens screens = new Screens(shadowOf(app).getNextStartedActivity());
        Activity detail = screens.top();
        AIThemeDetailActivityTest.openRecommended(screens, detail.findViewById(R.id.theme_detail_recycler), "老课程：拉伸",
                () -> shows(detail, "老课程：拉伸"));
        assertEquals(Collections.singletonList(detail), screens.all());
    }

    @Test
    public void startOnAVipCourseOffersTheMembershipToAUserWithoutIt() {
        backend.signIn("sdk-detail");
        // The user is signed in but holds no membership, so starting course 502 must lead to the
        // payment screen.
        Activity detail = open("502", "会员燃脂");
        MainLooper.pressOk(detail.findViewById(R.id.theme_detail_head_btn_start));
        assertEquals(VipPayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user who has granted the storage, the downloads' events relayed as the program's start does. */
    private void signInToDownload() {
        // Synchronizing on the class object makes the check and set of listenerAdded one step.
        synchronized (ThemeDetailActivityTest.class) {
            if (!listenerAdded) {
                DownloadRecordCenter.getInstance().addListener(new DownloadStateListener());
                listenerAdded = true;
            }
        }
        // Both storage permissions are granted on the application's shadow, so the app's
        // permission checks report them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.signIn("sdk-detail");
    }

    @Test
    public void downloadEventsReadingTheZipDoneReachTheOneTrainingOnTop() {
        signInToDownload();
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.THEME_ROUTE, "501"));
        Screens screens = new Screens(shadowOf(app).getNextStartedActivity());
        Activity detail = screens.top();
        MainLooper.runUntil("the course's head", 10000, () -> shows(detail, "七日塑形"));
        MainLooper.pressOk(detail.findViewById(R.id.theme_detail_head_btn_start));
        // Each done entry is built from the open training's own intent: the zip flag, state 4, the
        // head's zip MD5 and the intent's download path. The events therefore match that training,
        // and exactly one training is expected on top after two of them, not one per event.
        assertEquals(1, AIThemeDetailActivityTest.trainingsAfterTwoDoneEvents(screens, TrainingActivity.class, training -> {
            FitDownloadEntry done = new FitDownloadEntry();
            done.setZip(true);
            done.setState(4);
            done.setMd5(((ThemeDetailItemHead) training.getIntent().getSerializableExtra("extra_training_info")).getZipMd5());
            done.setDownloadPath(training.getIntent().getStringExtra("extra_download_path"));
            return done;
        }));
    }

    @Test
    public void startDownloadsTheCourseZipAndOpensTheTrainingOverIt() throws Exception {
        signInToDownload();
        Activity detail = open();
        MainLooper.pressOk(detail.findViewById(R.id.theme_detail_head_btn_start));
        Intent[] training = new Intent[1];
        // The training intent appears only after the download finishes, so the poll allows 20000
        // ms. The intent goes into a one-element array because a lambda cannot assign a local.
        MainLooper.runUntil("the training", 20000, () -> (training[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("com.dalsaria.health.fitness.ui.detail.training.TrainingActivity", training[0].getComponent().getClassName());
        // A file at 501/time under the passed path shows that the zip's contents were written
        // where the training will read them.
        assertTrue(new File(training[0].getStringExtra("extra_download_path"), "501/time").isFile());
    }
}
