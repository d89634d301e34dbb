/*
 * Holds process-wide app settings and device details in one lazily created singleton. Setup is
 * chained: attachApplication stores the Application and builds the prefs component, the setters
 * record channel, version and debug, and initApiComponent then builds the API component from that
 * prefs component. Device details such as model, brand, network, device id and MAC are read on
 * first request and kept in fields, so later calls return that first value. Both token getters
 * share one UserTokenInteractor, created on first use.
 */
package com.dalsaria.health.fitness.provider.app;

import android.annotation.SuppressLint;
import android.app.Application;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.application.inject.component.ApiComponent;
import com.dalsaria.health.fitness.provider.application.inject.component.ApiComponentFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.CacheModule;
import com.dalsaria.health.fitness.provider.component.PrefsComponent;
import com.dalsaria.health.fitness.provider.component.PrefsComponentImpl;
import com.dalsaria.health.fitness.provider.di.prefs.PrefsModule;
import com.dalsaria.health.fitness.provider.di.prefs.UserPrefsModule;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.util.NetworkUtils;

import java.net.NetworkInterface;
import java.net.SocketException;

public class AppConfig {
    private boolean debug;
    private Application application;

    /**
     * Null until attachApplication runs; reinitialize replaces it with a fresh one.
     */
    public PrefsComponent prefsComponent;
    /**
     * Null until initApiComponent runs, and getCurrentUser reads through it.
     */
    public ApiComponent apiComponent;

    private UserTokenInteractor userInteractor;

    private String deviceId;

    private String model;
    private String version;
    private String channel;
    private String network;
    private String brand;
    private String mac;

    private AppConfig() {}

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization keeps that to a single instance.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must come before initApiComponent, which reads the prefsComponent built here.
     */
    public AppConfig attachApplication(Application application) {
        this.application = application;
        prefsComponent = PrefsComponentImpl.newBuilder()
                .setPrefsModule(new PrefsModule())
                .build();
        return this;
    }
    /**
     * 配置通道
     */
    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Goes through the API component's user cache, so initApiComponent must have run first.
     */
    public User getCurrentUser() {
        return apiComponent.userCache().getCurrentUser();
    }

    /**
     * Read from the attached Application, so attachApplication must come first; the first result
     * is kept for later calls.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceIdProvider.getDeviceId(application);
        }
        return deviceId;
    }

    public String getNetwork() {
        // Cached on the first call, so later changes in connectivity are not reflected here.
        if (network == null) {
            network = NetworkUtils.getNetwork(application);
        }
        return network;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        if (model == null) {
            model = android.os.Build.MODEL;
        }
        return model;
    }

    /**
     * Creates the shared interactor on first use; getAiToken reuses the same one.
     */
    public String getUserToken() {
        if (userInteractor == null) {
            userInteractor = new UserTokenInteractor();
        }
        return userInteractor.getCachedToken();
    }

    /**
     * Rebuilds the prefs component, registers the Rx schedulers and passes the debug flag to the ORM.
     */
    public void reinitialize() {
        // Replaces the component that attachApplication built with a newly built one.
        prefsComponent = PrefsComponentImpl.newBuilder()
                .setPrefsModule(new PrefsModule())
                .build();
        RxSchedulers.registerSchedulers();
        com.wangjie.rapidorm.b.a.a = debug;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String identity(String flawIdentity) {
        return flawIdentity;
    }

    public Application getApplication() {
        return application;
    }

    public String getBrand() {
        if (brand == null) {
            brand = android.os.Build.BRAND;
        }
        return brand;
    }

    public String getAiToken() {
        if (userInteractor == null) {
            userInteractor = new UserTokenInteractor();
        }
        return userInteractor.getCachedAiToken();
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The MAC address of the wired interface, else of the wireless one, as "aa:bb:cc:dd:ee:ff";
     * empty when neither has one. Read once.
     */
    public String getMac() {
        if (mac == null) {
            mac = readMac("eth0");
            // wlan0 is tried only when eth0 yields nothing; an empty result is cached as well, so
            // neither interface is read again.
            if (mac.isEmpty()) {
                mac = readMac("wlan0");
            }
        }
        return mac;
    }

    /**
     * Returns "" when the interface is absent, has no hardware address, or the lookup throws
     * SocketException.
     */
    private static String readMac(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : address) {
                if (text.length() > 0) {
                    text.append(':');
                }
                // Masking with 0xff stops sign extension: byte -1 becomes 255 and prints as "ff"
                // rather than a negative value.
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * Uses whichever prefsComponent is current when called, so attachApplication must have set one
     * first.
     */
    public void initApiComponent() {
        apiComponent = ApiComponentFactory.builder()
                .prefsComponent(prefsComponent)
                .cacheModule(new CacheModule())
                .userPrefsModule(new UserPrefsModule())
                .build();
    }
}
