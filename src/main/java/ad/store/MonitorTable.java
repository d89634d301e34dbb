/*
 * Keeps AdMonitor rows, holding click and view URLs, in the monitor table, keyed by uuid and
 * linked to placements and ads through placement_id and ad_id. Two delete helpers clear every row
 * for one placement or one ad, swallowing any error and returning nothing.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.BaseDao;
import ad.dao.MonitorDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.AdMonitor;

public class MonitorTable extends BaseDao<AdMonitor> implements MonitorDao {

    @Override
    public ContentValues toContentValues(AdMonitor monitor) {
        ContentValues values = new ContentValues();
        values.put("placement_id", monitor.getPlacementId());
        // The ad column here is named ad_id, not adid as in the advertisement and freq_control
        // tables, so filters must use this spelling.
        values.put("ad_id", monitor.getAdId());
        values.put("click_url", monitor.getClickUrl());
        values.put("view_url", monitor.getViewUrl());

        return values;
    }

    @Override
    public ContentValues toIdValues(AdMonitor monitor) {
        ContentValues values = new ContentValues();

        // uuid alone identifies a row.
        values.put("uuid", monitor.getUuid());

        return values;
    }

    @Override
    public ContentValues toFullValues(AdMonitor monitor) {
        ContentValues values = new ContentValues();
        values.put("uuid", monitor.getUuid());
        values.put("placement_id", monitor.getPlacementId());
        values.put("ad_id", monitor.getAdId());
        values.put("click_url", monitor.getClickUrl());
        values.put("view_url", monitor.getViewUrl());

        return values;
    }

    @Override
    public void deleteByPlacementId(final long placementId) {
        try {
            // Removes every monitor row for the placement; failures are swallowed and no count is
            // returned.
            delete("placement_id = ?", new String[]{String.valueOf(placementId)});
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void deleteByAdId(long adId) {
        try {
            // Same as deleteByPlacementId, but filtered on ad_id.
            delete("ad_id = ?", new String[]{String.valueOf(adId)});
        } catch (Throwable ignored) {
        }
    }

    @Override
    public AdMonitor fromCursor(Cursor cursor) {
        return AdConstants.toAdMonitor(cursor);
    }

    @Override
    public String getTableName() {
        return "monitor";
    }
}
