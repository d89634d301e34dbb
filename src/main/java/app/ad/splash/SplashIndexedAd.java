/*
 * Builds a splash container for static image ads whose presenter is a DownloadAdPresenter. The
 * presenter is set up with an int index given at construction. Only the IMAGE code is registered,
 * so TypedSplashAd.onAdBind throws for any other ad type.
 */
package app.ad.splash;

import android.content.Context;
import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import app.ad.binding.AdBinding;
import app.ad.render.SplashDefaultRenderer;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import adkit.media.engine.provider.display.response.AdResponse;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdType;
import sdk.util.provider.AdProvider;
import sdk.util.provider.AdProviderFactory;
import ad.view.DownloadAdPresenter;
import sdk.view.image.ImageAdLoader;

/**
 * 闪屏之静态图片广告，展示时使用传入的序号
 */
public class SplashIndexedAd extends SplashBaseAd {

    public SplashIndexedAd(Context context, AdPosition position, AdConfig config, int index) {
        super(context, position, config);
        // The index goes straight into registration. Nothing else in this class keeps it.
        initAdByIndex(index);
    }

    /**
     * The parameter called position is the int index, not the AdPosition passed to the
     * constructor. It is final so the anonymous factory can capture it.
     */
    private void initAdByIndex(final int position) {
        registerProvider(AdType.IMAGE.getCode(),
                new AdProvider<>(
                        new AdProviderFactory<AdBinding<View, ?, AdResponse<AdInfo>, ?>>() {
                            @Override
                            public AdBinding<View, ?, AdResponse<AdInfo>, ?> create() {
                                DownloadAdPresenter presenter = new DownloadAdPresenter();
                                // Each presenter this factory creates receives the same captured
                                // index through setButtonColor.
                                presenter.setButtonColor(position);
                                return new AdBinding<>(
                                        new SplashDefaultRenderer<>(),
                                        new ImageAdLoader(AdTaskExecutor.DEFAULT),
                                        presenter);
                            }
                        }));
    }
}
