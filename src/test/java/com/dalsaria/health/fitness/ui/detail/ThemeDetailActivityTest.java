package com.dalsaria.health.fitness.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.ui.detail.download.DownloadStateListener;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The course detail as a home row opens it ("/actionpage?themeId="), with the server stand-in's
 * course 501: its head, the login gate, collecting, and the start that downloads the course zip
 * and hands it to the training.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ThemeDetailActivityTest {

    private static boolean listenerAdded;

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open() {
        DeepLinkRouter.routeTo(app, String.format(DeepLinkRouter.THEME_ROUTE, "501"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        MainLooper.runUntil("the course's head", 10000, () -> detail.findViewById(R.id.theme_detail_head_title) != null
                && "七日塑形".contentEquals(text(detail, R.id.theme_detail_head_title)));
        return detail;
    }

    private static CharSequence text(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText();
    }

    /** OK on a button: the program's buttons click through their key helper, after the press animation. */
    private static void press(Activity detail, int id) {
        View button = detail.findViewById(id);
        button.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        MainLooper.runFor(200);
        button.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        MainLooper.runFor(300);
    }

    private void signIn() {
        UserService users = new InteractorModule().provideUserService();
        String token = users.loginUser("sdk-detail", null).blockingFirst().getAccess_token();
        String aiToken = users.fetchAiUserToken("sdk-detail", null).blockingFirst().getAiToken();
        User user = users.fetchCurrentUser(false).blockingFirst();
        FitnessApplication.getInstance().switchUser(token, aiToken, user);
    }

    @Test
    public void theCourseOpensAsksASignedOutUserToLogInAndKeepsItsCollection() throws Exception {
        Activity detail = open();
        press(detail, R.id.theme_detail_head_btn_start);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn();
        detail = open();
        press(detail, R.id.theme_detail_head_btn_collect);
        Activity collecting = detail;
        MainLooper.runUntil("collected", 10000, () -> "已收藏".contentEquals(text(collecting, R.id.theme_detail_head_btn_collect)));
        detail.finish();
        // back again: the server's answer shows it collected
        assertEquals("已收藏", text(open(), R.id.theme_detail_head_btn_collect).toString());
    }

    @Test
    public void startDownloadsTheCourseZipAndOpensTheTrainingOverIt() throws Exception {
        synchronized (ThemeDetailActivityTest.class) {
            if (!listenerAdded) {
                DownloadRecordCenter.getInstance().addListener(new DownloadStateListener());
                listenerAdded = true;
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        Activity detail = open();
        press(detail, R.id.theme_detail_head_btn_start);
        Intent[] training = new Intent[1];
        MainLooper.runUntil("the training", 20000, () -> (training[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("com.dalsaria.health.fitness.ui.detail.training.TrainingActivity", training[0].getComponent().getClassName());
        assertTrue(new File(training[0].getStringExtra("extra_download_path"), "501/time").isFile());
    }
}
