/*
 * Sets up the app process: it loads secondary dex files, and in the main process only it recreates
 * a log file, configures networking and app settings, builds the dependency components and, once
 * an agreement time is saved, runs a one-time startup. That startup restores the cached session
 * and starts a background thread for the remaining services. A static instance gives global
 * access. Session changes go through switchUser, which rebuilds serviceComponent, stores both
 * tokens, picks a per-user database and refreshes the API component and current user;
 * restoreSession and logout both call it.
 */
package com.dalsaria.health.fitness;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.bestv.ott.auth.AuthSdk;
import com.dalsaria.health.fitness.application.config.glide.GlideHelper;
import com.dalsaria.health.fitness.di.app.AppModule;
import com.dalsaria.health.fitness.di.app.DaggerAppComponent;
import com.dalsaria.health.fitness.di.app.InteractorProvider;
import com.dalsaria.health.fitness.di.component.AppComponent;
import com.dalsaria.health.fitness.di.component.ApplicationModule;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.logging.XlogFileLogger;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.network.request.RequestHeaderInterceptor;
import com.dalsaria.health.fitness.network.request.RequestParamsInterceptor;
import com.dalsaria.health.fitness.network.request.RequestUrlInterceptor;
import com.dalsaria.health.fitness.network.response.BusinessErrorHandler;
import com.dalsaria.health.fitness.network.response.NetworkRetryPolicy;
import com.dalsaria.health.fitness.network.response.ResponseLogInterceptor;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.data.local.db.DatabaseManager;
import com.dalsaria.health.fitness.provider.business.download.record.DownloadRecordCenter;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.GsonConverter;
import com.dalsaria.health.fitness.provider.app.scheduler.RxExecutors;
import com.dalsaria.health.fitness.provider.component.PrefsComponentImpl;
import com.dalsaria.health.fitness.provider.application.inject.db.DbModule;
import com.dalsaria.health.fitness.provider.di.prefs.PrefsModule;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.receiver.registry.ReceiverRegistry;
import com.dalsaria.health.fitness.statistics.out.device.DeviceIdentifier;
import com.dalsaria.health.fitness.ui.detail.download.DownloadStateListener;
import com.dalsaria.health.fitness.ui.feedback.LogConfigurator;
import com.dalsaria.health.fitness.utils.AppUtils;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.dalsaria.health.fitness.utils.HqPlayerDecode;
import com.dalsaria.health.fitness.utils.SplashAdHelper;
import com.dalsaria.player.VideoCacheManager;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import lib.network.http.config.NetConfig;

public class FitnessApplication extends MultiDexApplication {
    /**
     * Starts as hardware decoding; being public, other code may change it.
     */
    public HqPlayerDecode decodeMode = HqPlayerDecode.HARDWARE;

    public static final String TAG = FitnessApplication.class.getSimpleName();

    /**
     * Set at the top of onCreate before the process check, so getInstance returns this object in
     * every process, though only the main process is fully initialized.
     */
    private static FitnessApplication instance;

    public InteractorProvider interactorProvider;

    public String logFilePath;

    public MyPlanResponse.MyPlanData myPlanData;

    public AppComponent serviceComponent;

    private User currentUser;


    /**
     * True once startAsyncInit has begun and never reset, so startup runs at most once per
     * process; because it is set before any work, a failure midway is not retried.
     */
    private boolean initialized = false;

