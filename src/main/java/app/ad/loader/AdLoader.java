/*
 * Base for ad loaders. submit stores an AdInfo and hands this Runnable to the AdDispatcher. run
 * checks it with the optional adValidator and then contentValidator, has the subclass parse it,
 * and posts the result to the listener through the AdMainThread handler. Any throwable from
 * validation or parsing goes instead to listener.onError on the running thread. attachMedia and
 * downloadResource are helpers that load an image into a response or fetch a resource into the
 * ImageLoader cache after checking its digest.
 */
package app.ad.loader;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import com.ads.sdk.ad.data.model.bean.AdContent;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdMaterial;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import lib.ad.base.util.DigestUtils;
import lib.ad.base.util.media.download.HttpDownloader;
import lib.ad.base.util.media.image.ImageLoader;

import app.ad.sdk.core.base.task.config.TaskState;
import app.ad.sdk.core.base.task.executor.AdDispatcher;
import app.ad.sdk.core.base.task.executor.AdMainThread;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import app.ads.filter.AdFilter;

public abstract class AdLoader<T extends AdResponse<AdInfo>> implements Loadable<AdInfo, T>, Runnable {

    public static final String TAG = AdLoader.class.getSimpleName();

    /**
     * Set by submit and read by run, so a second submit before the dispatcher runs the first
     * replaces the pending AdInfo.
     */
    public AdInfo response;
    public AdLoadListener<AdInfo, T> listener;

    public AdDispatcher dispatcher;

    public AdLoader(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 解析数据
     */
    public abstract T parseResponse(AdInfo params) throws Throwable;

    /**
     * 释放响应所持的素材
     */
    public abstract void releaseMaterial(T params);

    /**
     * 将响应数据转交给releaseMaterial处理
     */
    public void release(AdResponse<AdInfo> response) throws Throwable {
        // This cast is unchecked. A response of another subtype fails with ClassCastException once
        // a subclass's releaseMaterial receives it, not at this line.
        releaseMaterial((T) response);
    }

    @Override
    public void run() {
        // Without a submitted AdInfo, run returns without calling the listener at all.
        if (response == null) return;

        try {
            validateAd(response);
            validateContent(response);

            T result = parseResponse(response);
            notifyLoaded(result);
        } catch (Throwable error) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static AdLoadListener getListener(AdLoader loader) {
        return loader.listener;
    }

    /**
     * Each content in the display config must pass, and the first rejection throws; a null
     * validator skips the check.
     */
    private void validateContent(AdInfo response) {
        AdFilter<AdContent> validator = contentValidator;
        if (validator != null) {
            for (AdContent content : response.getDisplayConfig().getContents()) {
                if (!validator.accept(content)) {
                    throw new ImageTimeoutException("Advertisement content validate failed");
                }
            }
        }
    }

    private void validateAd(AdInfo response) {
        AdFilter<AdInfo> validator = adValidator;
        if (validator != null) {
            if (!validator.accept(response)) {
                throw new ImageTimeoutException("Advertisement validate failed");
            }
        }
    }

    /**
     * 提交数据并交由dispatcher执行;
     * <p>
     * A) 进行广告数据校验
     * B) 解析数据并通知加载结果
     */
    public final void submit(AdInfo response) {
        this.response = response;
        dispatcher.dispatch(this);
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Skips VIDEO_FLOAT ads and null material. Any failure while loading the image is swallowed,
     * and the response's bitmap is left unset.
     */
    public void attachMedia(AdResponse response, AdMaterial material) {
        if ((response.getAdInfo().getDisplayConfig().getAdPosition() != AdPosition.VIDEO_FLOAT.getId()) && material != null) {
            //Load image
            try {
                if ((material.getUrl() != null)) {
                    response.setBitmap(ImageLoader.getInstance().load(material.getUrl(), DalsariaAdManager.getInstance().getApplicationContext(), new ImageLoader.Callback() {
                        @Override
                        public void onComplete() {
                        }
                    }));
                }
            } catch (Throwable e) {
            }
        }
    }

    public AdFilter<AdInfo> adValidator;
    public AdFilter<AdContent> contentValidator;

    /**
     * Posting makes onLoaded run on the handler's thread rather than the loader's; nothing is
     * posted when no listener is set.
     */
    public void notifyLoaded(final T ad) {
        if (listener != null) {
            AdMainThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    getListener(AdLoader.this).onLoaded(ad);
                }
            });
        }
    }

    /**
     * Runs on the background runner and skips the download when ImageLoader already has the url.
     * The bytes are cached only if they are non-empty and their digest equals checksum, so a
     * mismatched download is discarded.
     */
    public void downloadResource(final String checksum, final String url) {
        AdTaskExecutor.getRunner(TaskState.BACKGROUND).execute(new Runnable() {
            @Override
            public void run() {
                ImageLoader loader = ImageLoader.getInstance();
                if (loader.get(url) == null) {
                    HttpDownloader downloader = new HttpDownloader();
                    byte[] bins = downloader.download(url, null);
                    if (bins != null && bins.length > 0) {
                        String md5 = DigestUtils.getInstance().digest(bins);
                        if (checksum.equals(md5)) {
                            ImageLoader.getInstance().getCache().put(url, bins);
                            getTag();
                            String message = "Download succeed url: " + url;
                        }
                    }
                }
            }
        });
    }

}
