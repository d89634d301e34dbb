/*
 * Holds the process-wide ad SDK state and turns it into ad containers. Callers first run one of
 * the init overloads, which all end in the five-argument form. That form records the application
 * context and sets up request URLs. Only in the named process does it validate and store key,
 * secret and channel, register statistic listeners and request interceptors, and then ask
 * AdSwitchManager whether the SDK is switched on, loading the native library and image loader if
 * so. The create…AdContainer factories return null until validation has set initialized, while
 * hasAd runs a separate blocking availability query through the static adResult and
 * requestFinished flags.
 */
package com.dalsaria.euthenia.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.notify.IOExceptionListenManager;
import com.ant.downloader.notify.IOExceptionListener;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.IAdContainer;

import java.io.File;
import java.lang.ref.WeakReference;

import common.lib.base.core.error.exception.ImageTimeoutException;
import common.lib.base.core.model.net.response.ad.SwitchModel;
import common.lib.base.util.NativeLoader;
import common.lib.base.util.ProcessUtils;
import ad.sdk.core.util.UrlUtils;
import lib.ad.base.util.media.image.ImageLoader;

import app.ads.switcher.AdSwitchManager;
import sdk.ad.core.base.provider.config.screen.ScreenAdCallback;
import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import ads.sdk.impl.data.source.remote.api.ApiUrls;
import ads.sdk.impl.data.source.remote.api.request.IStatisticManager;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.RequestManager;
import app.net.request.ResponseCallback;
import ads.sdk.impl.data.source.remote.api.statistic.LocalStatisticListener;
import ads.sdk.impl.data.source.remote.api.statistic.RemoteStatisticListener;
import app.ad.install.AdErrorReporter;
import ads.sdk.core.data.source.remote.http.interceptor.DeviceInfoAppender;
import ads.sdk.core.data.source.remote.http.interceptor.ParamsEncryptor;
import ad.container.ScreenAdContainer;
import app.ad.splash.SplashAppAd;
import app.ad.splash.SplashFloatAd;
import app.ad.splash.SplashFullAd;
import app.ad.splash.SplashImageGifAd;
import app.ad.splash.SplashIndexedAd;
import app.ad.splash.SplashMediaAd;

public class DalsariaAdManager {

    public static final String TAG = "DalsariaAdManager";

    /**
     * Set by the static initializer; loadNativeLib can set it later when that first attempt left
     * it false.
     */
    public static boolean libLoaded;
    public static boolean isRequest;
    /**
     * Last switch result delivered to the init callback, false results included.
     */
    public static boolean sdkAvailable;
    public String key;
    /**
     * UTF-8 encoding of the app secret passed to init.
     */
    public byte[] secret;
    public String channel;
    public Context applicationContext;
    public WeakReference<Activity> activityRef;
    /**
     * While true, isNeedShow reports false for every key event.
     */
    public boolean exitOrSplashShowing;
    public AdErrorReporter dalsariaAdPresenter;
    /**
     * Volatile so the polling loop in hasAd sees what the response callback writes;
     * requestFinished is always written after adResult, so a true flag means the result is already
     * in place.
     */
    public static volatile boolean adResult;
    public static volatile boolean requestFinished;


    /**
     * Set only after the key, secret and channel checks in init pass, and it gates every container
     * factory.
     */
    public boolean initialized = false;

    static {

        // A failure is swallowed so class loading still succeeds, leaving libLoaded false for
        // loadNativeLib to retry through NativeLoader.
        try {
            System.loadLibrary("euthenia-lib");
            libLoaded = true;
        } catch (Throwable e) {
            libLoaded = false;
        }
        adResult = false;
        requestFinished = false;
    }

    public String getVersion() {
        return "";
    }

    /**
     * The instance is created eagerly when this holder class is first used; setInstance replaces
     * it, and getInstance then returns the replacement.
     */
    public static class InstanceHolder {

        @SuppressLint("StaticFieldLeak")
        public static DalsariaAdManager instance;

        static {
            instance = new DalsariaAdManager();
        }

        public static DalsariaAdManager getInstance() {
            return instance;
        }

        public static DalsariaAdManager setInstance(DalsariaAdManager dalsariaAdManager) {
            instance = dalsariaAdManager;
            return dalsariaAdManager;
        }
    }

    public static void setDalsariaAdManager(DalsariaAdManager dalsariaAdManager) {
        InstanceHolder.setInstance(dalsariaAdManager);
    }


    /**
     * Each manager owns its own AdErrorReporter, which init releases through getPresenter once the
     * SDK switch reports true.
     */
    public DalsariaAdManager() {
        dalsariaAdPresenter = new AdErrorReporter();
    }