    public static FitnessApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Makes classes in secondary dex files loadable; attachBaseContext runs before onCreate,
        // so this is in place before any startup code touches them.
        MultiDex.install(FitnessApplication.this);
    }

    /**
     * 用户登陆初始化
     */
    private void initUserInfoManager() {
        // Falls back to the built-in agreement URL when none is saved; the terms page gets
        // "?index=0" and the privacy page "?index=1" appended to the same URL.
        String terms = SpUtil.getString(SpUtil.SpKey.SP_KEY_AGREEMENT_URL, ApiUrls.PublicApi.agreement);
        UserInfoManager
                .getInstance()
                .init(this, "YOUR_USER_CENTER_APP_ID", "YOUR_USER_CENTER_APP_KEY", ChannelUtils.getChannel(this))
                .setTermsOfService(terms + "?index=0")
                .setPrivacyAgreement(terms + "?index=1")
                .setShowAuthDialog(true)
                .showLog(false);
        UserInfoManager.getInstance().setBlackTheme(true);
    }

    /**
     * video cache
     * 缓存目录 /data/data/packagename/cache/video_cache
     */
    private void initVideoCache() {
        final String cacheDir = this.getCacheDir() + File.separator + "video_cache";
        File cFile = new File(cacheDir);
        if (!cFile.exists()) {
            cFile.mkdirs();
        }
        VideoCacheManager.CacheConfig config = new VideoCacheManager.CacheConfig();
        // Caching is enabled only on API 23 (M) and above; older devices still get the config, but
        // with enabled set to false.
        config.enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        config.cacheDir = cFile;
        config.context = FitnessApplication.this;
        // 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int without overflow.
        config.cacheSize = 500 * 1024 * 1024;
        VideoCacheManager.getInstance().configure(config);
    }

    /**
     * 初始化统计信息
     */
    private void initStatistics() {
        DeviceIdentifier.getDeviceId(FitnessApplication.this);
        DeviceIdentifier.getDeviceId2(FitnessApplication.this);
        // A fresh random id is saved each time this runs, and startAsyncInit allows that once per
        // process.
        SpUtil.putString(SpUtil.SpKey.SP_KEY_DEV_BOOT_ID, UUID.randomUUID().toString());
    }

    /**
     * 只执行一次的初始化，其中一部分在子线程中完成
     */
    public void startAsyncInit() {
        if (initialized) {
            return;
        }
        initialized = true;

        // These run on the caller's thread; restoreSession needs interactorProvider, so onCreate must
        // have built it before this method runs.
        AuthSdk.init(FitnessApplication.this, false);
        SplashAdHelper.initAd(FitnessApplication.this);

        // Runs on the calling thread and finishes before the background thread starts, so the
        // session and database are chosen before the listeners and services below come up.
        restoreSession();

        // The remaining steps run in order on one new thread, so the caller does not wait for
        // them; code using these services right after this returns may find them not yet ready.
        new Thread(() -> {
            // 广播注册
            ReceiverRegistry.getInstance().register(FitnessApplication.this);
            initUserInfoManager();
            initStatistics();
            UMConfigure.preInit(FitnessApplication.this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(getInstance()));
            AppUtils.init(FitnessApplication.this);
            DownloadRecordCenter
                    .getInstance()
                    .addListener(new DownloadStateListener());

            initVideoCache();
            LogConfigurator.init2(FitnessApplication.this);
        }).start();
    }

    /**
     * Needs interactorProvider already built; stores the result in serviceComponent as well as returning
     * it.
     */
    public AppComponent createServiceComponent() {
        // The fully qualified name is needed because a different DaggerAppComponent, from another
        // package, is imported for the interactor provider.
        com.dalsaria.health.fitness.di.component.DaggerAppComponent.Builder builder = com.dalsaria.health.fitness.di.component.DaggerAppComponent.builder();
        builder.setApplicationModule(new ApplicationModule(this));
        builder.setInteractorModule(new InteractorModule());
        builder.setDependencies(this.interactorProvider);
        return this.serviceComponent = builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String processName = getProcessName(this, android.os.Process.myPid());
        // Other processes of the app get only the instance assignment; a null name, when the pid
        // is not found, is treated the same way.
        if (processName == null || !processName.equals("com.dalsaria.health.fitness")) {
            return;
        }

        // Deleting and then creating leaves an empty log for each start of the main process.
        logFilePath = getCacheDir() + "/DBJS_xlog.txt";
        File file = new File(logFilePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // A failed create is only printed; the logger below is still built with the same path.
            e.printStackTrace();
        }

        new XlogFileLogger(this, true, logFilePath);

        NetConfig netConfig = NetConfig.getInstance();
        netConfig.setContext(this);
        netConfig.setHeaderInterceptor(new RequestHeaderInterceptor());
        netConfig.setParamsInterceptor(new RequestParamsInterceptor());
        netConfig.setUrlInterceptor(new RequestUrlInterceptor());
        netConfig.addResponseHandler(new ResponseLogInterceptor());
        netConfig.addResponseHandler(new BusinessErrorHandler());
        netConfig.addResponseHandler(new NetworkRetryPolicy());
        netConfig.setConverter(GsonConverter.create());
        netConfig.setDebug(false);

        AppConfig appConfig = AppConfig.getInstance();
        appConfig.attachApplication(this);
        appConfig.setVersion("com.dalsaria.health.fitness");
        appConfig.setDebug(false);
        appConfig.setChannel(ChannelUtils.getChannel(this));
        appConfig.reinitialize();
        // interactorProvider must exist before createServiceComponent, which passes it in.
        DaggerAppComponent.Builder appComponentBuilder = DaggerAppComponent.builder();
        appComponentBuilder.appModule(new AppModule(this));
        interactorProvider = appComponentBuilder.build();
        serviceComponent = createServiceComponent();
        AppConfig.getInstance().initApiComponent();
        ServiceBridge.registerMainThread();
        RxExecutors.registerExecutors();
        PrefsComponentImpl.Builder builder = PrefsComponentImpl.newBuilder();
        builder.setPrefsModule(new PrefsModule());
        builder.setDbModule(new DbModule());
        builder.build();

        // The proxy is on unless the saved flag is explicitly false; with no saved value the
        // default true applies.
        if (SpUtil.getBoolean(SpUtil.SpKey.SP_KEY_SWITCH_PROXY, true)) {
            NetConfig.getInstance().enableProxy();
        }
        // Domain mode defaults to 0 when nothing is saved.
        ApiHost.setMode(SpUtil.getInt(SpUtil.SpKey.SP_KEY_SWITCH_DOMAIN, 0));
        // With no saved agreement time (read as -1) the startup is skipped here and waits for a
        // later startAsyncInit call.
        if (SpUtil.getLong(SpUtil.SpKey.SP_KEY_AGREEMENT_TIME, -1L) != -1L) {
            startAsyncInit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Clears the Glide memory cache; any Throwable is caught and printed, so a failure
            // here cannot crash the process.
            GlideHelper.getGlide(this.getApplicationContext()).clearMemory();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            GlideHelper.getGlide(this.getApplicationContext()).clearMemory();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void restoreSession() {
        // Both tokens come from the cached settings that switchUser writes.
        final LocalSettingsStore settingsStore = this.interactorProvider.provideInteractor();
        final String token = settingsStore.getCachedToken();
        final String aiToken = settingsStore.getCachedAiToken();
        // With a null user, switchUser selects not_login_token.db and saves no user, whatever the
        // cached tokens are.
        this.switchUser(token, aiToken, null);
    }

    public void logout() {
        // Both tokens are set to the literal "not_login_token", matching the database name
        // switchUser picks when the user is null.
        instance.switchUser("not_login_token", "not_login_token", null);
        EventBus.getInstance().post(new SwitchUserEvent(User.USER_NOT_LOGIN));
    }

    public void switchUser(String userToken, String aiToken, User user) {
        // Rebuilt first so that saveUser below uses the new component.
        this.serviceComponent = this.createServiceComponent();
        this.interactorProvider.provideInteractor().setCachedToken(userToken);
        this.interactorProvider.provideInteractor().setCachedAiToken(aiToken);

        // A logged-in user gets a database named from the id, so id "42" selects "42.db"; a null
        // or logged-out user shares not_login_token.db.
        if (user != null && user.isLogin())
            DatabaseManager
                    .getInstance()
                    .switchDatabase(user.getId() + ".db");
        else
            DatabaseManager
                    .getInstance()
                    .switchDatabase("not_login_token.db");

        AppConfig.getInstance().initApiComponent();

        if (user != null) {
            UserService userService = this.serviceComponent.getUserService();
            user.setToken(userToken);
            user.setAiToken(aiToken);
            userService.saveUser(user);
        }

        // Read back from AppConfig rather than taken from the argument, so it reflects AppConfig's
        // view even when user is null.
        this.currentUser = AppConfig.getInstance().getCurrentUser();
    }

    public static String getProcessName(Context cxt, int pid) {
        // Scans the running processes for the pid and returns null when the service or list is
        // missing or no entry matches.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Named apart from Context's getUser(), which the platform classes this is compiled against
     * declare with another return type.
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Gives an empty string, never null, when no user or id is set. Named apart from Context's
     * getUserId() like getCurrentUser().
     */
    public String getCurrentUserId() {
        return currentUser != null
                && !StringUtils.isEmpty(currentUser.getId()) ? currentUser.getId() : "";
    }
}
