/*
 * Stores one latitude and longitude pair per row in the location table, with fromCursor leaving
 * row decoding to AdConstants. toIdValues keys rows by id, while toContentValues and toFullValues
 * both write only location_lat and location_lng.
 */
package ad.store;

import android.content.ContentValues;
import android.database.Cursor;

import sdk.ad.base.net.response.data.entity.Location;

import adsdk.core.data.local.store.db.cursor.AdConstants;
import ad.dao.BaseDao;
import adsdk.core.data.local.store.db.dao.LocationMapper;

public class LocationDao
        extends BaseDao<Location>
        implements LocationMapper {

    @Override
    public ContentValues toContentValues(Location location) {
        ContentValues values = new ContentValues();
        values.put("location_lat", location.getLat());
        values.put("location_lng", location.getLng());
        return values;
    }

    @Override
    public ContentValues toIdValues(Location location) {
        ContentValues values = new ContentValues();
        values.put("id", location.getId());
        return values;
    }

    @Override
    public ContentValues toFullValues(Location location) {
        // Unlike the full values built by the other DAOs here, no key column is written, so these
        // values are identical to toContentValues.
        ContentValues values = new ContentValues();
        values.put("location_lat", location.getLat());
        values.put("location_lng", location.getLng());
        return values;
    }

    @Override
    public String getTableName() {
        return "location";
    }

    @Override
    public Location fromCursor(Cursor cursor) {
        return AdConstants.toLocation(cursor);
    }

}
