package com.dalsaria.health.fitness.ui.home.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.Backend;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The collections from "/allCollect": login first, then the user's collected courses as cards.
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
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signIn("sdk-collect");
        new InteractorModule().provideCollectApi().addCollect("103", 1).blockingFirst();
        new InteractorModule().provideCollectApi().addCollect("501", 0).blockingFirst();
        DeepLinkRouter.routeTo(from, DeepLinkRouter.ALL_COLLECT_ROUTE);
        AllCollectActivity collected = Robolectric.buildActivity(AllCollectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView grid = collected.findViewById(R.id.fvrv_main_collect_all);
        MainLooper.runUntil("the collected courses", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        MainLooper.runUntil("their cards", 10000, () -> grid.getChildCount() == 2);
    }

    private static void signIn(String sdkToken) {
        UserService users = new InteractorModule().provideUserService();
        String token = users.loginUser(sdkToken, null).blockingFirst().getAccess_token();
        String aiToken = users.fetchAiUserToken(sdkToken, null).blockingFirst().getAiToken();
        User user = users.fetchCurrentUser(false).blockingFirst();
        FitnessApplication.getInstance().switchUser(token, aiToken, user);
    }
}
