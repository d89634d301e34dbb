/*
 * Keeps AdRecord entries in transmit_request, keyed by uuid. Each row carries the ad's key,
 * display time, duration, placement, package, frequency settings and result URL, together with a
 * retry count and a close_date. deleteExpired drops records whose close_date is earlier than the
 * current time in milliseconds. Rows are read back through AdConstants.toAdRecord.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.BaseDao;
import ad.dao.TransmitRequestDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.AdRecord;

public class TransmitRequestTable extends BaseDao<AdRecord> implements TransmitRequestDao {

    @Override
    public ContentValues toContentValues(AdRecord record) {
        ContentValues values = new ContentValues();
        // The ad_key is copied from the record as it is now; AdPlacementTable.updateToken changes
        // only ad_placement, so rows already queued here keep the key they were written with.
        values.put("ad_key", record.getAdKey());
        values.put("app_version", record.getAppVersion());
        values.put("display_time", record.getDisplayTime());
        values.put("duration", record.getDuration());
        values.put("placement_id", record.getPlacementId());
        values.put("retry_count", record.getRetryCount());
        values.put("package_name", record.getPackageName());
        values.put("is_triggered", record.getIsTriggered());
        values.put("result_url", record.getResultUrl());
        values.put("close_date", record.getCloseDate());
        values.put("ad_from", record.getAdFrom());
        values.put("freq_type", record.getFreqType());
        values.put("daily_freq", record.getDailyFreq());
        values.put("total_freq", record.getTotalFreq());
        values.put("ad_position", record.getAdPosition());
        values.put("ad_sign", record.getAdSign());
        values.put("ad_id", record.getAdId());

        return values;
    }

    @Override
    public ContentValues toIdValues(AdRecord record) {
        ContentValues values = new ContentValues();
        // uuid alone identifies a row.
        values.put("uuid", record.getUuid());

        return values;
    }

    @Override
    public ContentValues toFullValues(AdRecord record) {
        ContentValues values = new ContentValues();
        // This is the 17 columns of toContentValues with uuid added; both lists have to change
        // together.
        values.put("uuid", record.getUuid());
        values.put("ad_key", record.getAdKey());
        values.put("app_version", record.getAppVersion());
        values.put("display_time", record.getDisplayTime());
        values.put("duration", record.getDuration());
        values.put("placement_id", record.getPlacementId());
        values.put("retry_count", record.getRetryCount());
        values.put("package_name", record.getPackageName());
        values.put("is_triggered", record.getIsTriggered());
        values.put("result_url", record.getResultUrl());
        values.put("close_date", record.getCloseDate());
        values.put("ad_from", record.getAdFrom());
        values.put("freq_type", record.getFreqType());
        values.put("daily_freq", record.getDailyFreq());
        values.put("total_freq", record.getTotalFreq());
        values.put("ad_position", record.getAdPosition());
        values.put("ad_sign", record.getAdSign());
        values.put("ad_id", record.getAdId());

        return values;
    }

    @Override
    public void deleteExpired() {
        // The current time in milliseconds is inlined into the clause. Rows whose close_date is
        // NULL never satisfy "<" and stay queued.
        String where = "close_date < " + System.currentTimeMillis();
        // Any failure is swallowed, so nothing tells the caller whether rows were removed.
        try {
            delete(where, null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public AdRecord fromCursor(Cursor cursor) {

        return AdConstants.toAdRecord(cursor);
    }

    @Override
    public String getTableName() {
        return "transmit_request";
    }

}
