/*
 * Maps PushApp entries, holding a package name, an md5 value and open and close dates, to the
 * push_app table keyed by apid. Only the BaseDao mapping hooks are implemented, with row parsing
 * delegated to AdConstants.toPushApp.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import ad.dao.BaseDao;
import ad.dao.PushAppDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import common.lib.base.core.model.entity.push.PushApp;

/**
 * 推送应用列表
 */

public class PushAppTable extends BaseDao<PushApp> implements PushAppDao {
    @Override
    public ContentValues toContentValues(PushApp pushApp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_package", pushApp.getAppPackage());
        contentValues.put("app_md5", pushApp.getAppMd5());
        // Date columns in this table are named opendate and closedate, without the underscore used
        // in the advertisement table.
        contentValues.put("opendate", pushApp.getOpenDate());
        contentValues.put("closedate", pushApp.getCloseDate());
        return contentValues;
    }

    @Override
    public ContentValues toIdValues(PushApp pushApp) {
        ContentValues contentValues = new ContentValues();
        // apid identifies a row and is left out of toContentValues.
        contentValues.put("apid", pushApp.getApid());
        return contentValues;
    }

    @Override
    public ContentValues toFullValues(PushApp pushApp) {
        ContentValues contentValues = new ContentValues();
        // This is the toContentValues list with apid added.
        contentValues.put("apid", pushApp.getApid());
        contentValues.put("app_package", pushApp.getAppPackage());
        contentValues.put("app_md5", pushApp.getAppMd5());
        contentValues.put("opendate", pushApp.getOpenDate());
        contentValues.put("closedate", pushApp.getCloseDate());
        return contentValues;
    }

    @Override
    public PushApp fromCursor(Cursor cursor) {
        return AdConstants.toPushApp(cursor);
    }

    @Override
    public String getTableName() {
        return "push_app";
    }
}
