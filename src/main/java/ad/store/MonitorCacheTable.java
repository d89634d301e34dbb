/*
 * Keeps MonitorRecord entries in monitor_cache, keyed by uuid. Each row holds the monitor URL, its
 * placement, a retry count and a package name. Only the BaseDao mapping hooks are implemented, and
 * row parsing is delegated to AdConstants.toMonitorRecord.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.BaseDao;
import ad.dao.MonitorCacheDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.MonitorRecord;

public class MonitorCacheTable extends BaseDao<MonitorRecord> implements MonitorCacheDao {
    @Override
    public ContentValues toContentValues(MonitorRecord monitorRecord) {
        ContentValues values = new ContentValues();
        // The record's URL is stored under the column name "monitor".
        values.put("monitor", monitorRecord.getUrl());
        values.put("placement_id", monitorRecord.getPlacementId());
        values.put("retry_count", monitorRecord.getRetryCount());
        values.put("package_name", monitorRecord.getPackageName());

        return values;
    }

    @Override
    public ContentValues toIdValues(MonitorRecord monitorRecord) {
        ContentValues values = new ContentValues();
        // uuid alone identifies a row, and it is absent from toContentValues.
        values.put("uuid", monitorRecord.getUuid());

        return values;
    }

    @Override
    public ContentValues toFullValues(MonitorRecord monitorRecord) {
        ContentValues values = new ContentValues();
        // This is the toContentValues list with uuid added; the two have to change together.
        values.put("uuid", monitorRecord.getUuid());
        values.put("monitor", monitorRecord.getUrl());
        values.put("placement_id", monitorRecord.getPlacementId());
        values.put("retry_count", monitorRecord.getRetryCount());
        values.put("package_name", monitorRecord.getPackageName());

        return values;
    }

    @Override
    public MonitorRecord fromCursor(Cursor cursor) {
        return AdConstants.toMonitorRecord(cursor);
    }

    @Override
    public String getTableName() {
        return "monitor_cache";
    }
}
