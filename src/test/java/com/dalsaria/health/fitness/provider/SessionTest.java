/*
 * Replays the program's sign-in, user switch and sign-out against the Backend server, and checks
 * which database file, cached tokens and current user result. Every test starts from
 * restoreSession, which switches to the cached tokens with no user. signIn fetches the tokens and
 * the user and saves them. switchUser repeats the application's order: cache tokens, pick the
 * database, rebuild the API component, save the user, read the current user. The current user is
 * read back from storage, so it is a different object from the one saved.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.VipData;
import com.dalsaria.health.fitness.provider.data.local.db.DatabaseManager;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in, switching the user and signing out, through the calls the program makes: the login
 * screen's requests (UserPresenter), then FitnessApplication.switchUser step by step (see
 * {@link #switchUser}).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public Backend backend = new Backend();

    /** As the program starts: FitnessApplication.restoreSession, with nothing cached yet. */
    @Before
    public void restoreSession() {
        LocalSettingsStore settings = new UserTokenInteractor();
        // With nothing cached yet, the store's default tokens are used, and the null user selects
        // the signed-out database.
        switchUser(settings.getCachedToken(), settings.getCachedAiToken(), null);
    }

    @Test
    public void aSignedInUserGetsItsOwnDatabaseAndIsReadBackThroughTheUserCache() {
        // The record for course 103 is submitted before signing in. The training records fetched
        // in signIn must then hold it as their only entry.
        new InteractorModule().provideAiThemeService().submitAiThemeRecord("", "1", "103", "1031", "1", 60, 10).blockingFirst();
        User user = signIn("sdk-ann");
        VipData aiVip = new VipData();
        aiVip.setType("aijs");
        aiVip.setVname("AI 会员");
        aiVip.setVtype(3);
        // The AI VIP ends 30 days from now in epoch seconds: 30 × 24 × 3600 = 2,592,000 seconds
        // added to the current second, with the expire flag at 0.
        aiVip.setVetime(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        aiVip.setExpire(0);
        user.getVipDataList().add(aiVip);
        VipData endedVip = new VipData();
        endedVip.setType("dbjs");
        endedVip.setVname("黄金会员");
        endedVip.setVtype(6);
        // The fitness VIP ended one day (86,400 seconds) ago and carries expire 1, so it must not
        // count as an active normal VIP.
        endedVip.setVetime(System.currentTimeMillis() / 1000 - 24 * 3600);
        endedVip.setExpire(1);
        user.getVipDataList().add(endedVip);

        // switchUser saves this user with both VIP entries and returns the current user read back
        // after the API component is rebuilt.
        User current = switchUser(user.getToken(), user.getAiToken(), user);

        Application application = RuntimeEnvironment.getApplication();
        // A signed-in user's database file is the user id plus ".db" in the application's database
        // directory.
        assertTrue(application.getDatabasePath(user.getId() + ".db").exists());
        assertTrue(DatabaseManager.getInstance().getDatabase().getDatabase().getPath().endsWith("/" + user.getId() + ".db"));
        assertNotSame(user, current);
        assertTrue(current.isLogin());
        assertEquals(user.getId(), current.getId());
        assertEquals(user.getToken(), current.getToken());
        assertEquals(user.getAiToken(), current.getAiToken());
        // The stored name is a fixed prefix followed by the user id.
        assertEquals("用户" + user.getId(), current.getName());
        assertEquals("60000", current.getAllMins());
        assertEquals(1, current.getTrainData().size());
        assertEquals("103", current.getTrainData().get(0).getCourseId());
        assertEquals(7, current.getKcalDataList().size());
        assertEquals(2, current.getVipDataList().size());
        assertTrue(current.isAIVip());
        // the fitness VIP period has ended
        assertFalse(current.isNormalVip());
        // Here the active AI VIP alone makes the user a member, even though the normal VIP has
        // ended.
        assertTrue(current.isMember());
    }

    @Test
    public void signingOutSelectsTheSignedOutDatabaseAndUser() {
        User user = signIn("sdk-bob");
        switchUser(user.getToken(), user.getAiToken(), user);
        UserService users = new InteractorModule().provideUserService();

        // the mine screen's logout: both servers, then the switch
        assertTrue(users.logoutAi().blockingFirst());
        assertTrue(users.logout().blockingFirst());
        // The signed-out switch passes the same literal token for both servers and a null user.
        // Nothing is saved, and the not-login database is selected.
        User current = switchUser("not_login_token", "not_login_token", null);

        // The signed-out user is the shared USER_NOT_LOGIN constant itself, so identity is checked
        // with assertSame.
        assertSame(User.USER_NOT_LOGIN, current);
        assertFalse(current.isLogin());
        assertFalse(current.isMember());
        assertTrue(DatabaseManager.getInstance().getDatabase().getDatabase().getPath().endsWith("/not_login_token.db"));
        assertEquals("not_login_token", new UserTokenInteractor().getCachedToken());
    }

    @Test
    public void theStoredUserIsFoundByTheCachedTokenOnly() throws Exception {
        User user = signIn("sdk-cid");
        switchUser(user.getToken(), user.getAiToken(), user);

        // a token the user was not stored with: nobody is signed in
        new UserTokenInteractor().setCachedToken("db-someone-else");
        AppConfig.getInstance().initApiComponent();
        assertSame(User.USER_NOT_LOGIN, AppConfig.getInstance().getCurrentUser());
        // The row saved by switchUser is still there and is found by its own token through the
        // user DAO.
        User stored = AppConfig.getInstance().apiComponent.userDao().queryByToken(user.getToken());
        assertNotNull(stored);
        assertEquals(user.getId(), stored.getId());
    }

    /**
     * The login screen: the web and AI tokens for the login SDK's token, then the user with its
     * training records and collected courses, stored (UserPresenter.loadAiToken, loadUser).
     */
    private static User signIn(String sdkToken) {
        UserService users = new InteractorModule().provideUserService();
        // Blocking on each call keeps the login screen's order: web token first, then AI token,
        // then the user.
        String token = users.loginUser(sdkToken, null).blockingFirst().getAccess_token();
        String aiToken = users.fetchAiUserToken(sdkToken, null).blockingFirst().getAiToken();
        // zip waits for one value from each of the three requests, then puts the records and
        // collected courses into the fetched user.
        User user = Observable.zip(users.fetchCurrentUser(false), users.fetchTrainRecords(1, 6), users.fetchCollectedCourses(1, 20),
                (fetched, records, courses) -> {
                    fetched.setTrainData(records);
                    fetched.setCollectCourseList(courses);
                    return fetched;
                }).blockingFirst();
        // The fetched user already carries both tokens issued by the two logins above.
        assertEquals(token, user.getToken());
        assertEquals(aiToken, user.getAiToken());
        // The user is saved here once, and switchUser saves it again with the tokens it is given.
        users.saveUser(user);
        return user;
    }

    /**
     * What FitnessApplication.switchUser does, in its order: cache both tokens (AppModule's
     * LocalSettingsStore), open the user's database or the signed-out one, build the API component
     * again, save the given user (the service component's UserService), read the current user.
     */
    static User switchUser(String userToken, String aiToken, User user) {
        LocalSettingsStore settings = new UserTokenInteractor();
        settings.setCachedToken(userToken);
        settings.setCachedAiToken(aiToken);
        // Only a user that reports isLogin gets a database of its own. A null user or a signed-out
        // user shares not_login_token.db.
        if (user != null && user.isLogin()) {
            DatabaseManager.getInstance().switchDatabase(user.getId() + ".db");
        } else {
            DatabaseManager.getInstance().switchDatabase("not_login_token.db");
        }
        // The component is rebuilt after the database switch, so its DAOs come from the database
        // just selected.
        AppConfig.getInstance().initApiComponent();
        if (user != null) {
            UserService userService = new InteractorModule().provideUserService();
            // Both tokens are set on the user before saving, so the stored row matches the cached
            // token that getCurrentUser looks it up by.
            user.setToken(userToken);
            user.setAiToken(aiToken);
            userService.saveUser(user);
        }
        return AppConfig.getInstance().getCurrentUser();
    }
}
