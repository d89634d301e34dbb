package com.dalsaria.health.fitness.provider;

import android.app.Application;
import android.os.Environment;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.network.request.RequestHeaderInterceptor;
import com.dalsaria.health.fitness.network.request.RequestParamsInterceptor;
import com.dalsaria.health.fitness.network.request.RequestUrlInterceptor;
import com.dalsaria.health.fitness.network.response.NetworkRetryPolicy;
import com.dalsaria.health.fitness.network.response.ResponseLogInterceptor;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.GsonConverter;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.app.scheduler.RxExecutors;
import com.dalsaria.health.fitness.provider.dal.db.model.User;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import lib.network.http.config.NetConfig;
import server.StandIn;

/**
 * Test rule: the server stand-in on this machine with every host pointed at it, and the provider
 * layer set up the way FitnessApplication.onCreate sets it up (network interceptors, handlers and
 * converter, AppConfig, the Rx executors, the API component).
 */
public class Backend extends StandIn {

    private static boolean netConfigured;

    @Override
    protected void before() throws Throwable {
        super.before();
        // as on a device with its storage mounted: the app's files go to its external cache
        // directory (Robolectric's, for this test), not to the data directory of this machine
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application application = RuntimeEnvironment.getApplication();
        synchronized (Backend.class) {
            if (!netConfigured) {
                NetConfig netConfig = NetConfig.getInstance();
                netConfig.setContext(application);
                netConfig.setHeaderInterceptor(new RequestHeaderInterceptor());
                netConfig.setParamsInterceptor(new RequestParamsInterceptor());
                netConfig.setUrlInterceptor(new RequestUrlInterceptor());
                netConfig.addResponseHandler(new ResponseLogInterceptor());
                netConfig.addResponseHandler(new NetworkRetryPolicy());
                netConfig.setConverter(GsonConverter.create());
                netConfig.setDebug(false);
                netConfigured = true;
            }
        }
        AppConfig appConfig = AppConfig.getInstance();
        // AppConfig keeps the token store it made first, over the preferences of the application
        // of that time; each test has a new application, so the store goes with the old one
        Field tokenStore = AppConfig.class.getDeclaredField("userInteractor");
        tokenStore.setAccessible(true);
        tokenStore.set(appConfig, null);
        appConfig.attachApplication(application);
        appConfig.setVersion("com.dalsaria.health.fitness");
        appConfig.setDebug(false);
        appConfig.setChannel("znds");
        appConfig.reinitialize();
        appConfig.initApiComponent();
        RxExecutors.registerExecutors();
    }

    /** Signs in as the program does once the login SDK has a user: its tokens, then the user. */
    public User signIn(String sdkToken) {
        UserService users = new InteractorModule().provideUserService();
        String token = users.loginUser(sdkToken, null).blockingFirst().getAccess_token();
        String aiToken = users.fetchAiUserToken(sdkToken, null).blockingFirst().getAiToken();
        User user = users.fetchCurrentUser(false).blockingFirst();
        FitnessApplication.getInstance().switchUser(token, aiToken, user);
        return user;
    }
}
