package com.dalsaria.health.fitness.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.home.exit.ExitRecommendDialog;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragment;
import com.dalsaria.health.fitness.ui.home.tab.HomeTabPagerAdapter;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import server.StandIn;

/**
 * The home screen as Splash opens it: the tab strip from the server (or its stored copy), the tab
 * pages, and the keys that move between the strip and the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class HomeActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Starts the program (agreement and permissions answered before) until Splash opens Home. */
    public static HomeActivity startHome() {
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, 1700000000000L);
        SpUtil.putLong(SpUtil.SpKey.SP_KEY_REQUEST_PERMISSION_TIME, 1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainLooper.runUntil("Home", 15000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static RecyclerView tabList(HomeActivity home) {
        return home.findViewById(R.id.activity_home_tab_list);
    }

    static HomeTabPagerAdapter pager(HomeActivity home) {
        return (HomeTabPagerAdapter) ((android.support.v4.view.ViewPager) home.findViewById(R.id.activity_home_tab_content_pager)).getAdapter();
    }

    /** Down and up of a key, through the window's view root as the system delivers it. */
    static void press(HomeActivity home, int code) {
        MainLooper.press(home.getWindow(), code);
        MainLooper.runFor(300);
    }

    /**
     * The strip has the focus once the tabs are in, unless the first tab's rows were laid out first
     * and took it: then UP on the top row gives it back, as on the device.
     */
    static void focusStrip(HomeActivity home) {
        MainLooper.runUntil("the focus", 5000, () -> home.getWindow().getDecorView().findFocus() != null);
        if (!tabList(home).hasFocus()) {
            press(home, KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(tabList(home).hasFocus());
    }

    static String tabTitle(RecyclerView tabs, int position) {
        return ((TextView) tabs.getChildAt(position).findViewById(R.id.home_tab_item_tv)).getText().toString();
    }

    @Test
    public void tabsFromTheServerKeysMoveBetweenTabsAndRows() {
        HomeActivity home = startHome();
        RecyclerView tabs = tabList(home);
        MainLooper.runUntil("the tabs", 20000, () -> tabs.getChildCount() == 3);
        assertEquals("推荐", tabTitle(tabs, 0));
        assertEquals("我的", tabTitle(tabs, 2));
        // the selected tab's page shows its rows
        MainLooper.runUntil("the rows", 20000, () -> pager(home).getCurrentFragment() instanceof HomeTabFragment
                && ((RecyclerView) pager(home).getCurrentFragment().getView()).getChildCount() > 0);
        focusStrip(home);

        // DOWN enters the rows, UP on the top row gives focus back to the strip
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        View rows = pager(home).getCurrentFragment().getView();
        assertTrue(rows.hasFocus());
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tabs.hasFocus());

        // RIGHT twice: the Mine tab, and the pager follows
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        MainLooper.runUntil("the Mine tab", 5000, () -> pager(home).getCurrentFragment() instanceof MineFragment);
        assertTrue(tabs.getChildAt(2).hasFocus());
    }

    @Test
    public void theStoredTabsShowWhenTheServerFailsAndALinkOpensItsTab() {
        startHome();
        MainLooper.runUntil("the stored tabs", 10000, () -> SpUtil.getString(SpUtil.SpKey.SP_KEY_HOME_NAV, "").contains("我的"));
        standIn.server.stop();
        Context context = RuntimeEnvironment.getApplication();
        DeepLinkRouter.routeTo(context, "fitness://com.dalsaria.health.fitness/main?tabid=2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView tabs = tabList(home);
        MainLooper.runUntil("the tabs", 20000, () -> tabs.getChildCount() == 3);
        assertEquals("我的", tabTitle(tabs, 2));
        MainLooper.runUntil("the Mine tab", 5000, () -> pager(home).getCurrentFragment() instanceof MineFragment);
    }

    @Test
    public void backShowsTheExitRecommendationOnceLoadedElseAsksForASecondPress() {
        HomeActivity home = startHome();
        MainLooper.runUntil("the tabs", 20000, () -> tabList(home).getChildCount() == 3);
        // nothing loaded yet: the first BACK only tells how to leave
        standIn.server.stop();
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainLooper.runFor(1000);
        offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());

        // loaded: BACK shows the big poster of the recommendation (type 1), focus on "cancel"
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitRecommendDialog dialog = (ExitRecommendDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("再练一会儿吧", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.focus_exit_recommend_big_img).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.focus_exit_recommend_recycler).getVisibility());
        MainLooper.pressOk(dialog.findViewById(R.id.text_cancel_button));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachRowOfTheFirstTabGetsTheViewOfItsType() {
        HomeActivity home = startHome();
        MainLooper.runUntil("the rows", 10000, () -> pager(home).getCurrentFragment() instanceof HomeTabFragment
                && ((RecyclerView) pager(home).getCurrentFragment().getView()).getChildCount() > 0);
        RecyclerView rows = (RecyclerView) pager(home).getCurrentFragment().getView();
        MainLooper.runUntil("the server's rows", 10000, () -> rows.getAdapter().getItemCount() == 7);
        // banner, title, four images, levels, title, my plans, back to top (the unknown theme's row is not shown)
        List<String> views = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int position = i;
            rows.scrollToPosition(position);
            MainLooper.runUntil("row " + position, 5000, () -> {
                View shown = rows.getLayoutManager().findViewByPosition(position);
                return shown != null && (!(shown instanceof RecyclerView) || ((RecyclerView) shown).getChildCount() > 0);
            });
            View row = rows.getLayoutManager().findViewByPosition(i);
            // a row of cards is a list: its first card
            views.add((row instanceof RecyclerView ? ((RecyclerView) row).getChildAt(0) : row).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("BannerView", "BaseTextView", "HomeFourImgTitleItemView", "HomeCommonRatingView",
                "BaseTextView", "MyPlanView", "HomeFootBackView"), views);
    }
}
