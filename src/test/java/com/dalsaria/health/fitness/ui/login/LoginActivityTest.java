/*
 * Tests both ways LoginActivity can end: a phone scan signs the user in and opens the given route,
 * while back on the QR screen leaves nobody signed in and opens nothing. Before each test, a fresh
 * program start sets up the login SDK and the stored socket settings that sign-in needs.
 */
package com.dalsaria.health.fitness.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.userprovider.ui.signup.SignUpActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;

/**
 * Sign-in as the screens start it: LoginActivity opens the login SDK's QR screen, a phone scans
 * the QR at the server stand-in, and the program signs the user in and opens the given path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginActivityTest {

    /**
     * The rule provides the server that the QR scan and sign-in talk to.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        // Each test gets a new application, so the program start has to be repeated before every
        // test.
        SignIn.startProgram();
    }

    @Test
    public void scanningSignsTheUserInAndOpensThePath() throws Exception {
        List<SwitchUserEvent> switched = new ArrayList<>();
        // Collects every SwitchUserEvent published while signing in; the list is read only after
        // signIn returns.
        EventBus.getInstance().register(SwitchUserEvent.class).getProcessor().subscribe(switched::add);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills in BUY_MEMBER_ROUTE with type "dbjs" and source "mine"; the type comes back as
        // typeId on the started pay screen.
        LoginActivity.startWithPath(caller, String.format(DeepLinkRouter.BUY_MEMBER_ROUTE, "dbjs", "mine"));

        LoginActivity login = SignIn.signIn(caller);
        // get(0) throws if no event arrived, so this also checks that at least one was sent.
        assertTrue(switched.get(0).getUser().isLogin());
        String userId = switched.get(0).getUser().getId();
        assertEquals(userId, FitnessApplication.getInstance().getCurrentUserId());
        // the session is the user's database now
        assertTrue(login.getDatabasePath(userId + ".db").exists());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VipPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dbjs", next.getStringExtra("typeId"));
    }

    @Test
    public void backOnTheQrScreenEndsTheLoginWithNobodySignedIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(caller);
        // Each screen is built from the Intent the previous one started: first the caller, then
        // login, then the QR screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        SignUpActivity qrScreen = Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        qrScreen.onBackPressed();
        assertTrue(login.isFinishing());
        // The assertion passes either when there is no current user or when the current user is
        // not logged in.
        assertFalse(FitnessApplication.getInstance().getCurrentUser() != null && FitnessApplication.getInstance().getCurrentUser().isLogin());
        // A null here means the login screen forwarded to no route.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
