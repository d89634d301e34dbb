/*
 * Counts each showing that is not a click against the ad's stored frequency row. The row is found
 * by ad id and scope package. The daily count restarts when the stored day is not today, then the
 * daily and total counts rise by one and the row is written back.
 */
package ads.sdk.impl.data.source.remote.api.statistic;

import com.ads.sdk.ad.data.model.bean.AdFrequency;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdRecord;

import java.util.List;

import ad.dao.FreqControlDao;
import ad.store.DaoRegistry;
import ads.sdk.impl.data.source.remote.api.request.IStatisticManager;
import adsdk.core.lib.util.SubtitleCallback;

/**
 * Counts each showing (not the clicks) against the ad's frequency limits: the count of the day
 * (starting again on a new day) and the total count.
 */
public class LocalStatisticListener implements IStatisticManager.StatisticListener {

    @Override
    public void onAdShown(AdInfo ad, AdRecord record) throws Throwable {
        // Clicks are not counted here, so only showings use up the frequency counts.
        if (record.getIsTriggered(0) != 0) {
            return;
        }
        FreqControlDao dao = DaoRegistry.getInstance().getFreqControlDao();
        List<AdFrequency> rows = dao.query(null, "adid = ? and scope_package_name = ?",
                new String[]{String.valueOf(ad.getAdId()), ad.getScopePackageName()}, null);
        // With no stored row, nothing is counted, and this listener never creates one.
        if (rows.isEmpty()) {
            return;
        }
        AdFrequency frequency = rows.get(0);
        long today = SubtitleCallback.today();
        boolean sameDay = frequency.getDailyFreqTime() != null && frequency.getDailyFreqTime() == today;
        // For example, a stored day of yesterday with count 3 gives daily 0, so 1 is saved. The
        // same day with count 3 saves 4.
        int daily = sameDay && frequency.getDailyFreqCount() != null ? frequency.getDailyFreqCount() : 0;
        int total = frequency.getTotalFreqCount() == null ? 0 : frequency.getTotalFreqCount();
        frequency.setDailyFreqTime(today);
        frequency.setDailyFreqCount(daily + 1);
        frequency.setTotalFreqCount(total + 1);
        dao.insert(frequency);
    }
}
