/*
 * Stores AdContent records as rows of the ad_content table for the generic BaseDao, with
 * fromCursor handing row decoding to AdConstants. toContentValues writes nine media and timing
 * columns, toFullValues writes the same nine plus uuid, and toIdValues writes uuid alone.
 * deleteByAdid does more than its name says: before removing the rows for the given adid, it
 * purges rows whose closetime has passed and deletes each purged row's cached material file by its
 * original md5.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdContent;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import ad.dao.BaseDao;
import ad.dao.ContentDao;
import adsdk.core.data.local.store.file.MaterialCache;

public class AdContentDao extends BaseDao<AdContent> implements ContentDao {

    @Override
    public ContentValues toContentValues(AdContent adContent) {
        // closetime is stored as given, and deleteByAdid compares it with
        // System.currentTimeMillis, so it is read as epoch milliseconds.
        ContentValues values = new ContentValues();
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getOriginalUrl());
        values.put("ad_type", adContent.getAdType());
        values.put("md5", adContent.getOriginalMd5());
        values.put("m3u8url", adContent.getM3u8Url());
        values.put("convermd5", adContent.getCoverMd5());
        values.put("converurl", adContent.getCoverUrl());
        values.put("closetime", adContent.getCloseTime());
        values.put("materialbyte", adContent.getMaterialByte());
        return values;
    }

    /**
     * The key is uuid alone. toContentValues leaves it out and toFullValues includes it.
     */
    @Override
    public ContentValues toIdValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("uuid", adContent.getUuid());
        return values;
    }

    @Override
    public ContentValues toFullValues(AdContent adContent) {
        ContentValues values = new ContentValues();
        values.put("uuid", adContent.getUuid());
        values.put("adid", adContent.getAdId());
        values.put("ad_media_url", adContent.getOriginalUrl());
        values.put("convermd5", adContent.getCoverMd5());
        values.put("converurl", adContent.getCoverUrl());
        values.put("m3u8url", adContent.getM3u8Url());
        values.put("ad_type", adContent.getAdType());
        values.put("md5", adContent.getOriginalMd5());
        values.put("closetime", adContent.getCloseTime());
        values.put("materialbyte", adContent.getMaterialByte());
        return values;
    }

    @Override
    public void deleteByAdid(long adid) {
        // 获取过期时间文件
        String whereClause = "closetime < " + System.currentTimeMillis();
        // The expiry sweep and the adid delete sit in separate try blocks, so a failure in the
        // query, in MaterialCache or in the batch delete is dropped and the adid delete still
        // runs. For example, when the clock reads 2000, a row with closetime 1000 is swept
        // whatever its adid.
        try {
            List<AdContent> query = query((String[]) null, whereClause, (String[]) null, (String) null);
            for (int i = 0; query.size() > i; i++) {
                //根据md5 删除
                MaterialCache.deleteByMd5(query.get(i).getOriginalMd5());
            }
            //删除广告数据库
            delete(query);
        } catch (Throwable e) {
        }

        // The adid is bound as a string argument instead of being concatenated into the where
        // clause.
        String[] args = new String[]{String.valueOf(adid)};
        try {
            delete("adid = ?", args);
        } catch (Throwable e) {
        }
    }

    @Override
    public String getTableName() {
        return "ad_content";
    }

    @Override
    public AdContent fromCursor(Cursor cursor) {
        return AdConstants.toAdContent(cursor);
    }

}
