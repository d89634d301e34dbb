/*
 * Builds a GifAdInfo from an ad's info using only the first content's original URL. It first asks
 * the shared image loader for that URL's bytes. Only when that gives null is the file downloaded
 * against the content's MD5. The result is then put in the loader's cache under the same URL, so a
 * later parse of that URL can skip the download.
 */
package sdk.view.gif;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdInfo;

import java.util.List;

import app.ad.loader.AdLoader;
import app.ad.sdk.core.base.task.executor.AdDispatcher;
import common.lib.base.core.error.exception.ImageTimeoutException;
import lib.ad.base.util.media.download.HttpDownloader;
import lib.ad.base.util.media.image.ImageLoader;

/**
 * Loads the GIF file of a GIF ad (its first content), checked against its MD5.
 */
public class GifAdLoader extends AdLoader<GifAdInfo> {

    public GifAdLoader(AdDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public GifAdInfo parseResponse(AdInfo adInfo) throws Throwable {
        List<AdContent> contents = adInfo.getDisplayConfig().getContents();
        if (contents == null || contents.isEmpty()) {
            // A null list and an empty list both end here, thrown as the same exception type used
            // for a failed download.
            throw new ImageTimeoutException("GIF ad without content");
        }
        String url = contents.get(0).getOriginalUrl();
        byte[] gif = ImageLoader.getInstance().get(url);
        if (gif == null) {
            gif = new HttpDownloader().download(url, contents.get(0).getOriginalMd5());
            if (gif == null) {
                throw new ImageTimeoutException("GIF could not be loaded: " + url);
            }
            // The cache entry is keyed by the URL alone, the same key the lookup above uses.
            ImageLoader.getInstance().getCache().put(url, gif);
        }
        GifAdInfo response = new GifAdInfo(adInfo);
        response.setGif(gif);
        return response;
    }

    @Override
    public void releaseMaterial(GifAdInfo response) {
        // Only the bytes are dropped; the ad info stays in the response.
        response.setGif(null);
    }
}
