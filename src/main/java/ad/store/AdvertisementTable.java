/*
 * Stores advertisement display settings (AdDisplayConfig) in the advertisement table, keyed by
 * adid. Its open_date, close_date and ad_position columns are the ones
 * AdPlacementTable.queryByPosition filters on, comparing them with epoch milliseconds and a
 * position id. deleteExpired prunes ads whose close_date has passed.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.AdvertisementDao;
import ad.dao.BaseDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;

public class AdvertisementTable extends BaseDao<AdDisplayConfig> implements AdvertisementDao {

    @Override
    public ContentValues toContentValues(AdDisplayConfig advertisement) {
        // adid is left out because toIdValues supplies it; toFullValues is the same list with adid
        // added, so a new column has to go into both methods.
        ContentValues values = new ContentValues();
        // 广告类型
        values.put("ad_type", advertisement.getAdType());
        //是否可点击
        values.put("clickable", advertisement.getClickable());
        // 点击后参数
        values.put("click_params", advertisement.getClickParams());
        // 是否全屏
        values.put("is_fullscreen", advertisement.getFullScreen());
        // 上架时间
        values.put("open_date", advertisement.getOpenDate());
        // 结束时间
        values.put("close_date", advertisement.getCloseDate());
        // 秒数
        values.put("seconds", advertisement.getDisplaySeconds());
        // 结算方式
        values.put("settlement", advertisement.getSettlement());
        // 可跳过时间
        values.put("skip_time", advertisement.getSkipTime());
        // 是否开启广告
        values.put("is_show_ad", advertisement.getShowAd());
        // 广告地址
        values.put("url", advertisement.getUrl());
        // 广告位
        values.put("ad_position", advertisement.getAdPosition());
        // 广告来源
        values.put("ad_from", advertisement.getAdFrom());

        return values;
    }

    @Override
    public ContentValues toIdValues(AdDisplayConfig advertisement) {
        ContentValues values = new ContentValues();

        // adid alone identifies a row.
        values.put("adid", advertisement.getAdId());

        return values;
    }

    @Override
    public ContentValues toFullValues(AdDisplayConfig advertisement) {
        ContentValues values = new ContentValues();
        values.put("adid", advertisement.getAdId());
        // 广告类型
        values.put("ad_type", advertisement.getAdType());
        //是否可点击
        values.put("clickable", advertisement.getClickable());
        // 点击后参数
        values.put("click_params", advertisement.getClickParams());
        // 是否全屏
        values.put("is_fullscreen", advertisement.getFullScreen());
        // 上架时间
        values.put("open_date", advertisement.getOpenDate());
        // 结束时间
        values.put("close_date", advertisement.getCloseDate());
        // 秒数
        values.put("seconds", advertisement.getDisplaySeconds());
        // 结算方式
        values.put("settlement", advertisement.getSettlement());
        // 可跳过时间
        values.put("skip_time", advertisement.getSkipTime());
        // 是否开启广告
        values.put("is_show_ad", advertisement.getShowAd());
        // 广告地址
        values.put("url", advertisement.getUrl());
        // 广告位
        values.put("ad_position", advertisement.getAdPosition());
        // 广告来源
        values.put("ad_from", advertisement.getAdFrom());

        return values;
    }

    @Override
    public AdDisplayConfig fromCursor(Cursor cursor) {
        // Reads only the cursor's current row; AdConstants does the column parsing.
        return AdConstants.toAdDisplayConfig(cursor);
    }

    @Override
    public void deleteExpired() {
        // The current time in milliseconds is concatenated into the clause, so no bind arguments
        // are needed. A row with close_date 1000 is deleted when the current time is 2000, while a
        // row with a NULL close_date never satisfies the comparison and is kept.
        String where = "close_date < " + System.currentTimeMillis();
        // Any failure is swallowed, so the caller cannot tell whether rows were removed.
        try {
            delete(where, null);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String getTableName() {
        return "advertisement";
    }

}
