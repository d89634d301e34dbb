package sdk.view.image;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.List;

import ad.sdk.core.display.exit.model.SplashAdResponse;
import app.ad.loader.AdLoader;
import app.ad.sdk.core.base.task.executor.AdDispatcher;
import lib.ad.base.util.media.image.ImageLoader;

/**
 * Loads the picture of an image ad (its first content) into a {@link SplashAdResponse}; the
 * picture stays null when it could not be loaded.
 */
public class ImageAdLoader extends AdLoader<SplashAdResponse> {

    public ImageAdLoader(AdDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public SplashAdResponse parseResponse(AdInfo adInfo) throws Throwable {
        SplashAdResponse response = new SplashAdResponse(adInfo);
        List<AdContent> contents = adInfo.getDisplayConfig().getContents();
        if (contents != null && !contents.isEmpty()) {
            response.setBitmap(ImageLoader.getInstance().load(contents.get(0).getOriginalUrl(),
                    DalsariaAdManager.getInstance().getApplicationContext(), null));
        }
        return response;
    }

    /**
     * The ad is over: its picture is let go.
     */
    @Override
    public void releaseMaterial(SplashAdResponse response) {
        response.setBitmap(null);
    }
}
