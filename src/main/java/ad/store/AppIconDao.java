package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import sdk.ad.base.net.response.data.entity.AdMaterial;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import adsdk.core.data.local.store.db.dao.BaseDao;
import adsdk.core.data.local.store.db.dao.IconMapper;

/**
 * Maps the app icon url and md5 to the app_icon table. Rows are matched by from_package_name.
 */
public class AppIconDao extends BaseDao<AdMaterial> implements IconMapper {

    @Override
    public ContentValues buildInsertValues(AdMaterial adMaterial) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", adMaterial.getAppIconUrl());
        values.put("app_icon_md5", adMaterial.getAppIconMd5());
        return values;
    }

    @Override
    public ContentValues buildKeyValues(AdMaterial adMaterial) {
        ContentValues values = new ContentValues();
        values.put("from_package_name", adMaterial.getFromPackageName());
        return values;
    }

    /**
     * from_package_name is taken from the manager's own package name, not from adMaterial. It can
     * differ from the key that buildKeyValues reads from adMaterial.
     */
    @Override
    public ContentValues buildUpdateValues(AdMaterial adMaterial) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", adMaterial.getAppIconUrl());
        values.put("app_icon_md5", adMaterial.getAppIconMd5());
        values.put("from_package_name", DalsariaAdManager.getInstance().getPackageName());
        return values;
    }

    @Override
    public String getTableName() {
        return "app_icon";
    }

    @Override
    public AdMaterial fromCursor(Cursor cursor) {
        return AdConstants.toAdMaterial(cursor);
    }

}
