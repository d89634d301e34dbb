/*
 * Turns an AdInfo into a RecommendResponse whose app list puts apps that are not installed first.
 * parseResponse loads each app icon through ImageLoader one at a time, attaches it to its item and
 * checks whether the package is installed. releaseMaterial empties the list once the ad is done.
 */
package ad.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.ArrayList;
import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import common.lib.base.core.error.exception.ImageTimeoutException;
import ad.sdk.core.util.AppHelper;
import lib.ad.base.util.media.image.ImageLoader;

import app.ad.sdk.core.base.task.executor.AdDispatcher;
import app.ad.loader.AdLoader;

/**
 * 退出广告推荐获取图片
 */

public class RecommendAdLoader extends AdLoader<RecommendResponse> {

    public RecommendAdLoader(AdDispatcher adDispatcher) {
        super(adDispatcher);
    }

    @Override
    public void releaseMaterial(RecommendResponse response) {
        // Clears the response's list in place rather than replacing it.
        response.getRecommendApps().clear();
    }

    @Override
    public RecommendResponse parseResponse(AdInfo adInfo) throws Throwable {
        RecommendResponse result;
        if (adInfo != null) {
            result = new RecommendResponse(adInfo);
            List<AdItem> apps = adInfo.getDisplayConfig().getAdItems();
            //未安装应用列表
            List<AdItem> uninstalledList = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                final AdItem adItem = apps.get(i);

                Log.d("当前数据",adItem.getPackageName());

                //加载应用图片
                Bitmap bitmap = ImageLoader.getInstance().load(adItem.getAppIcon(),
                        DalsariaAdManager.getInstance().getApplicationContext(), new ImageLoader.Callback() {
                            @Override
                            public void onTimeout() {
                                // deal image timeout event
                                throw new ImageTimeoutException("download image over time and skip ad!!!");
                            }
                        });

                // A missing icon leaves the item without a new bitmap, but the item stays in the
                // list.
                if (bitmap != null) {
                    adItem.setBitmap(bitmap);
                }
                //记录未安装的应用
                if (!AppHelper.isAppInstalled(DalsariaAdManager.getInstance().getApplicationContext(), adItem.getPackageName())) {
                    uninstalledList.add(adItem);
                }
            }
            //将已安装应用移到后面
            apps.removeAll(uninstalledList);
            uninstalledList.addAll(apps);
            result.setRecommendApps(uninstalledList);

            for (AdItem app : uninstalledList){
                Log.d("真实数据",app.getPackageName()+"----"+app.getAppName());
            }
            return result;
        }
        // A null AdInfo yields null rather than an empty response.
        return null;
    }
}
