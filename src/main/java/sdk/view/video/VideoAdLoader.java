package sdk.view.video;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdInfo;

import android.net.Uri;

import java.io.File;
import java.util.List;

import ad.sdk.core.util.function.Mapper;
import app.ad.loader.AdLoader;
import app.ad.sdk.core.base.task.executor.AdDispatcher;
import app.net.request.DownloadTask;
import common.lib.base.core.error.exception.ImageTimeoutException;

/**
 * Downloads the video of a video ad (its first content) into the material cache, checked against
 * its MD5, and plays it from there; when the download fails it is played from its URL (the m3u8
 * stream when there is one).
 */
public class VideoAdLoader extends AdLoader<VideoAdInfo> {

    public VideoAdLoader(AdDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public VideoAdInfo parseResponse(AdInfo adInfo) throws Throwable {
        List<AdContent> contents = adInfo.getDisplayConfig().getContents();
        if (contents == null || contents.isEmpty()) {
            throw new ImageTimeoutException("video ad without content");
        }
        AdContent content = contents.get(0);
        final String[] path = {""};
        if (content.getOriginalMd5() != null && content.getOriginalUrl() != null) {
            new DownloadTask(true, content, new Mapper<String, String>() {
                @Override
                public String map(String downloaded) {
                    path[0] = downloaded;
                    return downloaded;
                }
            }).run();
        }
        VideoAdInfo response = new VideoAdInfo(adInfo, content);
        if (path[0].length() > 0) {
            response.setSource(Uri.fromFile(new File(path[0])).toString());
        } else {
            response.setSource(content.getM3u8Url() != null ? content.getM3u8Url() : content.getOriginalUrl());
        }
        return response;
    }

    @Override
    public void releaseMaterial(VideoAdInfo response) {
        response.setSource(null);
    }
}
