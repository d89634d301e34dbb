/*
 * Maps ad placement records (AdInfo) to and from the ad_placement table, and adds placement
 * queries on top of the BaseDao plumbing. toContentValues supplies the data columns, toIdValues
 * the placement_id key, and toFullValues both; reading rows back goes through
 * AdConstants.toAdInfo. queryByPosition joins the advertisement and freq_control tables to pick
 * this app's placements that may still be shown. deleteByIds removes several placements inside one
 * transaction by calling deleteByPlacementId for each id. updateToken writes a new ad_key onto
 * every placement row belonging to the current package.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import java.util.ArrayList;
import java.util.List;

import ad.dao.AdPlacementDao;
import ad.dao.BaseDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.util.ListUtils;
import adsdk.core.lib.util.SubtitleCallback;
import adsdk.core.lib.util.common.Transaction;

public class AdPlacementTable extends BaseDao<AdInfo> implements AdPlacementDao {

    @Override
    public ContentValues toContentValues(AdInfo ad) {
        // placement_id is left out here because toIdValues supplies it, so the data columns and
        // the key travel separately; toFullValues repeats this list with the key added, so a new
        // column has to go into both methods.
        ContentValues values = new ContentValues();
        values.put("adid", ad.getAdId());
        values.put("freq_scope", ad.getFreqScope());
        values.put("p_time", ad.getPTime());
        values.put("from_package_name", ad.getFromPackageName());
        values.put("scope_package_name", ad.getScopePackageName());
        values.put("ad_key", ad.getAdKey());
        values.put("app_icon_switch", ad.getAppIconSwitch());
        values.put("ad_sign", ad.getAdSign());
        values.put("time_stamp", ad.getTimeStamp());

        return values;
    }

    @Override
    public ContentValues toIdValues(AdInfo ad) {
        ContentValues values = new ContentValues();
        // placement_id alone identifies a row in ad_placement.
        values.put("placement_id", ad.getPlacementId());

        return values;
    }

    @Override
    public ContentValues toFullValues(AdInfo ad) {
        ContentValues values = new ContentValues();
        values.put("placement_id", ad.getPlacementId());
        values.put("adid", ad.getAdId());
        values.put("freq_scope", ad.getFreqScope());
        values.put("p_time", ad.getPTime());
        values.put("from_package_name", ad.getFromPackageName());
        values.put("scope_package_name", ad.getScopePackageName());
        values.put("ad_key", ad.getAdKey());
        values.put("app_icon_switch", ad.getAppIconSwitch());
        values.put("ad_sign", ad.getAdSign());
        values.put("time_stamp", ad.getTimeStamp());

        return values;
    }

    @Override
    public AdInfo fromCursor(Cursor cursor) {
        // Only reads the row the cursor is currently on; moving the cursor is the caller's job, as
        // in queryByPosition's loop.
        return AdConstants.toAdInfo(cursor);
    }

    @Override
    public void beforeDelete(AdInfo ad) throws Throwable {
        // The entity's own onBeforeDelete hook runs first, then BaseDao's handling.
        ad.onBeforeDelete();
        super.beforeDelete(ad);
    }

    @Override
    public void beforeDelete(List<AdInfo> placements) throws Throwable {
        // Every placement's hook runs before the whole list is passed to the superclass.
        for (AdInfo p : placements) {
            p.onBeforeDelete();
        }
        super.beforeDelete(placements);
    }

    @Override
    public List<AdInfo> queryByPosition(AdPosition adPosition) throws Throwable {
        // A null position yields null rather than an empty list, so callers have to handle both
        // null and empty.
        if (adPosition == null) {
            return null;
        }
        // curTime is the day value from SubtitleCallback.today() and is compared with
        // fc.daily_freq_time; systemTime is epoch milliseconds, used for open_date/close_date and
        // ap.time_stamp.
        String curTime = String.valueOf(SubtitleCallback.today());
        String systemTime = String.valueOf(System.currentTimeMillis());

        // 按广告位查询本应用当前投放期内、未超出频次限制的广告，按 p_time 倒序
        String sql = "select ap.* \n" +
                "from ad_placement as ap \n" +
                "left join advertisement as ad\n" +
                "on\n" +
                "    ap.adid = ad.adid\n" +
                "left join freq_control as fc\n" +
                "on \n" +
                "        ap.adid = fc.adid \n" +
                "    and \n" +
                "        ap.scope_package_name = fc.scope_package_name\n" +
                "where \n" +
                "        ad.ad_position = ?\n" +
                "    and \n" +
                "        fc.adid is not null\n" +
                "    and \n" +
                "        ap.from_package_name = ?\n" +
                "    and \n" +
                "        (\n" +
                "            ? >= ad.open_date\n" +
                "            and\n" +
                "            ? <= ad.close_date\n" +
                "        ) \n" +
                "    and\n" +
                "        (\n" +
                "            fc.scope_package_name = 'UNLIMITED' \n" +
                "            or\n" +
                "                (\n" +
                "                    fc.daily_freq > 0 \n" +
                "                    and\n" +
                "                     (\n" +
                "                        (fc.daily_freq_time = ? and (fc.daily_freq_count is null or  fc.daily_freq_count < fc.daily_freq))\n" +
                "                        or\n" +
                "                        (fc.daily_freq_time is null or fc.daily_freq_time < ?)\n" +
                "                     )\n" +
                "                )\n" +
                "            or\n" +
                "                (fc.total_freq > 0 and (fc.total_freq_count is null or  fc.total_freq_count < fc.total_freq))\n" +
                "        )\n" +
                "    and\n" +
                "        (\n" +
                "            ? > ap.time_stamp\n" +
                "            or\n" +
                "            ap.time_stamp is null\n" +
                "        ) \n" +
                "order by ap.p_time desc";

        // The seven arguments bind to the placeholders in text order: position id, this app's
        // package, systemTime twice for the open/close window, curTime twice for the daily check,
        // then systemTime for time_stamp. A row survives only if a matching freq_control row
        // exists and one of three limits still allows it. For example, with daily_freq 3,
        // daily_freq_time equal to today and daily_freq_count 3, the daily branch fails, but
        // total_freq 10 with total_freq_count 5 still lets the row through.
        DalsariaAdManager dalsariaAdManager = DalsariaAdManager.getInstance();
        Cursor c = query(sql, new String[]{
                String.valueOf(adPosition.getId()),
                dalsariaAdManager.getPackageName(),
                systemTime,
                systemTime,
                curTime,
                curTime,
                systemTime

        });
        // The finally block hands the cursor to AdConstants.closeCursor even if toAdInfo throws
        // partway through the loop.
        try {
            if (c != null) {
                List<AdInfo> placements = new ArrayList<>();
                while (c.moveToNext()) {
                    placements.add(AdConstants.toAdInfo(c));
                }

                // When the query matches nothing, this returns an empty list; null is returned
                // only when the cursor itself is null.
                return placements;
            }
        } finally {
            AdConstants.closeCursor(c);
        }

        return null;
    }

    /**
     * A null id returns 0 without touching the database; otherwise the result is the row count
     * reported by delete.
     */
    public int deleteByPlacementId(Long placementId) throws Throwable {
        int count = 0;
        if (placementId != null) {
            count += delete("placement_id = ? ", new String[]{String.valueOf(placementId)});
        }

        return count;
    }

    @Override
    public int deleteByIds(final Long[] ids) throws Throwable {
        // Empty input returns 0 before any transaction is opened.
        if (ListUtils.isEmpty(ids)) return 0;
        // The deletes run inside one runInTransaction call, and their counts are summed; for ids
        // {5, null, 7} with one row each, the result is 2 because the null id is skipped.
        int count = runInTransaction(new Transaction<Integer>() {
            @Override
            public Integer execute() throws Throwable {
                int count = 0;
                for (Long id : ids) {
                    count += deleteByPlacementId(id);
                }
                return count;
            }
        });

        return count;
    }

    /**
     * Gives this app's placements the key that the server handed back with a display report, so
     * that later reports carry it.
     */
    @Override
    public void updateToken(String token) throws Throwable {
        ContentValues values = new ContentValues();
        values.put("ad_key", token);
        // Matches every row whose from_package_name is this app's package, whatever its placement,
        // and changes only the ad_key column.
        update(values, "from_package_name = ?", new String[]{DalsariaAdManager.getInstance().getPackageName()});
    }

    @Override
    public String getTableName() {
        // BaseDao uses this name for its queries, deletes and updates.
        return "ad_placement";
    }

}
