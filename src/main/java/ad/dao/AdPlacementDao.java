package ad.dao;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdInfo;

/**
 * The table ad_placement: an ad placed for this app at a position, with its key for the display
 * reports.
 */
public interface AdPlacementDao extends Dao<AdInfo> {
    List<AdInfo> queryByPosition(AdPosition adPosition) throws Throwable;

    int deleteByIds(Long[] ids) throws Throwable;

    void updateToken(String token) throws Throwable;
}
