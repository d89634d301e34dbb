package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdMaterial;

/**
 * The table app_icon: the app icon of this app's ads.
 */
public interface MiscDao extends Dao<AdMaterial> {
}
