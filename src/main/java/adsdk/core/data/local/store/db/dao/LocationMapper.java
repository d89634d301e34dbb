package adsdk.core.data.local.store.db.dao;

import ad.dao.Dao;
import sdk.ad.base.net.response.data.entity.Location;

/**
 * The table location: the device location.
 */
public interface LocationMapper extends Dao<Location> {
}
