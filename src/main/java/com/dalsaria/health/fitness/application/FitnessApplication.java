/*
 * Sets up app-wide services when the process starts and manages which user's session is active.
 * Most setup runs only in the main process: initModules builds appComponent, registers the router
 * mappers, sets up logging and adds the request and response interceptors, then restores the saved
 * session. initConfig applies the stored player modes, and a connectivity receiver is registered.
 * Startup checks, the context holder, third-party setup and the background task manager run in
 * every process. login replaces userComponent, stores the token, clears the stored user info and
 * opens a database for that user, so appComponent must exist before any login.
 */
package com.dalsaria.health.fitness.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.dalsaria.health.fitness.application.configuration.network.interceptor.request.RequestHeaderInterceptor;
import com.dalsaria.health.fitness.application.configuration.network.interceptor.request.RequestParamsInterceptor;
import com.dalsaria.health.fitness.application.configuration.network.interceptor.request.RequestSignInterceptor;
import com.dalsaria.health.fitness.application.configuration.network.interceptor.response.ResponseErrorInterceptor;
import com.dalsaria.health.fitness.application.configuration.network.interceptor.response.ResponseLogInterceptor;
import com.dalsaria.health.fitness.application.configuration.network.loader.NetRequestLoader;
import com.dalsaria.health.fitness.application.receiver.NetWorkConnectionChangeReceiver;
import com.dalsaria.health.fitness.application.router.AppRouterMapper;
import com.dalsaria.health.fitness.application.router.ModuleRouterMapper;
import com.dalsaria.health.fitness.inject.app.AppComponent;
import com.dalsaria.health.fitness.inject.app.AppModule;
import com.dalsaria.health.fitness.inject.app.DaggerAppComponent;
import com.dalsaria.health.fitness.inject.user.DaggerUserComponent;
import com.dalsaria.health.fitness.inject.user.UserComponent;
import com.dalsaria.health.fitness.provider.business.application.ProviderApplication;
import com.dalsaria.health.fitness.provider.business.config.prefs.GlobalConfig;
import com.dalsaria.health.fitness.provider.dal.db.manager.DatabaseManager;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.HttpManager;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.net.http.config.init.HttpConfigInitializer;
import com.dalsaria.health.fitness.utils.AppContextHolder;
import com.dalsaria.health.fitness.utils.BackgroundTaskManager;
import com.dalsaria.health.fitness.utils.ImageLoader;
import com.dalsaria.health.fitness.utils.PlayerSettings;
import com.dalsaria.health.fitness.utils.ProcessUtils;
import com.dalsaria.health.fitness.utils.StartupChecker;
import com.dalsaria.health.fitness.utils.ThirdPartyInitializer;
import com.dalsaria.xlog.DefaultLogPrinter;
import com.dalsaria.xlog.LogManager;

public class FitnessApplication extends Application {

    /**
     * Set first in onCreate, before any other setup; loginAsGuest goes through it.
     */
    public static FitnessApplication instance;
    /**
     * Built once in initModules, and only in the main process; in other processes it stays null,
     * and restoreSession, login and getToken all read it.
     */
    public AppComponent appComponent;
    /**
     * Replaced with a new component on every login call.
     */
    public UserComponent userComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The process check keeps dependency injection, the session, the player config and the
        // connectivity receiver in the main process only.
        if (ProcessUtils.isMainProcess(this)) {
            initModules();
            // Must come after initModules, because it reads appComponent.globalConfig().
            initConfig();
            // 注册广播
            IntentFilter filter = new IntentFilter();
            // The receiver is registered in code for the connectivity action and stays registered
            // for the life of the process.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetWorkConnectionChangeReceiver receiver = new NetWorkConnectionChangeReceiver();
            registerReceiver(receiver, filter);
        }
        // These four calls run in every process, whether or not it is the main one.
        StartupChecker.check(this);
        AppContextHolder.init(this);
        ThirdPartyInitializer.init(this);
        BackgroundTaskManager.getInstance().start();
    }

    private void initConfig() {
        GlobalConfig config = appComponent.globalConfig();
        // Stored config values are parsed into modes before they are applied to the player
        // settings.
        PlayerSettings.setPlayerMode(PlayerSettings.parsePlayerMode(config.getPlayerMode()));
        PlayerSettings.setDisplayMode(PlayerSettings.parseDisplayMode(config.getDisplayMode()));
        PlayerSettings.setEnabled(true);
        PlayerSettings.setDebug(false);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in the secondary dex files can be loaded by everything
        // that onCreate calls.
        MultiDex.install(this);
    }

    private void initModules() {
        // 图片设置
        ImageLoader.init(this);
        ProviderApplication.getInstance().init(this).setDebug(false);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        com.wangjie.rapidrouter.b.a_2.a(new AppRouterMapper());
        com.wangjie.rapidrouter.b.a_2.a(new ModuleRouterMapper());
        com.wangjie.rapidorm.b.a_2.a = false;
        EventBus.setDebug(false);
        LogManager.setPrinter(new DefaultLogPrinter());
        LogManager.setEnabled(false);
        HttpConfigInitializer.init();
        // Interceptors are added in this order: params, header and sign for requests, then log and
        // error for responses.
        com.wangjiegulu.dal.request.a_2.a().a(com.wangjiegulu.dal.request.gson.c_2.a())
                .a(new RequestParamsInterceptor())
                .a(new RequestHeaderInterceptor())
                .a(new RequestSignInterceptor())
                .a(new ResponseLogInterceptor())
                .a(new ResponseErrorInterceptor())
        ;
        com.wangjiegulu.dal.request.a_2.a().a(true);
        // Runs after appComponent and the request setup exist, and before the network request
        // loader is set.
        restoreSession();
        // 网络层加载请求
        HttpManager.getInstance().setRequestLoader(new NetRequestLoader());
    }

    public void restoreSession() {
        // A null user means nothing is saved; the stored token is passed as it is, even if it is
        // empty.
        login(appComponent.globalConfig().getToken(), null);
    }

    /**
     * Each call rebuilds the user component and switches the open database to the file for this
     * uid.
     */
    public void login(String uid, @Nullable User user) {
        userComponent = DaggerUserComponent.builder().appComponent(appComponent).build();
        appComponent.globalConfig().setToken(uid);
        appComponent.globalConfig().setUserInfo("");
        // The file name is the provider's prefix for this uid plus ".db", so each uid gets its own
        // database file.
        DatabaseManager.getInstance().openDatabase(ProviderApplication.getInstance().getDatabasePrefix(uid) + ".db");
        // Runs after the new database is opened, so work started by the switch sees the new user's
        // data.
        ProviderApplication.getInstance().onUserSwitched();
        // The user is saved only when one is given, and it goes into the database just opened.
        if (user != null) {
            userComponent.userInteractor().saveUser(user);
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (ProcessUtils.isMainProcess(this)) {
            // Glide's memory is trimmed only in the main process and only when the callback
            // arrives on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(this).trimMemory(level);
            }
        }
    }

    public void loginAsGuest() {
        // Guest mode uses one fixed token as both the session token and the user's id.
        instance.login("not_login_token", new User("not_login_token"));
    }

    public String getToken() {
        return appComponent.globalConfig().getToken();
    }


}
