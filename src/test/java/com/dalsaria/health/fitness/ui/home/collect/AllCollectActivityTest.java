/*
 * Follows the collections route three times: signed out, signed in with nothing collected, and
 * with two collections. Signed out, the route starts the login screen instead of the page. Signed
 * in with none, the page shows an offer that opens the all-course list, and a collect event posted
 * on the shared EventBus adds a card without any reload. After two courses are collected on the
 * server, a freshly opened page lists both.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import static com.dalsaria.health.fitness.MainLooper.pressOk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.bll.interactor.event.CollectCourseEvent;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The collections from "/allCollect": login first, then the offer of the all-course list while
 * there are none, and the user's collected courses as cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllCollectActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aSignedOutUserLogsInFirstASignedInOneSeesTheCollectedCourses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.routeTo(from, DeepLinkRouter.ALL_COLLECT_ROUTE);
        Intent login = shadowOf(from).getNextStartedActivity();
        // The route checks for a login before it opens the page, so a signed-out user gets
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Routing again from the same activity works because getNextStartedActivity has already
        // taken the earlier intent from the queue.
        backend.signIn("sdk-collect");
        // none collected: the page offers the all-course list
        DeepLinkRouter.routeTo(from, DeepLinkRouter.ALL_COLLECT_ROUTE);
        AllCollectActivity none = Robolectric.buildActivity(AllCollectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View offer = none.findViewById(R.id.view_allcollect_nodata_button);
        // The empty state shows only after the server's reply, so it is polled.
        MainLooper.runUntil("the offer", 10000, offer::isShown);
        pressOk(offer);
        assertEquals(AllCourseListActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        // a course collected from a detail opened over the page shows on it at once
        CollectCourseEvent collect = new CollectCourseEvent("103", true);
        collect.setCollectCourseEntity(new CollectCourseEntity(0, "", "103", "course", "0", "", "103", 0));
        // Nothing is collected on the server yet; the single card can only come from this event.
        EventBus.getInstance().post(collect);
        RecyclerView first = none.findViewById(R.id.fvrv_main_collect_all);
        // The list is checked to be shown as well as filled, since the empty state occupies the
        // page until the event arrives.
        MainLooper.runUntil("the collected course", 10000, () -> first.isShown() && first.getAdapter().getItemCount() == 1);

        // Two courses, 103 and 501, are collected through the API with different second arguments;
        // each call is awaited before the page opens.
        new InteractorModule().provideCollectApi().addCollect("103", 1).blockingFirst();
        new InteractorModule().provideCollectApi().addCollect("501", 0).blockingFirst();
        DeepLinkRouter.routeTo(from, DeepLinkRouter.ALL_COLLECT_ROUTE);
        AllCollectActivity collected = Robolectric.buildActivity(AllCollectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView grid = collected.findViewById(R.id.fvrv_main_collect_all);
        // The adapter count comes first; the second wait makes sure both cards have been laid out
        // as children of the grid.
        MainLooper.runUntil("the collected courses", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        MainLooper.runUntil("their cards", 10000, () -> grid.getChildCount() == 2);
    }
}
