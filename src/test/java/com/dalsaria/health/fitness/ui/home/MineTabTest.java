/*
 * Drives the home screen's Mine tab with the keys, once signed out and once signed in, and checks
 * its user row and settings row. openMineTab waits for the three tabs, gives the strip the focus,
 * presses RIGHT twice to reach the Mine page, and then scrolls until the settings row is laid out.
 * settings and userName read views out of that list through find, which sees only laid-out direct
 * children, so each caller scrolls the wanted row into view first. Signed out there are four
 * settings; signed in there are five, plus the week chart, and logout brings the name row back to
 * its signed-out text.
 */
package com.dalsaria.health.fitness.ui.home;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.feedback.QuestionFeedbackActivity;
import com.dalsaria.health.fitness.ui.home.mine.view.MineSettingRowView;
import com.dalsaria.health.fitness.ui.home.mine.view.MineUserInfoView;
import com.dalsaria.health.fitness.ui.home.mine.view.TrainChartView;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.presenter.dialog.PlayerDecodeDialog;
import com.dalsaria.health.fitness.utils.HqPlayerDecode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * The Mine tab of the home screen: the user row and the settings row (decoder, feedback, logout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class MineTabTest {

    /** The server stand-in, and the token store of this test's application (see Backend). */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void setUp() {
        // Focus moves by keys only outside touch mode, so it is switched off before any activity
        // is built; the DPAD presses in openMineTab rely on it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Home, moved to its Mine tab with the keys; the tab's list once the settings row is in. */
    public static RecyclerView openMineTab(HomeActivity home) {
        // The Mine tab is the third of three, so two RIGHT presses from the first tab reach it, as
        // in HomeActivityTest's key test.
        MainLooper.runUntil("the tabs", 20000, () -> HomeActivityTest.tabList(home).getChildCount() == 3);
        HomeActivityTest.focusStrip(home);
        HomeActivityTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        HomeActivityTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        MainLooper.runUntil("the Mine tab", 5000, () -> HomeActivityTest.pager(home).getCurrentFragment() instanceof MineFragment);
        RecyclerView list = (RecyclerView) HomeActivityTest.pager(home).getCurrentFragment().getView();
        // The settings row is the list's last item and is created only once it is scrolled into
        // view; the item count can still grow while the user's data loads, so each poll scrolls to
        // the current last position instead of scrolling once.
        MainLooper.runUntil("the settings row", 10000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(list, MineSettingRowView.class) != null;
        });
        return list;
    }

    /**
     * Scans the direct children in order and returns the first of that type, or null; a row that
     * is scrolled off or not yet laid out is not found, and callers such as settings then fail
     * with a NullPointerException.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * The nested list's children are the setting entries in order: the decoder at 0, feedback at
     * 1, and, for a signed-in user, logout at 4.
     */
    private static RecyclerView settings(RecyclerView list) {
        return find(list, MineSettingRowView.class).findViewById(R.id.holder_mine_view_setting_recyclerview);
    }

    private static String userName(RecyclerView list) {
        // The user row is item 0; scrolling there and running the looper for 200 ms lets it be
        // laid out before find looks for it.
        list.scrollToPosition(0);
        MainLooper.runFor(200);
        return ((TextView) find(list, MineUserInfoView.class).findViewById(R.id.view_mine_user_info_name)).getText().toString();
    }

    @Test
    public void signedOutTheSettingsChooseTheDecoderAndOpenFeedback() {
        HomeActivity home = HomeActivityTest.startHome();
        RecyclerView list = openMineTab(home);
        // signed out: no logout among the settings
        RecyclerView items = settings(list);
        // Four entries signed out against five signed in; the extra one is logout.
        MainLooper.runUntil("the settings", 5000, () -> items.getChildCount() == 4);

        // the decoder: the choice is stored when the dialog closes
        items.getChildAt(0).performClick();
        // The click opens the decoder dialog synchronously, so it is already the latest dialog.
        PlayerDecodeDialog decode = (PlayerDecodeDialog) ShadowDialog.getLatestDialog();
        pressOk(decode.findViewById(R.id.ftv_decode_two));
        // The choice is written only when the dialog closes, so it is dismissed directly before
        // the preference is read.
        decode.dismiss();
        MainLooper.runFor(200);
        // The read falls back to 0, so an unwritten choice fails the comparison.
        assertEquals(HqPlayerDecode.HARDWARE.getType(), SpUtil.getInt(SpUtil.SpKey.SP_KEY_PLAYER, 0));

        // feedback opens its screen
        items.getChildAt(1).performClick();
        // The click starts the feedback screen at once; getNextStartedActivity removes it from the
        // queue.
        assertEquals(QuestionFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录账户", userName(list));
    }

    @Test
    public void signedInTheTabShowsTheWeekThenLogoutReturnsTheSessionToSignedOut() {
        // a training saved today; signed in as the program signs in: the tokens, then the user
        new InteractorModule().provideAiThemeService().submitAiThemeRecord("", "1", "103", "1031", "1", 600, 10).blockingFirst();
        // blockingFirst waits for the server's reply, so the record already exists when Home
        // builds the week.
        User user = backend.signIn("sdk-home");

        HomeActivity home = HomeActivityTest.startHome();
        RecyclerView list = openMineTab(home);
        RecyclerView items = settings(list);
        MainLooper.runUntil("the settings of a signed-in user", 10000, () -> items.getChildCount() == 5);
        // userName scrolls back to the top, which is why the chart and settings checks below
        // scroll again.
        assertEquals(user.getName(), userName(list));
        // the user, the 7-day chart, the records, the collections, the settings
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        MainLooper.runFor(200);
        assertTrue(find(list, TrainChartView.class) != null);

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        MainLooper.runFor(200);
        // Entry 4 is logout; it opens a confirmation dialog whose left button confirms.
        settings(list).getChildAt(4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        pressOk(confirm.findViewById(R.id.tv_left));
        // The sign-out is checked on the application's current user first; the tab changes only
        // after that, so it is polled as well.
        MainLooper.runUntil("signed out", 10000, () -> !FitnessApplication.getInstance().getCurrentUser().isLogin());
        MainLooper.runUntil("the tab signed out", 5000, () -> "请登录账户".equals(userName(list)));
    }
}
