/*
 * Persists per-ad frequency limits (AdFrequency) in freq_control, keyed by the pair adid and
 * scope_package_name. toContentValues carries only the limits, while toFullValues also writes the
 * daily and total counters and the daily_freq_time day marker. AdPlacementTable.queryByPosition
 * reads these columns to decide whether an ad may still be shown.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.BaseDao;
import ad.dao.FreqControlDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.AdFrequency;

public class FreqControlTable extends BaseDao<AdFrequency> implements FreqControlDao {
    @Override
    public ContentValues toContentValues(AdFrequency freqControl) {
        // No counters or day marker are included here; only toFullValues writes daily_freq_count,
        // daily_freq_time and total_freq_count.
        ContentValues values = new ContentValues();
        values.put("daily_freq", freqControl.getDailyFreq());
        values.put("freq_scope", freqControl.getFreqScope());
        values.put("total_freq", freqControl.getTotalFreq());

        return values;
    }

    @Override
    public ContentValues toIdValues(AdFrequency freqControl) {
        ContentValues values = new ContentValues();
        // Two columns form the key, so one ad can have separate limits for each scope package.
        values.put("adid", freqControl.getAdId());
        values.put("scope_package_name", freqControl.getScopePackageName());

        return values;
    }

    @Override
    public ContentValues toFullValues(AdFrequency freqControl) {
        ContentValues values = new ContentValues();
        values.put("adid", freqControl.getAdId());
        values.put("scope_package_name", freqControl.getScopePackageName());
        values.put("daily_freq", freqControl.getDailyFreq());
        values.put("daily_freq_count", freqControl.getDailyFreqCount());
        values.put("daily_freq_time", freqControl.getDailyFreqTime());
        values.put("freq_scope", freqControl.getFreqScope());
        values.put("total_freq", freqControl.getTotalFreq());
        values.put("total_freq_count", freqControl.getTotalFreqCount());

        return values;
    }

    @Override
    public void beforeDelete(AdFrequency freqControl) throws Throwable {
        // The entity's onBeforeDelete hook runs before BaseDao's handling; only this single-item
        // overload is overridden here.
        freqControl.onBeforeDelete();
        super.beforeDelete(freqControl);
    }

    @Override
    public void deleteByAdId(Long adId) {
        try {
            // Matches on adid only, so rows for this ad are removed for every scope package. Any
            // failure is swallowed.
            delete("adid = ?", new String[]{String.valueOf(adId)});
        } catch (Throwable ignored) {
        }
    }

    @Override
    public AdFrequency fromCursor(Cursor cursor) {
        return AdConstants.toAdFrequency(cursor);
    }

    @Override
    public String getTableName() {
        return "freq_control";
    }


}
