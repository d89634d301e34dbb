/*
 * Checks that the prefs given by UserPrefsModule are written to a SharedPreferences file whose
 * name ends with the cached token. The test first attaches the application to AppConfig and caches
 * the token, then provides the prefs and writes one value. It reads that value back by opening the
 * file under its full name.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;
import com.dalsaria.health.fitness.provider.di.prefs.UserPrefsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void theUserPrefsFileFollowsTheStoredUser() {
        Application application = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().attachApplication(application);
        new UserTokenInteractor().setCachedToken("token-7");

        new UserPrefsModule().provideUserPrefs().putString("seen", "yes").commit();

        // The file name is a fixed prefix followed by the token set above. With a different cached
        // token this lookup would find no value and return null.
        assertEquals("yes", application.getSharedPreferences("dalsaria_market_user_prefs_token-7", Context.MODE_PRIVATE)
                .getString("seen", null));
    }
}
