/*
 * Loads the ad for a position with a GET request. On success the ad is stored and then picked from
 * the database, and on failure it is picked from what was stored before. Storing happens in one
 * database transaction that spreads the ad over the placement, display-config, frequency, content,
 * monitor and icon tables. select joins them back on the ad id, placement id, scope and package
 * name written there. Showings are recorded on the same worker executor, and a volatile static
 * listener hears dispatches.
 */
package sdk.ad.core.base.provider.config.screen;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdFrequency;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdMaterial;
import com.ads.sdk.ad.data.model.bean.AdMonitor;
import com.ads.sdk.ad.data.model.bean.AdRecord;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import ad.store.DaoRegistry;
import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import ads.sdk.impl.data.source.remote.api.ApiUrls;
import ads.sdk.impl.data.source.remote.api.request.IStatisticManager;
import adsdk.core.lib.util.common.Transaction;
import app.ad.parse.AdParser;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import app.net.request.Request2;
import app.net.request.ResponseCallback;
import sdk.core.base.provider.view.host.AdDisplayTarget;
import tvad.lib.common.device.DeviceUtil;

/**
 * The ads of this app's positions. Loading asks the ad server for the position's ad, stores what it
 * placed in the ad database (replacing the position's earlier placements; a fetched ad may be shown
 * until the end of the day) and then picks the newest placement there that is in its dates and under
 * its frequency limits (AdPlacementTable.queryByPosition). When the server can't be reached the
 * placements stored before are used. An app-list ad is shown as fetched; it is not stored. Each
 * showing and click is handed to the statistic listeners.
 */
public class ScreenAdCallback implements AdConfig {

    /** Frequency scope of ads without limits. */
    public static final String UNLIMITED = "UNLIMITED";

    /**
     * Hears that the display records of a position were reported.
     */
    public interface Listener {
        void onDispatched(Integer adPosition);
    }

    /**
     * Volatile, so a listener set on one thread is seen by the worker that dispatches.
     */
    private static volatile Listener listener;

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    public static void clear() {
        listener = null;
    }

    public void dispatch(Integer adPosition) {
        // Read once into a local, so a clear() between the check and the call cannot cause a null
        // dereference.
        Listener current = listener;
        if (current != null) {
            current.onDispatched(adPosition);
        }
    }

    @Override
    public void loadAd(final AdPosition position, final AdLoadCallback<AdInfo> callback) {
        Request2<AdParser> request = Request2.create(ApiUrls.getAdUrl(), new AdParser());
        request.setAutoRedirect(true);
        request.setCheckDomain(true);
        request.addParameter("adposition", position.getId());
        request.useGet();
        // The request runs on the same worker that showAd uses.
        request.setScheduler(AdTaskExecutor.worker);
        request.setListener(new ResponseCallback<AdParser>() {
            @Override
            public void onSuccess(AdParser parser) throws Throwable {
                AdInfo fetched = parser.getAdInfo();
                // An ad that has ad items is passed on as fetched, without being stored.
                if (fetched != null && fetched.getDisplayConfig() != null && fetched.getDisplayConfig().getAdItems() != null) {
                    callback.onLoaded(fetched);
                    return;
                }
                // A null ad still deletes this app's earlier placements at the position.
                store(position, fetched);
                // select may return a different or no placement, for example when the fetched one
                // is over its limits.
                callback.onLoaded(select(position, fetched));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, Throwable throwable) throws Throwable {
                AdInfo stored = null;
                // A failing database read is swallowed, so the caller gets the request's own
                // throwable.
                try {
                    stored = select(position, null);
                } catch (Throwable ignored) {
                }
                if (stored != null) {
                    callback.onLoaded(stored);
                } else {
                    callback.onError(throwable);
                }
            }
        });
        request.execute();
    }

    @Override
    public void showAd(final AdDisplayTarget target, final boolean triggered) {
        AdTaskExecutor.worker.execute(new Runnable() {
            @Override
            public void run() {
                AdInfo ad = target.getAdInfo();
                // Ads without a placement id are not recorded.
                if (ad != null && ad.getPlacementId() != null) {
                    IStatisticManager.getInstance().onAdShown(ad, newRecord(ad, triggered));
                }
            }
        });
    }

