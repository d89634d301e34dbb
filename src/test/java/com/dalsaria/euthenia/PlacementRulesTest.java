/*
 * Checks the database query that picks splash placements, writing rows straight through the DAOs
 * without a server. setUp installs a fresh manager holding the Robolectric application, so
 * getPackageName gives this app's name. place() inserts three linked rows per ad id: a display
 * config, a placement and a frequency row. offered() lists the ids that queryByPosition returns
 * for SPLASH, in query order.
 */
package com.dalsaria.euthenia;

import static org.junit.Assert.assertEquals;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdFrequency;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdRecord;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.store.DaoRegistry;
import ads.sdk.impl.data.source.remote.api.statistic.LocalStatisticListener;
import adsdk.core.lib.util.SubtitleCallback;

/**
 * Which placements AdPlacementTable.queryByPosition offers: this app's, in their dates, under their
 * daily or total limit (or without limit), newest first; and the showing counts that move them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacementRulesTest {

    /**
     * One day in milliseconds, used to set open dates a day before or after now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private String app;

    @Before
    public void setUp() {
        DalsariaAdManager manager = new DalsariaAdManager();
        manager.applicationContext = RuntimeEnvironment.getApplication();
        DalsariaAdManager.setDalsariaAdManager(manager);
        app = manager.getPackageName();
    }

    /**
     * Every row closes a day from now, and ptime is set to the ad id, so a higher id counts as
     * newer. countDay is the day the daily count belongs to, in the units of
     * SubtitleCallback.today().
     */
    private void place(long adId, String fromApp, String scope, long openDate, Integer daily, Integer dailyCount,
            long countDay, Integer total, Integer totalCount) throws Throwable {
        long now = System.currentTimeMillis();
        AdDisplayConfig config = new AdDisplayConfig();
        config.setAdId(adId);
        config.setAdPosition(AdPosition.SPLASH.getId());
        config.setOpenDate(openDate);
        config.setCloseDate(now + DAY);
        DaoRegistry.getInstance().getAdvertisementDao().insert(config);
        AdInfo placement = new AdInfo();
        placement.setAdId(adId);
        placement.setFromPackageName(fromApp);
        placement.setScopePackageName(scope);
        placement.setPTime(adId);
        DaoRegistry.getInstance().getAdPlacementDao().insert(placement);
        AdFrequency frequency = new AdFrequency();
        frequency.setAdId(adId);
        frequency.setScopePackageName(scope);
        frequency.setDailyFreq(daily);
        frequency.setDailyFreqCount(dailyCount);
        frequency.setDailyFreqTime(countDay);
        frequency.setTotalFreq(total);
        frequency.setTotalFreqCount(totalCount);
        DaoRegistry.getInstance().getFreqControlDao().insert(frequency);
    }

    private List<Long> offered() throws Throwable {
        List<Long> ids = new ArrayList<>();
        for (AdInfo ad : DaoRegistry.getInstance().getAdPlacementDao().queryByPosition(AdPosition.SPLASH)) {
            ids.add(ad.getAdId());
        }
        return ids;
    }

    @Test
    public void placementsAreOfferedWithinTheirDatesAndLimitsNewestFirst() throws Throwable {
        long now = System.currentTimeMillis();
        long today = SubtitleCallback.today();
        // Ids 1 to 7 and the expected results. Id 1 is scoped UNLIMITED and offered despite counts
        // of 9 over limits of 1. Id 2 has used its daily 2 today and is dropped. Id 3's daily
        // count of 2 is from yesterday, so it is offered. Id 4 has used its total 3 and is
        // dropped, while id 5 (2 of 3) is offered. Id 6 opens tomorrow, and id 7 belongs to
        // another app. The survivors come newest first: 5, 3, 1.
        place(1, app, "UNLIMITED", now - DAY, 1, 9, today, 1, 9);
        place(2, app, app, now - DAY, 2, 2, today, 0, 0);
        place(3, app, app, now - DAY, 2, 2, today - 1, 0, 0);
        place(4, app, app, now - DAY, 0, 0, today, 3, 3);
        place(5, app, app, now - DAY, 0, 0, today, 3, 2);
        place(6, app, app, now + DAY, 2, 0, today, 3, 0);
        place(7, "com.other.app", "com.other.app", now - DAY, 2, 0, today, 3, 0);

        assertEquals(List.of(5L, 3L, 1L), offered());
    }

    @Test
    public void eachShowingCountsAgainstTheLimitOfItsDay() throws Throwable {
        long now = System.currentTimeMillis();
        place(3, app, app, now - DAY, 2, 2, SubtitleCallback.today() - 1, 0, 0);
        // The placement passed to the listener is the one the query itself returns for ad 3.
        AdInfo ad = DaoRegistry.getInstance().getAdPlacementDao().queryByPosition(AdPosition.SPLASH).get(0);
        AdRecord shown = new AdRecord();
        shown.setIsTriggered(0);
        AdRecord clicked = new AdRecord();
        clicked.setIsTriggered(1);

        // Ad 3 starts with yesterday's count. After one plain and one triggered showing it is
        // still offered, and one more plain showing removes it from today's offer.
        new LocalStatisticListener().onAdShown(ad, shown);
        new LocalStatisticListener().onAdShown(ad, clicked);
        assertEquals(List.of(3L), offered());
        new LocalStatisticListener().onAdShown(ad, shown);
        assertEquals(List.of(), offered());
    }
}