    public static DalsariaAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Blocks the calling thread until the has-ad request answers or ten seconds pass, and returns
     * false on timeout, on failure or on an exception while reading the response.
     */
    public static boolean hasAd(AdPosition adPosition){
        // Cleared first so a flag left true by an earlier call does not end the wait at once.
        requestFinished = false;
        long startTime = System.currentTimeMillis();
        RequestFactory requestFactory = new RequestFactory();
        Request2 request = requestFactory.create(ApiUrls.getHasAdUrl(), new SwitchModel());
        request.setAutoRedirect(true);
        request.setCheckDomain(true);
        // With general parameters turned off, the request itself sets only appkey, an empty key
        // and the position id.
        request.setGeneralParamsEnabled(false);
        request.addParameter("appkey", getInstance().getKey());
        request.addParameter("key", "");
        request.addParameter("adposition",adPosition.getId());
        // Connect plus read timeouts total 6 seconds, inside the 10-second wait below, so a
        // stalled request normally reports failure before the loop gives up.
        request.setReadTimeout(3000);
        request.setConnectTimeout(3000);
        request.useGet();

        request.setListener(new ResponseCallback<SwitchModel>() {
            @Override
            public void onSuccess(SwitchModel switchModel) throws Throwable {
                try {
                    // Written before requestFinished so the loop never sees a finished flag
                    // together with a stale result.
                    DalsariaAdManager.setAdResult(switchModel.hasAd());
                } catch (Exception e) {
                    e.printStackTrace();
                    DalsariaAdManager.setAdResult(false);
                }
                requestFinished = true;
            }

            @Override
            public void onFailed(int failedCode, String failedMessage, Throwable fromThrowable) throws Throwable {
                DalsariaAdManager.setAdResult(false);
                requestFinished = true;
            }
        });


        request.execute();

        // Busy-wait for the request result, giving up after 10 seconds
        while (true){
            if (requestFinished){
                return adResult;
            }else if (System.currentTimeMillis() - startTime > 10 * 1000){
                return false;
            }
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * A manifest without euthenia_channel gives a null channel, so the empty check in init stops
     * initialization.
     */
    public static void init(Context context, String key, String secret) {
        init(context,key,secret,getChannelFromManifest(context));
    }

    /**
     * Returns null when the meta-data or the key is absent or the package cannot be found.
     */
    public static String getChannelFromManifest(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString("euthenia_channel");
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Passes the app's package name as the process to initialize in, which by Android default is
     * the main process's name.
     */
    public static void init(Context context, String key, String secret,String channel) {
        init(context, key, secret, channel, context.getPackageName());
    }

    /**
     * Does nothing once libLoaded is true or without a context; a failure leaves libLoaded false
     * so a later call tries again.
     */
    public static void loadNativeLib(Context context) {
        if (!libLoaded && context != null) {
            try {
                NativeLoader.load(context, new String[]{});
                libLoaded = true;
            } catch (Throwable e) {
                libLoaded = false;
            }
        }
    }

    public static void initNativeLib(Context context) {
        loadNativeLib(context);
    }

    /**
     * The application context and URLs are set on every call and in any process; the rest runs
     * only in the process named by main.
     */
    public static void init(final Context context, String appKey, String appSecret, String channel,String main) {
        DalsariaAdManager manager = DalsariaAdManager.getInstance();
        manager.applicationContext = context.getApplicationContext();

        ApiUrls.initUrls();

        // Only initialize inside the given process
        String currentProcessName = ProcessUtils.getProcessName(context);
        if (!UrlUtils.isEqual(currentProcessName, main)) {
            return;
        } else {
            // Repeated calls in the named process stop here once an earlier call has passed
            // validation.
            if (manager.initialized) {
                return;
            }
        }
        try {
            // An empty value throws, skipping the rest of this block and leaving initialized
            // false, so every factory keeps returning null; the switch fetch below still runs
            // either way.
            checkNotEmpty(appKey, "appKey");
            checkNotEmpty(appSecret, "appSecret");
            checkNotEmpty(channel, "channel");

            manager.initialized = true;
            manager.key = appKey;
            manager.channel = channel;
            manager.secret = appSecret.getBytes("UTF-8");

            IStatisticManager statistic = IStatisticManager.getInstance();
            statistic.addListener(new RemoteStatisticListener());
            statistic.addListener(new LocalStatisticListener());

            // the common parameters, then their encryption with the app secret
            RequestManager.getInstance().addInterceptor(new DeviceInfoAppender()).addInterceptor(new ParamsEncryptor());

            IOExceptionListenManager.getInstance().setListenr(new IOExceptionListener() {
                @Override
                public void uplodaFile(String path, File file) {
                    String log = "uplodaFile" + file.getPath();
                }

                @Override
                public void onResponseCode(int responseCode, String downloadPackageName) {
                }

                @Override
                public void onNoMemory(DownloadEntry entry) {
                }

                @Override
                public void reportMD5Error(DownloadEntry downloadEntry, String packageName) {

                }

                @Override
                public void reportProgressLog(String event, DownloadEntry downloadEntry, String state, int successTimes, String downloadPackageName) {
                }
            });

            // The cast picks the Listener overload of setListener for the null argument.
            ScreenAdCallback.setListener((ScreenAdCallback.Listener) null);

        } catch (Exception e) {
        }

        try {
            // On a true result the native library, image loader and error reporter are set up; on
            // false the callback records sdkAvailable and then throws, skipping that setup.
            new AdSwitchManager().fetchSwitch(channel, appKey, new AdLoadCallback<Boolean>() {
                @Override
                public void onLoaded(Boolean result) {
                    setSdkAvailable(result);
                    if (!result) throw new ImageTimeoutException("sdk unavailable!!!");
                    try {
                        initNativeLib(context);
                        ImageLoader.initLoader();
                        getPresenter(manager).release();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * True only for a back or escape key-down while no exit or splash ad is marked showing; key-up
     * events give false, so one press counts once.
     */
    public boolean isNeedShow(KeyEvent event){
        return !exitOrSplashShowing && event.getAction() == KeyEvent.ACTION_DOWN&&(event.getKeyCode() == KeyEvent.KEYCODE_BACK||event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE);
    }

    /**
     * Each factory returns null before a successful init and otherwise a new container with a
     * fresh ScreenAdCallback for its fixed position.
     */
    public IAdContainer createSplashAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashFullAd(context, AdPosition.SPLASH, new ScreenAdCallback());
    }

    public static boolean isIsRequest() {
        return isRequest;
    }

    public static void setIsRequest(boolean isRequest) {
        DalsariaAdManager.isRequest = isRequest;
    }

    public static boolean setAdResult(boolean result) {
        adResult = result;
        return adResult;
    }

    public static boolean setSdkAvailable(boolean result) {
        sdkAvailable = result;
        return sdkAvailable;
    }

    public static boolean setRequestFinished(boolean result) {
        requestFinished = result;
        return requestFinished;
    }

    public IAdContainer createExitAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashAppAd(context, AdPosition.AD_EXIT, new ScreenAdCallback());
    }

    /**
     * Like createExitAdContainer, but builds a SplashIndexedAd that also receives mode.
     */
    public IAdContainer createExitAdFullContainer(Context context,int mode) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashIndexedAd(context, AdPosition.AD_EXIT, new ScreenAdCallback(),mode);
    }

    /**
     * Unlike the other factories, builds the container from the context alone, with no position or
     * callback.
     */
    public IAdContainer createScreenSaverAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new ScreenAdContainer(context);
    }

    public IAdContainer createVideoPreAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashMediaAd(context, AdPosition.VIDEO_PRE, new ScreenAdCallback());
    }

    public IAdContainer createVideoPauseAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashImageGifAd(context,AdPosition.VIDEO_PAUSE,new ScreenAdCallback());
    }

    public IAdContainer createVideoFloatAdContainer(Context context) {
        if (!isInitialized()) {
            return null;
        }
        return new SplashFloatAd(context, AdPosition.VIDEO_FLOAT, new ScreenAdCallback());
    }

    /**
     * Returns null once the referenced activity has been garbage collected.
     */
    public Activity getActivity() {
        return activityRef.get();
    }


    public String getPackageName() {
        return applicationContext == null ? null : applicationContext.getPackageName();
    }


    /**
     * Treats null and zero-length strings as empty; a string of spaces passes.
     */
    public static void checkNotEmpty(String value, String paramName) throws ImageTimeoutException {
        if (value == null || value.length() <= 0)
            throw new ImageTimeoutException("The parameter `" + paramName + "` can not be empty");
    }

    private boolean isInitialized() {
        return initialized;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns a copy so callers cannot change the stored secret bytes.
     */
    public byte[] getSecret() {
        return secret.clone();
    }

    public String getChannel() {
        return channel;
    }

    public boolean isExitOrSplashShowing() {
        return exitOrSplashShowing;
    }

    public void setExitOrSplashShowing(boolean exitOrSplashShowing) {
        this.exitOrSplashShowing = exitOrSplashShowing;
    }

    public AdErrorReporter getDalsariaAdPresenter() {
        return dalsariaAdPresenter;
    }

    /**
     * Static form of getDalsariaAdPresenter, used by the switch callback inside init.
     */
    public static AdErrorReporter getPresenter(DalsariaAdManager dalsariaAdManager){
        return dalsariaAdManager.dalsariaAdPresenter;
    }
}