    /**
     * Replaces this app's placements at the position by the fetched ad (none when null).
     */
    private void store(final AdPosition position, final AdInfo fetched) throws Throwable {
        final DaoRegistry daos = DaoRegistry.getInstance();
        final String packageName = DalsariaAdManager.getInstance().getPackageName();
        // Deletion and inserts are one transaction, so a failure leaves the earlier placements in
        // place.
        daos.getAdPlacementDao().runInTransaction(new Transaction<Void>() {
            @Override
            public Void execute() throws Throwable {
                daos.getAdvertisementDao().deleteExpired();
                // Finds this app's placements of any ad whose config belongs to this position.
                List<AdInfo> earlier = daos.getAdPlacementDao().query(null,
                        "from_package_name = ? and adid in (select adid from advertisement where ad_position = ?)",
                        new String[]{packageName, String.valueOf(position.getId())}, null);
                daos.getAdPlacementDao().delete(earlier);
                if (fetched == null || fetched.getDisplayConfig() == null) {
                    return null;
                }
                long now = System.currentTimeMillis();
                Long adId = fetched.getAdId();
                AdDisplayConfig config = fetched.getDisplayConfig();
                config.setOpenDate(now);
                // An ad fetched at 14:30 may be shown until 23:59:59.999 of the same local day.
                config.setCloseDate(endOfDay(now));
                daos.getAdvertisementDao().insert(config);

                AdFrequency frequency = fetched.getFrequency() == null ? new AdFrequency() : fetched.getFrequency();
                int freqScope = frequency.getFreqScope() == null ? 0 : frequency.getFreqScope();
                // Scope 0 is shared under UNLIMITED; any other scope counts for this app only.
                String scope = freqScope == 0 ? UNLIMITED : packageName;
                // The id is cleared before insert and read back below by ad id, package and
                // p_time, newest first.
                fetched.setPlacementId(null);
                fetched.setFreqScope(freqScope);
                fetched.setPTime(now);
                fetched.setFromPackageName(packageName);
                fetched.setScopePackageName(scope);
                daos.getAdPlacementDao().insert(fetched);
                List<AdInfo> placed = daos.getAdPlacementDao().query(null, "adid = ? and from_package_name = ? and p_time = ?",
                        new String[]{String.valueOf(adId), packageName, String.valueOf(now)}, "placement_id desc");
                fetched.setPlacementId(placed.get(0).getPlacementId());

                frequency.setAdId(adId);
                // select finds the limits by ad id and this scope.
                frequency.setScopePackageName(scope);
                frequency.setFreqScope(freqScope);
                daos.getFreqControlDao().save(frequency);

                // Earlier contents of the ad are deleted first, so fetching again does not
                // duplicate them.
                daos.getContentDao().deleteByAdid(adId);
                if (config.getContents() != null) {
                    for (AdContent content : config.getContents()) {
                        content.setAdId(adId);
                        content.setAdType(config.getAdType());
                        content.setCloseTime(config.getCloseDate());
                        daos.getContentDao().insert(content);
                    }
                }
                if (fetched.getMonitors() != null) {
                    for (AdMonitor monitor : fetched.getMonitors()) {
                        monitor.setAdId(adId);
                        // Monitors hang on the new placement id, which is how select finds them.
                        monitor.setPlacementId(fetched.getPlacementId());
                        daos.getMonitorDao().insert(monitor);
                    }
                }
                AdMaterial icon = fetched.getMaterial();
                if (icon != null && icon.getUrl() != null) {
                    // select picks the icon by package name.
                    icon.setFromPackageName(packageName);
                    daos.getMiscDao().insert(icon);
                }
                return null;
            }
        });
    }

    /**
     * The placement to show at the position, with its display config, contents, limits, monitors
     * and app icon; null when none may be shown. The app an ad jumps to is not stored: it is taken
     * from the fetched ad when that is the one picked.
     */
    private AdInfo select(AdPosition position, AdInfo fetched) throws Throwable {
        DaoRegistry daos = DaoRegistry.getInstance();
        List<AdInfo> placements = daos.getAdPlacementDao().queryByPosition(position);
        if (placements == null || placements.isEmpty()) {
            return null;
        }
        // The first placement counts; queryByPosition orders them, newest first.
        AdInfo ad = placements.get(0);
        String adId = String.valueOf(ad.getAdId());
        List<AdDisplayConfig> configs = daos.getAdvertisementDao().query(null, "adid = ?", new String[]{adId}, null);
        if (configs.isEmpty()) {
            return null;
        }
        AdDisplayConfig config = configs.get(0);
        config.setContents(daos.getContentDao().query(null, "adid = ?", new String[]{adId}, "uuid"));
        // The jump app is copied only when the pick is the fetched ad, matched by ad id.
        if (fetched != null && fetched.getDisplayConfig() != null && ad.getAdId().equals(fetched.getAdId())) {
            config.setJumpApp(fetched.getDisplayConfig().getJumpApp());
        }
        ad.setDisplayConfig(config);
        List<AdFrequency> limits = daos.getFreqControlDao().query(null, "adid = ? and scope_package_name = ?",
                new String[]{adId, ad.getScopePackageName()}, null);
        ad.setFrequency(limits.isEmpty() ? null : limits.get(0));
        ad.setMonitors(daos.getMonitorDao().query(null, "placement_id = ?", new String[]{String.valueOf(ad.getPlacementId())}, null));
        List<AdMaterial> icons = daos.getMiscDao().query(null, "from_package_name = ?", new String[]{ad.getFromPackageName()}, null);
        ad.setMaterial(icons.isEmpty() ? null : icons.get(0));
        return ad;
    }

    private static AdRecord newRecord(AdInfo ad, boolean triggered) {
        DalsariaAdManager manager = DalsariaAdManager.getInstance();
        AdDisplayConfig config = ad.getDisplayConfig();
        AdFrequency frequency = ad.getFrequency();
        AdRecord record = new AdRecord();
        // Each record gets a fresh id and starts with no retries.
        record.setUuid(UUID.randomUUID().toString());
        record.setAdKey(ad.getAdKey());
        record.setAppVersion(DeviceUtil.getVersionName(manager.getApplicationContext()));
        record.setDisplayTime(System.currentTimeMillis());
        record.setDuration(config.getDisplaySeconds());
        record.setPlacementId(ad.getPlacementId());
        record.setRetryCount(0);
        record.setPackageName(manager.getPackageName());
        // 1 marks a click-through and 0 a plain showing.
        record.setIsTriggered(triggered ? 1 : 0);
        record.setResultUrl(config.getUrl());
        record.setCloseDate(config.getCloseDate());
        record.setAdFrom(config.getAdFrom());
        record.setFreqType(ad.getFreqScope());
        record.setDailyFreq(frequency == null ? null : frequency.getDailyFreq());
        record.setTotalFreq(frequency == null ? null : frequency.getTotalFreq());
        record.setAdPosition(config.getAdPosition());
        record.setAdSign(ad.getAdSign());
        record.setAdId(ad.getAdId());
        return record;
    }

    private static long endOfDay(long time) {
        // The default Calendar uses the device's time zone and locale, so the day ends at local
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}
