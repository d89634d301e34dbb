/*
 * Stores app icon materials in the app_icon table, keyed by from_package_name. toContentValues
 * carries only the icon url and md5, toIdValues carries only the key, and toFullValues carries all
 * three, while fromCursor leaves row decoding to AdConstants.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import com.ads.sdk.ad.data.model.bean.AdMaterial;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import ad.dao.BaseDao;
import ad.dao.MiscDao;

public class AppIconDao extends BaseDao<AdMaterial> implements MiscDao {

    @Override
    public ContentValues toContentValues(AdMaterial adMaterial) {
        ContentValues values = new ContentValues();
        // The from_package_name key is left out here, so these values hold no row identity and
        // cannot change which row a key matches.
        values.put("app_icon_url", adMaterial.getUrl());
        values.put("app_icon_md5", adMaterial.getMd5());
        return values;
    }

    @Override
    public ContentValues toIdValues(AdMaterial adMaterial) {
        // Only the package name is written, so two materials from one package share a key even if
        // their urls differ.
        ContentValues values = new ContentValues();
        values.put("from_package_name", adMaterial.getFromPackageName());
        return values;
    }

    /**
     * from_package_name is taken from the manager's own package name, not from adMaterial. It can
     * differ from the key that toIdValues reads from adMaterial.
     */
    @Override
    public ContentValues toFullValues(AdMaterial adMaterial) {
        ContentValues values = new ContentValues();
        values.put("app_icon_url", adMaterial.getUrl());
        values.put("app_icon_md5", adMaterial.getMd5());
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
