/*
 * Opens TvTaoGameActivity with the extras the SDK passes and drives its draw button under
 * runUntil, which steps the main looper one task at a time while advancing the clock so the wheel
 * animations finish. drawAndWaitForResult clicks, waits for a newer dialog that is showing,
 * dismisses it and waits out the button's one-second guard. Which draw wins comes from the
 * server's game data for G100; the second test trims that data into a temporary file named by a
 * system property, cleared in finally so later tests read the default data.
 */
package com.zalriria.tvgame.activity;

import static com.yunos.tvbuyview.TvBuyBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriria.tvgame.R;
import com.zalriria.tvgame.dialog.UnLuckDialog;
import com.zalriria.tvgame.dialog.WinPriceLoginDialog;
import com.zalriria.tvgame.wheel.WheelView;
import com.yunos.tvbuyview.TvBuyBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.FitnessServer;

/**
 * The full-screen slot machine as the SDK opens it (TvTaoSDKUri.showTvTaoGame): each draw spins
 * the three wheels to the server's result and shows its dialog; the game has two draws a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TvTaoGameActivityTest {

    @Rule
    public TvBuyBackend backend = new TvBuyBackend();

    private TvTaoGameActivity game;

    private Dialog drawAndWaitForResult() throws InterruptedException {
        // Kept for an identity check, so a dialog from an earlier draw cannot end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.btnGuessClick).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        // Dismissed so the next draw starts with no result dialog on screen.
        result.dismiss();
        // the draw button lets one click through a second
        Thread.sleep(1100);
        return result;
    }

    /**
     * The latest toast carries a view, so its text is gathered from that view; null when no toast
     * was shown.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : texts(toast.getView());
    }

    /**
     * Joins the texts of all TextViews under view depth-first with no separator; any other leaf
     * adds an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void drawsSpinToTheResultShowItsDialogAndStopAtTheDailyLimit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvTaoGameActivity.class)
                .putExtra("gameId", "G100").putExtra("activityCode", "AC100");
        game = Robolectric.buildActivity(TvTaoGameActivity.class, intent).setup().get();
        View board = game.findViewById(R.id.tvtao_rl_play_game);
        WheelView[] wheels = {game.findViewById(R.id.wheelView1), game.findViewById(R.id.wheelView2),
                game.findViewById(R.id.wheelView3)};
        // Waits for the loaded game to show the board and for layout to give the last wheel a
        // height before any draw.
        runUntil(() -> board.getVisibility() == View.VISIBLE && wheels[2].getHeight() > 0);
        assertNotNull(wheels[0].getViewAdapter());
        assertEquals(5, wheels[0].getViewAdapter().getItemsCount());

        // first draw: no prize, the wheels stop on three different prizes
        assertTrue(drawAndWaitForResult() instanceof UnLuckDialog);
        // Not all three equal: a losing draw must not stop on a matching row.
        assertFalse(wheels[0].getCurrentItem() == wheels[1].getCurrentItem()
                && wheels[1].getCurrentItem() == wheels[2].getCurrentItem());

        // second draw: the first prize of the game (promotion), all wheels on it
        assertTrue(drawAndWaitForResult() instanceof WinPriceLoginDialog);
        for (WheelView wheel : wheels) {
            assertEquals(0, wheel.getCurrentItem());
        }

        // no draws left today: the button only says so
        Dialog last = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.btnGuessClick).performClick();
        // The unchanged latest dialog below shows that this click started no draw.
        assertEquals("今天的次数用完了哦\n记得明天再来吧", toastText());
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void aGameOfTwoPrizesTakesTheNextDrawAfterALosingOne() throws Exception {
        // the same game with its first two prizes only: a losing draw has no three to show
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/tvbuy-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray prizes = data.getAsJsonObject("games").getAsJsonObject("G100").getAsJsonArray("list");
        // Removes every prize after the second from G100's list, leaving indices 0 and 1.
        while (prizes.size() > 2) {
            prizes.remove(2);
        }
        // A temporary file, deleted when the JVM exits, holds the trimmed data.
        File file = File.createTempFile("tvbuy-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Set before the activity is built, so all of this game's requests come after it.
        System.setProperty(FitnessServer.TVBUY_DATA_PROPERTY, file.getPath());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvTaoGameActivity.class)
                    .putExtra("gameId", "G100").putExtra("activityCode", "AC100");
            game = Robolectric.buildActivity(TvTaoGameActivity.class, intent).setup().get();
            View board = game.findViewById(R.id.tvtao_rl_play_game);
            WheelView wheel = game.findViewById(R.id.wheelView3);
            runUntil(() -> board.getVisibility() == View.VISIBLE && wheel.getHeight() > 0);

            // the button is pressed once a second: the first draw loses, the second wins
            long[] next = {0};
            runUntil(() -> {
                // Clicks only once 1100 ms have passed since the last click, just past the
                // button's guard; runUntil calls this condition on each loop, so the check also
                // does the pressing.
                if (System.currentTimeMillis() > next[0]) {
                    next[0] = System.currentTimeMillis() + 1100;
                    game.findViewById(R.id.btnGuessClick).performClick();
                }
                return ShadowDialog.getLatestDialog() instanceof WinPriceLoginDialog;
            });
            // Index 0 is the winning prize, as in the first test's second draw.
            assertEquals(0, wheel.getCurrentItem());
        } finally {
            System.clearProperty(FitnessServer.TVBUY_DATA_PROPERTY);
        }
    }
}
