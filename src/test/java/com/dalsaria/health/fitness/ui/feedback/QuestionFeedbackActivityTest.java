/*
 * Checks QuestionFeedbackActivity, opened through the feedback deep link, against the StandIn
 * rule's server, which records uploaded file names and feedback types. Sending a question uploads
 * the log file and records its type; a second question sent straight after adds nothing. Nine MENU
 * presses start TestActivity, where clicking the proxy row writes the proxy preference.
 */
package com.dalsaria.health.fitness.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.test.TestActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import server.StandIn;

/**
 * The feedback screen (the Mine tab's feedback route): the chosen question goes to the server with
 * the log file, at most once a minute; nine MENU presses open the test screen, whose switches are
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class QuestionFeedbackActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Routed the way the app routes it, then built from exactly the intent the router started.
     */
    private static QuestionFeedbackActivity openFeedback() {
        Application application = RuntimeEnvironment.getApplication();
        DeepLinkRouter.routeTo(application, DeepLinkRouter.FEEDBACK_ROUTE);
        Intent intent = shadowOf(application).getNextStartedActivity();
        return Robolectric.buildActivity(QuestionFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenQuestionIsSentWithTheLogOnceAMinute() throws Exception {
        // Appends in append mode, so the log file exists and is not empty before the upload reads
        // it.
        try (FileWriter log = new FileWriter(new File(FitnessApplication.getInstance().logFilePath), true)) {
            log.write("a log line\n");
        }
        QuestionFeedbackActivity feedback = openFeedback();
        MainLooper.pressOk(feedback.findViewById(R.id.question_feedback_crash_button));
        MainLooper.runUntil("the upload", 10000, () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file name is uploaded, and exactly one type, 3, is recorded for the crash
        // button.
        assertEquals(Collections.singletonList("DBJS_xlog.txt"), standIn.server.getUploads());
        assertEquals(Collections.singletonList("3"), standIn.server.getFeedbackTypes());

        // another question right after: refused, nothing sent
        MainLooper.pressOk(feedback.findViewById(R.id.question_feedback_login_button));
        // A second of looper time gives a refused request the chance to appear; the type list must
        // still hold only 3.
        MainLooper.runFor(1000);
        assertEquals(Collections.singletonList("3"), standIn.server.getFeedbackTypes());
    }

    @Test
    public void nineMenuPressesOpenTheTestScreenWhoseProxySwitchIsStored() {
        QuestionFeedbackActivity feedback = openFeedback();
        // Only key-down events are sent, nine in a row with no looper time between them; the
        // started intent is then read from the feedback activity's shadow.
        for (int i = 0; i < 9; i++) {
            feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        }
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());

        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        test.findViewById(R.id.text_proxy).performClick();
        // Read with a default of true, so false can only come from a value the click stored.
        assertFalse(SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PROXY, true));
    }
}
