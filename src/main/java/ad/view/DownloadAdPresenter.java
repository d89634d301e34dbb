/*
 * Binds a SplashAdResponse to an ExitAdView and turns clicks on its download status widget into an
 * action chosen by the ad's display config. bindView must run before any click, because it stores
 * the config, click mode, jump app and context that onClick reads. When the config names an app,
 * bindView registers a ProgressWatcher, which forwards download progress as text through
 * TransmitRequestDao. releaseView tears down the view, the status widget and the image.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ant.downloader.entities.DownloadEntry;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import ad.sdk.core.display.exit.model.SplashAdResponse;
import ad.widget.DownloadStatusView;
import ad.sdk.core.util.AppDownloader;
import ad.sdk.core.util.AppHelper;
import ad.sdk.core.util.UrlUtils;
import ad.sdk.core.util.launch.AppLauncher;
import ext.ad.base.dao.TransmitRequestDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import ads.sdk.core.data.source.remote.http.report.CachedRecordStore;
import app.ad.install.AppInstallWatcher;
import ext.ad.base.view.web.page.LinkOpener;

public class DownloadAdPresenter extends AdPresenter<ExitAdView, SplashAdResponse> implements View.OnClickListener {
    public CachedRecordStore jumpReporter = new CachedRecordStore();
    public AdItem jumpApp;
    public AdDisplayConfig displayConfig;

    public int clickMode;
    public DownloadStatusView statusView;
    public Context context;
    public int buttonColor;


    @Override
    public ExitAdView createView(Context context) {
        return new ExitAdView(context);
    }

    @Override
    public boolean bindView(ExitAdView exitAdView, SplashAdResponse adResponse) throws Throwable {
        if (adResponse == null || exitAdView == null) {
            return false;
        }
        displayConfig = adResponse.getAdInfo().getDisplayConfig();
        if (displayConfig == null) {
            return false;
        }
        Bitmap bitmap = adResponse.getBitmap();
        ImageView adImageView = exitAdView.getAdImageView();
        statusView = exitAdView.getExitDownloadWidget();
        // buttonColor reaches this view only if setButtonColor was called before bindView.
        exitAdView.setButtonColor(buttonColor);
        statusView.setClickable(true);
        statusView.setOnClickListener(this);
        // The view has already been changed at this point, so a false return from the image check
        // below leaves the click listener and the visibility change in place.
        clickMode = displayConfig.getClickable(0);
        // Mode 0 hides the status widget so it cannot be clicked; onClick treats any mode other
        // than 1 as the app path.
        if (clickMode == 0) {
            statusView.setVisibility(View.GONE);
        }
        exitAdView.setAdTagHideEnable(displayConfig.getShowAd(0) == 1);
        // A recycled bitmap cannot be drawn, so it fails the bind just like a missing one.
        if (adImageView == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        exitAdView.setAdImageBitmap(bitmap);

        jumpApp = displayConfig.getJumpApp();
        context = exitAdView.getContext();
        // The watcher is only registered when the config carries an app item, and the install path
        // in onClick reads jumpApp.
        if (displayConfig != null && jumpApp != null) {
            AppInstallWatcher.register(new ProgressWatcher(displayConfig.getAdId(),
                    displayConfig, jumpReporter));
        }
        return true;
    }

    /**
     * 广告被点击
     *
     * @param v 一个广告视图
     */
    @Override
    public void onClick(View v) {
        ExitAdView.handleClick();
        // Mode 1 opens the config URL. init is called on the opener before each open, and the
        // full-screen flag is true only when getFullScreen(0) returns 1.
        if (clickMode == 1) {
            String downloadUrl = UrlUtils.toUrl(displayConfig.getUrl());
            LinkOpener opener = LinkOpener.getInstance();
            opener.init();
            opener.open(downloadUrl, displayConfig.getFullScreen(0) == 1);
        } else {
            // Nothing happens until the watcher reports ready. After that, an installed app is
            // reported as a jump and then launched, and a missing app is downloaded with the same
            // config and app item.
            if (jumpApp != null && AppInstallWatcher.isAppReady()) {
                if (AppHelper.isAppInstalled(context, jumpApp.getPackageName())) {
                    jumpReporter.reportJump(displayConfig.getAdId(), AdConstants.launchType(), 0);
                    AppLauncher.launch(context, jumpApp.getJumpIntent());
                } else {
                    AppDownloader.download(context, displayConfig, jumpApp);
                }
            }

        }
    }

    /**
     * 释放一个{@link ExitAdView} 资源
     *
     * @param adView {@link ExitAdView}
     */
    @Override
    public void releaseView(ExitAdView adView) throws Throwable {
        if (adView == null) {
            return;
        }
        adView.release();
        // statusView is cleared so a second release skips it; the null bitmap then goes to the
        // view's setter.
        if (statusView != null) {
            statusView.release();
            statusView = null;
        }
        adView.setAdImageBitmap(null);
    }

    public static String getLogTag() {
        return AdPresenter.TAG;
    }

    /**
     * Because this is an inner class, each watcher keeps a reference to its presenter.
     */
    public class ProgressWatcher extends AppInstallWatcher {

        public ProgressWatcher(long id, AdDisplayConfig adDisplayConfig, CachedRecordStore listener) {
            super(id, adDisplayConfig, listener);
        }

        @Override
        public void notifyUpdate(DownloadEntry downloadEntry) {
            // The base update runs first. For progress 42.7 the cast gives 42, so the dispatched
            // text ends in "42%" with the value 42. Completed always dispatches 100, and other
            // statuses dispatch nothing.
            super.notifyUpdate(downloadEntry);
            Log.d(getLogTag(), "notifyUpdate: " + downloadEntry.status + "下载进度" + (int) downloadEntry.progress);
            switch (downloadEntry.status) {
                case downloading:
                    // The text goes to TransmitRequestDao, the same singleton that
                    // DownloadStatusView registers with in its initViews.
                    TransmitRequestDao.getInstance().dispatchText("正在下载\n" + (int) downloadEntry.progress + "%", (int) downloadEntry.progress);
                    break;
                case completed:
                    TransmitRequestDao.getInstance().dispatchText("正在下载\n100%", 100);
                    break;
                default:
                    break;
            }
        }
    }

    public void setButtonColor(int backGroundColor) {
        buttonColor = backGroundColor;
    }
}
